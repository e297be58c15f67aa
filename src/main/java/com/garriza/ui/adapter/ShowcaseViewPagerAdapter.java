package com.garriza.ui.adapter;

import android.content.Context;

import com.garriza.model.ShowcaseImage;

import java.util.ArrayList;

/**
 * The showcase banners of the whole store (StoreActivity): ShowcaseCommonViewPagerAdapter over
 * all store types.
 */
public class ShowcaseViewPagerAdapter extends ShowcaseCommonViewPagerAdapter {

    public ShowcaseViewPagerAdapter(Context context, ArrayList<ShowcaseImage> showcaseData, String arNonar) {
        super(context, showcaseData, 0);
    }
}
