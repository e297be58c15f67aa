/*
 * Shows a list of filter choices as tappable name chips in a RecyclerView and lets the user switch
 * each one on or off. The adapter keeps the caller's list and writes each choice straight into
 * those items, so the caller learns which filters are chosen by reading the same list after the
 * taps. Each bind styles the row from its item's selected flag. Each tap flips that flag and
 * restyles the row at once, without asking the RecyclerView to rebind.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.rebook.R;

import java.util.List;

public class SearchFilterLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The list is kept as given, not copied, so the selected flags set here change the caller's
     * own items.
     */
    private List<AdvanceSearchCommonItem> advanceSearchItems;
    private Context context;
    /**
     * Each instance keeps the inflater of the context it was built with.
     */
    private LayoutInflater inflater=null;

    public SearchFilterLanguageAdapter(final Context context, final List<AdvanceSearchCommonItem> advanceSearchItems) {
        this.advanceSearchItems = advanceSearchItems;
        this.context=context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Every row uses the same layout whatever the view type. Passing false for attachToRoot leaves
     * adding the view to RecyclerView.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.advancedsearchitem, parent, false);
        return new ViewHolder(v);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.names.setText(advanceSearchItems.get(position).getName());
        // Both branches set color and background because holders are recycled. A row that last
        // showed a selected item would otherwise keep the selected look.
        if(advanceSearchItems.get(position).isSelected()){
            itemHolder.names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
        }else{
            itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }

        // Each bind sets a new listener, which replaces the old one, so a recycled row does not
        // toggle the item it showed before.
        itemHolder.names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!advanceSearchItems.get(position).isSelected()){
                    advanceSearchItems.get(position).setSelected(true);
                    itemHolder.names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
                    itemHolder.names.setBackgroundResource(R.drawable.rounder_border_selected);
                }else{
                    advanceSearchItems.get(position).setSelected(false);
                    itemHolder.names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.names.setBackgroundResource(R.drawable.rounder_border_unselected);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return advanceSearchItems.size();
    }
    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an item's id changes when items before it are added
        // or removed.
        return position;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView names;
        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, so later binds reuse it instead of
            // searching the view tree.
            names = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }

}
