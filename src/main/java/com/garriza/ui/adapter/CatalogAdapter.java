package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Catalog;

import java.util.ArrayList;

/**
 * The search results grid. Placeholder so that CatalogFragment compiles; issue 6 writes it.
 */
public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CatalogAdapter(Activity activity, ArrayList<Catalog> catalogs) {
    }

    public void reloadData(ArrayList<Catalog> catalogs) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
