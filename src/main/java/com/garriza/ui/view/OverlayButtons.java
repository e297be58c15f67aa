/*
 * Builds a horizontal row holding one close button; tapping it calls CampaignManager.clearData,
 * which dismisses the campaign overlay.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garriza.manager.CampaignManager;
import com.garriza.rebook.R;

/**
 * The buttons overlay of campaign type 23: its button closes the overlay.
 */
public class OverlayButtons extends LinearLayout {

    public OverlayButtons(Context context) {
        super(context);
        Button close = new Button(context);
        close.setText(R.string.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called statically, so the button needs no reference to a manager or host.
                CampaignManager.clearData();
            }
        });
        addView(close);
    }
}
