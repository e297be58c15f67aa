package com.garriza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.garriza.manager.CampaignManager;

/**
 * The layout a screen hands to CampaignManager.initialize for the inline campaigns (13, 14, 16, 17, 23).
 * Empty, it lets touches through; a tap beside the shown overlay closes it (CampaignManager.clearData).
 */
public class CampaignOverlayLayout extends RelativeLayout {

    public CampaignOverlayLayout(Context context) {
        super(context);
    }

    public CampaignOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CampaignManager.clearData();
        }
        return true;
    }
}
