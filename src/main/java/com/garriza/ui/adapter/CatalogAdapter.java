/*
 * A RecyclerView adapter that binds each Catalog of a list to an inflated book cell. The holder
 * looks up the cover, text fields and rating bar once per cell, and onBindViewHolder fills them
 * from the catalog and its Book. reloadData swaps the whole list and redraws every cell.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

/**
 * The search results: one cell per catalog book with its cover, name, publisher and price. Taps
 * are handled by the screen's MyRecyclerItemClickListener.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {

    private Activity activity;
    private ArrayList<Catalog> catalogs;

    public CatalogAdapter(Activity activity, ArrayList<Catalog> catalogs) {
        this.activity = activity;
        this.catalogs = catalogs;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatalogViewHolder(LayoutInflater.from(activity).inflate(R.layout.library_view_book_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        Catalog catalog = catalogs.get(position);
        // The cover is loaded from the catalog itself, so it shows even when the catalog has no
        // Book.
        MyUtils.loadImage(holder.ivBookCover, catalog.getImage_url());
        // Every field is set in both branches because holders are reused; otherwise a cell without
        // a Book would keep the previous book's text.
        if (catalog.getBook() != null) {
            holder.tvBookName.setText(catalog.getBook().getName());
            holder.tvPublisherName.setText(catalog.getBook().getPublisher_Name());
            holder.tvPrice.setText(catalog.getBook().getPrice());
            // The rating arrives as a string, so "4.5" becomes 4.5 stars, and a null rating
            // becomes 0.
            holder.ratingBar.setRating(catalog.getBook().getRatings() != null ? Float.parseFloat(catalog.getBook().getRatings()) : 0f);
        } else {
            holder.tvBookName.setText("");
            holder.tvPublisherName.setText("");
            holder.tvPrice.setText("");
            holder.ratingBar.setRating(0f);
        }
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible cell.
     */
    public void reloadData(ArrayList<Catalog> catalogs) {
        this.catalogs = catalogs;
        notifyDataSetChanged();
    }

    /**
     * Finds the child views once when the cell is created, so that later binds skip the lookups.
     */
    static class CatalogViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBookCover;
        TextView tvBookName, tvPublisherName, tvPrice;
        RatingBar ratingBar;

        CatalogViewHolder(View itemView) {
            super(itemView);
            ivBookCover = itemView.findViewById(R.id.iVBookCover);
            tvBookName = itemView.findViewById(R.id.tVBookName);
            tvPublisherName = itemView.findViewById(R.id.tVPublisherName);
            tvPrice = itemView.findViewById(R.id.tVPrice);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }
}
