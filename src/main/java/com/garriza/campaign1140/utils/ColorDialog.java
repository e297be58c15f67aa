/*
 * Shows a dialog of nine tappable layouts. Tapping one stores that layout's position, 0 to 8, in
 * DataHolder as the current colour and closes the dialog. The position comes from the layout's id,
 * and the index order matches IdLinear.
 */
package com.garriza.campaign1140.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.campaign1140.R;
import com.garriza.campaign1140.global.DataHolder;

public class ColorDialog extends Dialog implements View.OnClickListener {
    private LinearLayout[] linearLayout;
    /**
     * The order of these ids defines the stored index, so linear1 maps to 0 and linear9 maps to 8.
     */
    private int[] IdLinear = {R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5, R.id.linear6, R.id.linear7, R.id.linear8, R.id.linear9};


    public AppCompatActivity activity;
    public ColorDialog(AppCompatActivity app) {
        super(app);
        this.activity = app;
        // Nine slots to match the nine ids; the views are filled in onCreate.
        linearLayout = new LinearLayout[9];
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_capmp1140_custom_dialog);
        // Runs after setContentView so findViewById can find the ids; each id must exist in this
        // layout, or setOnClickListener fails on a null view.
        for (int i=0;i<linearLayout.length;i++) {
            linearLayout[i] = (LinearLayout)findViewById(IdLinear[i]);
            linearLayout[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the nine layouts falls through and stores 0.
        int i = 0;
        if (v.getId() == R.id.linear1) {
            i = 0;
        }
        else if (v.getId() == R.id.linear2) {
            i = 1;
        }
        else if (v.getId() == R.id.linear3) {
            i = 2;
        }
        else if (v.getId() == R.id.linear4) {
            i = 3;
        }
        else if (v.getId() == R.id.linear5) {
            i = 4;
        }
        else if (v.getId() == R.id.linear6) {
            i = 5;
        }
        else if (v.getId() == R.id.linear7) {
            i = 6;
        }
        else if (v.getId() == R.id.linear8) {
            i = 7;
        }
        else if (v.getId() == R.id.linear9) {
            i = 8;
        }


        DataHolder.getInstance().setCurrentColor(i);
        dismiss();
    }
}
