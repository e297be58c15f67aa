/*
 * Fills a grid with languages, each cell showing a flag and a name. The data lives in two parallel
 * arrays: one constructor takes the arrays as given, the other builds them from LanguageItem
 * objects. getView inflates item_language or reuses a recycled cell, then looks up the flag
 * drawable by name.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriza.model.LanguageItem;
import com.garriza.rebook.R;

import java.util.ArrayList;

/**
 * Grid of languages: a flag and the localized name. The flag is the drawable named after the
 * language, lowercased with spaces removed.
 */
public class LanguageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries at the same index belong together. The count comes from displayNames, so flagNames
     * must be at least as long.
     */
    private String[] displayNames, flagNames;

    public LanguageAdapter(Context context, String[] displayNames, String[] flagNames) {
        this.context = context;
        this.displayNames = displayNames;
        this.flagNames = flagNames;
    }

    public LanguageAdapter(Context context, ArrayList<LanguageItem> languages) {
        this.context = context;
        displayNames = new String[languages.size()];
        flagNames = new String[languages.size()];
        // Copies each item's display name and actual flag name into the same index.
        for (int i = 0; i < languages.size(); i++) {
            displayNames[i] = languages.get(i).getFlagDisplayName();
            flagNames[i] = languages.get(i).getActualFlagName();
        }
    }

    @Override
    public int getCount() {
        return displayNames.length;
    }

    @Override
    public Object getItem(int position) {
        return displayNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and both of its child views are set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        // Whitespace is removed and the name lowercased before the drawable lookup; for example,
        // "New Zealand" becomes "newzealand".
        String imageName = flagNames[position].replaceAll("\\s+", "").toLowerCase();
        ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(
                context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
        ((TextView) view.findViewById(R.id.tv_language)).setText(displayNames[position]);
        return view;
    }
}
