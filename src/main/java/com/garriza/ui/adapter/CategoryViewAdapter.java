package com.garriza.ui.adapter;

import android.content.Context;

import com.garriza.model.StoreCategory;

import java.util.List;

/**
 * The category strip of the whole store (StoreActivity).
 */
public class CategoryViewAdapter extends CategoryCommonViewAdapter {

    public CategoryViewAdapter(Context context, List<StoreCategory> categories, String arNonar) {
        super(context, categories, 0);
    }
}
