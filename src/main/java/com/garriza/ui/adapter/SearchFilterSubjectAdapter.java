/*
 * Shows the subject filter choices as chips in a RecyclerView, each one toggled on or off by a
 * tap. The adapter works directly on the list it is given, so every selected flag it sets can be
 * read back from that list by the screen that owns it. Rows are styled in two places that must
 * agree: the bind, which reads the flag, and the click handler, which flips it and applies the
 * matching look straight away. Changing one of these styles means changing it in both places.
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

public class SearchFilterSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference. Its items' selected flags are the only record of which subjects were
     * chosen.
     */
    private List<AdvanceSearchCommonItem> advanceSearchItemsSubjects;
    private Context context;
    /**
     * Each instance keeps the inflater of the context it was built with.
     */
    private LayoutInflater inflater=null;
    public SearchFilterSubjectAdapter(final Context context, final List<AdvanceSearchCommonItem> advanceSearchItemsSubjects) {
        this.advanceSearchItemsSubjects = advanceSearchItemsSubjects;
        this.context=context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);
    }
    /**
     * All rows share one layout. attachToRoot is false because RecyclerView attaches the view
     * itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.advancedsearchitem, parent, false);
        return new ViewHolder(v);
    }
    /**
     * The listener captures this bind's position. A tap reads and flips that item's selected flag,
     * then restyles the row to match the new state. Each bind also styles the row from its item's flag.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.subject_names.setText(advanceSearchItemsSubjects.get(position).getName());
        // Both the selected and unselected looks are applied, because a holder reused from another
        // row arrives still carrying that row's style.
        if(advanceSearchItemsSubjects.get(position).isSelected()){
            itemHolder.subject_names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
            itemHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_selected);
        }else{
            itemHolder.subject_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
            itemHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_unselected);
        }

        // setOnClickListener replaces the previous listener, so only the item bound last to this
        // row responds to a tap.
        itemHolder.subject_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: an item with selected false becomes true and takes the selected
                // background; a second tap sets it back to false and the unselected background.
                if(!advanceSearchItemsSubjects.get(position).isSelected()){
                    advanceSearchItemsSubjects.get(position).setSelected(true);
                    itemHolder.subject_names.setTextColor(context.getResources().getColor(com.paytm.pgsdk.R.color.black));
                    itemHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_selected);
                }else{
                    advanceSearchItemsSubjects.get(position).setSelected(false);
                    itemHolder.subject_names.setTextColor(context.getResources().getColor(R.color.advanced_filter_default_text));
                    itemHolder.subject_names.setBackgroundResource(R.drawable.rounder_border_unselected);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return advanceSearchItemsSubjects.size();
    }
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row, not the item.
        return position;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView subject_names;
        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is found once per holder, and all later binds reuse it.
            subject_names = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }

}
