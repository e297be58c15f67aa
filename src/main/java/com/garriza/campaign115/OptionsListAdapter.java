/*
 * Shows each option string, parsed as HTML, in a stock simple_list_item_1 row, using the
 * campaign's options list directly as its data.
 */
package com.garriza.campaign115;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The option list shared by all pages; the options may hold HTML.
 */
public class OptionsListAdapter extends ArrayAdapter<String> {

    public OptionsListAdapter(CampaignContent campaignContent, MainActivity activity) {
        super(activity, android.R.layout.simple_list_item_1, campaignContent.getOptions());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and sets plain text, which the next line
        // replaces with the parsed HTML.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(Html.fromHtml(getItem(position)));
        return textView;
    }
}
