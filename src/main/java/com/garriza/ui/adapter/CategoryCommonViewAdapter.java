/*
 * Shows each StoreCategory as a padded TextView created in code and opens CatalogActivity when one
 * is tapped. The intent describes a "library" store search whose query is the category's id.
 * storeType is passed through unchanged from the constructor, and CategoryViewAdapter passes 0 for
 * the whole store.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.StoreCategory;
import com.garriza.ui.CatalogActivity;

import java.util.List;

/**
 * The category strip of a store page; a category opens its books ("library" store search).
 */
public class CategoryCommonViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StoreCategory> categories;
    private int storeType;

    public CategoryCommonViewAdapter(Context context, List<StoreCategory> categories, int storeType) {
        this.context = context;
        this.categories = categories;
        this.storeType = storeType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Padding values are raw pixels, not dp, so on a 2.0-density screen the 24 pixels look
        // like 12 dp.
        textView.setPadding(24, 16, 24, 16);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener can capture this row's category.
        final StoreCategory category = categories.get(position);
        ((TextView) holder.itemView).setText(category.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CatalogActivity.class);
                // The query is the category's id, while catalog_title carries its name for
                // display.
                intent.putExtra("query", category.getId());
                intent.putExtra("action_type", "library");
                intent.putExtra("catalog_title", category.getName());
                intent.putExtra("search_type", 2);
                intent.putExtra("search_from", "store_search");
                // The value given to the constructor travels with the search.
                intent.putExtra("store_type", storeType);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
