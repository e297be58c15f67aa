/*
 * Shows a translucent two-button dialog with no title bar, built from the camp100_custom_dialog
 * layout, and reports clicks to the activity through CommonResourceCommunicator. The constructor
 * does its work only when the activity implements that interface: it then finds the views, labels
 * the buttons, fills in the title and message, and attaches listeners, in that order. Unlike
 * MyCustomDialog, it has only the horizontal button row, plays no audio, and chooses text sizes
 * from its arguments alone.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyCustomDialog_Camp100 extends Dialog {

    private TextView text_message, text_title;
    private Button btnYes, btnNo;
    private final Activity mActivity;
    public String message, title;
    private LinearLayout llHorizontalBtn;
    private CommonResourceCommunicator communicator;

    public MyCustomDialog_Camp100(Activity activity, String _title, String description, String firstBtn, String secondBtn) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = description;
        this.title = _title;
        mActivity = activity;
        // If the activity lacks the interface, no layout is inflated and the views and
        // communicator stay null.
        if (activity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) activity;
            initialized_views();
            setBtnLayoutAndText(firstBtn, secondBtn);
            setTitleAndMsg(_title, description);
            onDialogResponse();

        }
    }

    /**
     * firstBtn labels btnNo, which reports responseOnFirstBtn; secondBtn labels btnYes, which
     * reports responseOnSecondBtn.
     */
    private void setBtnLayoutAndText(String firstBtn, String secondBtn) {
        llHorizontalBtn.setVisibility(View.VISIBLE);
        if (btnNo != null) {
            btnNo.setText(firstBtn);
        }
        if (btnYes != null) {
            btnYes.setText(secondBtn);
        }
    }

    /**
     * Example: title "Offer" with a null description removes the message entirely (GONE, so it
     * takes no space) and shows the title at size 20. A null title instead only hides the title
     * (INVISIBLE, so its space is kept) and shows the message at size 20; with both null, the
     * layout's defaults stay.
     */
    private void setTitleAndMsg(String _title, String description) {
        if (_title != null && description != null) {
            text_message.setText(description);
            text_title.setText(_title);
        }

        if (_title != null || description != null) {
            if (_title == null) {
                text_title.setVisibility(View.INVISIBLE);
                text_message.setTextSize(20f);
                text_message.setText(description);
            } else if (description == null) {
                text_message.setVisibility(View.GONE);
                text_title.setTextSize(20f);
                text_title.setText(_title);

            }
        }
    }


    /**
     * The no-title feature is requested before setContentView, as Android requires for window
     * features.
     */
    private void initialized_views() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.camp100_custom_dialog);

        text_title = findViewById(R.id.tv_title);

        text_message = findViewById(R.id.tv_message);

        llHorizontalBtn = findViewById(R.id.llHorizontalBTN);

        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);

    }

    /**
     * Clicks only notify the activity and leave the dialog open, so the communicator must dismiss
     * it if needed.
     */
    private void onDialogResponse() {
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                communicator.responseOnSecondBtn();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                communicator.responseOnFirstBtn();
            }
        });

    }
}
