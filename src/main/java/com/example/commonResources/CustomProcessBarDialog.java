/*
 * Shows a modal progress indicator, built from an inflated layout inside an AlertDialog, and
 * dismisses it later. showPop must run before dismissPopUp, since the dialog field stays null
 * until then. Each showPop builds a new dialog and replaces the stored reference.
 */
package com.example.commonResources;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

public class CustomProcessBarDialog {

    private AlertDialog alertDialog;
    private Activity activity;

    public CustomProcessBarDialog(Activity activity) {
        this.activity = activity;
    }

    public void showPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_pop_up_progress_bar, null);
        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        builder.setView(view);
        alertDialog = builder.create();
        // Clears the window background so only the layout's own drawing shows around the progress
        // bar.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    public void dismissPopUp() {
        alertDialog.dismiss();
    }
}
