/*
 * Shows campaigns as coloured cards in a RecyclerView. Each bind picks a background colour from
 * the row position and shows the campaign's HTML label and a "Page-" number when present. It then
 * renders the campaign list title into a container through StringParsing, in white at size 16.
 * reloadData replaces the whole list and redraws every card.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.Campaign;
import com.garriza.parser.StringParsing;
import com.garriza.rebook.R;

import java.util.List;

public class MultiCampaignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = MultiCampaignAdapter.class.getName();
    public Context context;
    private List<Campaign> campaigns;
    private Fragment fragment;
    /**
     * Indexed by position % 4 in onBindViewHolder, so colours repeat every four rows: position 6
     * gives 6 % 4 = 2, "#0071a4".
     */
    private String[] colors = {"#81b93a", "#fd644c", "#0071a4", "#0aaf86", "#fe9458"};
    private LayoutInflater layoutInflater;

    public MultiCampaignAdapter(Context context, Fragment fragment, List<Campaign> campaigns) {
        this.context = context;
        this.fragment = fragment;
        this.campaigns = campaigns;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself, while
        // the parent still supplies layout params.
        return new ItemHolder(layoutInflater.inflate(R.layout.multi_campaign_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemHolder itemHolder = ((ItemHolder) viewHolder);
        Campaign campaign = campaigns.get(position);
        itemHolder.flitem.setBackgroundColor(Color.parseColor(colors[(position % 4)]));
        // A missing label is made INVISIBLE and keeps its space, while a missing page number below
        // is GONE and collapses.
        if (campaign.getList_label() == null || campaign.getList_label().equals("")) {
            itemHolder.tvLabel.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.tvLabel.setVisibility(View.VISIBLE);
            itemHolder.tvLabel.setText(Html.fromHtml(campaign.getList_label()));
        }
        if (campaign.getPage_no() == null) {
            itemHolder.tvLabelPageNo.setVisibility(View.GONE);
        } else if (campaign.getPage_no().equals("")) {
            itemHolder.tvLabelPageNo.setVisibility(View.GONE);
        } else {
            itemHolder.tvLabelPageNo.setVisibility(View.VISIBLE);
            // A page_no of "12" is shown as "Page-12".
            itemHolder.tvLabelPageNo.setText("Page-" + campaign.getPage_no());
        }

        // Holders are reused, so views parsed for an earlier campaign must be cleared first, or
        // the new title would be added after them.
        itemHolder.llTitle.removeAllViews();
        StringParsing stringParsing = new StringParsing();
        // Size and colour are set on a fresh parser before parse is handed llTitle and the title
        // string.
        stringParsing.setTextSize(16);
        stringParsing.setTextColor(context.getResources().getColor(R.color.white));
        stringParsing.parse(context, itemHolder.llTitle, campaign.getCampaign_list_title());
    }

    @Override
    public int getItemCount() {
        return this.campaigns.size();
    }

    /**
     * Stores the given list reference in place of the old one and refreshes all rows, so later
     * changes to that list show on the next bind.
     */
    public void reloadData(List<Campaign> campaigns) {
        this.campaigns = campaigns;
        notifyDataSetChanged();

    }

    /**
     * Looks up the card's views once per holder, so binding only sets their content.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvLabel, tvLabelPageNo;
        LinearLayout llItem, llTitle;
        FrameLayout flitem;

        public ItemHolder(View itemView) {
            super(itemView);
            flitem = (FrameLayout) itemView.findViewById(R.id.flitem);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            tvLabelPageNo = (TextView) itemView.findViewById(R.id.tvLabel_Page_No);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_Title);
        }
    }
}
