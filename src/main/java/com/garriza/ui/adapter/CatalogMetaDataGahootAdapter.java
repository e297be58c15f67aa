/*
 * Shows title and value pairs in the platform's two-line list item. Each bind fills both lines and
 * attaches a click listener, which passes the row's position to the OptionClickListener given at
 * construction. The list is kept as given, and a null list simply shows no rows.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.CatalogMetaData;

import java.util.ArrayList;

/**
 * The catalog's detail rows (title over value); a tap reports the row's position.
 */
public class CatalogMetaDataGahootAdapter extends RecyclerView.Adapter<CatalogMetaDataGahootAdapter.ViewHolder> {

    private final ArrayList<CatalogMetaData> catalogMetaDatas;
    private final Activity activity;
    private final OptionClickListener optionClickListener;

    public CatalogMetaDataGahootAdapter(ArrayList<CatalogMetaData> catalogMetaDatas, Activity activity, OptionClickListener optionClickListener) {
        this.catalogMetaDatas = catalogMetaDatas;
        this.activity = activity;
        this.optionClickListener = optionClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvTitle.setText(catalogMetaDatas.get(position).getTitle());
        holder.tvValue.setText(catalogMetaDatas.get(position).getValue());
        // A new listener is attached on every bind because holders are reused.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // a row that has moved reports where it is now; a row already removed reports
                // RecyclerView.NO_POSITION (-1).
                optionClickListener.onOptionSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return catalogMetaDatas == null ? 0 : catalogMetaDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two text views of simple_list_item_2, holding the title and
            // the value.
            tvTitle = itemView.findViewById(android.R.id.text1);
            tvValue = itemView.findViewById(android.R.id.text2);
        }
    }

    public interface OptionClickListener {
        void onOptionSelected(int position);
    }
}
