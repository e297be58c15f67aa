package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *
 * This class is used to show the Custom Alert Dialog window
 * which is based on the theme of the respective App
 *
 */
public class MyCustomAlertDialog implements View.OnClickListener {

    /**
     * activity
     * the activity from which the dialog was created
     */
    Activity activity;
    /**
     * communicator
     * reference of the Communicator interface, which is used to notify button click.
     */
    private MyCustomAlertDialogCommunicator communicator;

    /**
     * dialog
     * Used to show the alert popup on the screen
     */
    Dialog dialog;

    /**
     * tvTitle
     * View to show the title
     */
    TextView tvTitle;

    /**
     * tvMessage
     * View to show the message
     */
    TextView tvMessage;

    /**
     * flag
     * Boolean value to identify if the dialog was called for first time registration.
     */
    private boolean isDialogForRegConfirmation = false;
    /**
     * flag
     * Boolean value to identify if the dialog was called for app exit.
     */
    private boolean isDialogForExitConfirmation = false;
    /**
     * flag
     * Boolean value to identify if the dialog was called for logout.
     */
    private boolean isDialogForLogoutConfirmation = false;

    /**
     * btnOk
     * Used to control Ok button
     */
    Button btnOk;
    /**
     * btnSettings
     * Used to control Settings button
     */
    Button btnSettings;
    /**
     * btnNo
     * Used to control No button
     */
    Button btnNo;
    /**
     * btnYes
     * Used to control Yes button
     */
    Button btnYes;

    /**
     * rlSettingsAndOk
     * to hold Settings and Ok btn
     */
    RelativeLayout rlSettingsAndOk;
    /**
     * rlYesAndNo
     * to hold Yes and No btn
     */
    RelativeLayout rlYesAndNo;

    /**
     *
     * @param _activity
     * Constructor for the class
     */
    public MyCustomAlertDialog(Activity _activity) {
        activity = _activity;
        // The single Dialog is built here and reused by every show method. Visibility and text
        // size changes from one call carry over into the next call on this instance.
        setUpInitialView();
    }

    /**
     *setUpInitialView
     * Used to initialize the View component and style
     */
    public void setUpInitialView() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.my_alert_popup);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
        tvMessage = (TextView) dialog.findViewById(R.id.tv_alert_msg);
        btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnSettings = (Button) dialog.findViewById(R.id.btn_settings);
        btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnYes = (Button) dialog.findViewById(R.id.btn_yes);

        rlSettingsAndOk = (RelativeLayout) dialog.findViewById(R.id.rl_setting_and_ok);
        rlYesAndNo = (RelativeLayout) dialog.findViewById(R.id.rl_yes_and_no);

        // Both button rows start hidden. Each show method reveals only the row it needs.
        rlSettingsAndOk.setVisibility(View.INVISIBLE);
        rlYesAndNo.setVisibility(View.INVISIBLE);

        btnOk.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        btnOk.setVisibility(View.INVISIBLE);
        btnNo.setVisibility(View.INVISIBLE);
        btnYes.setVisibility(View.INVISIBLE);
        btnSettings.setVisibility(View.INVISIBLE);

    }

    /**
     * showErrorAlertDialogBox
     *  Used to show the warning/error dialog with Ok button.
     * @param message
     *  Message to be displayed on the TextView UI -> R.id.tv_alert_msg
     */
    public void showErrorAlertDialogBox(String title,String message) {
        // This method never sets the communicator, so the activity need not implement it. Only the
        // Ok button is made visible, and Ok here only dismisses unless the success dialog was
        // shown earlier.
        dialog.setCancelable(true);
        //title 1:Error/Warning
        rlSettingsAndOk.setVisibility(View.VISIBLE);
        rlYesAndNo.setVisibility(View.INVISIBLE);

        btnSettings.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);

        if(title != null){
            tvTitle.setText(title);
        } else {
            // No method in this class makes the title or message visible again. A later call with
            // text on the same instance leaves the view hidden.
            tvTitle.setVisibility(View.INVISIBLE);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                    .getDimension(R.dimen.my_alert_popup_message_size));
        }

        if(message != null){
            tvMessage.setText(message);
            tvMessage.setTextColor(activity.getResources().getColor(R.color.alert_msg_text_color));
        } else {
            tvMessage.setVisibility(View.INVISIBLE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                    .getDimension(R.dimen.my_alert_popup_message_size));
        }

        // The dialog appears only when title and message are both non-null and non-empty. A null
        // title or message still changes the views, but nothing is shown.
        if (isStringValid(title) && isStringValid(message)) {
            dialog.show();
        }
    }

    /**
     * showDialogNoNetworkBox
     * Used to show the No Network dialog with Settings and Ok button.
     * @param title
     * @param message
     * @return
     * void
     */
    public void showDialogNoNetworkBox(String title,String message) {
        dialog.setCancelable(true);
        // Nothing is shown unless the activity implements the communicator. The Settings click
        // relies on the communicator being set here.
        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;

            rlSettingsAndOk.setVisibility(View.VISIBLE);
            rlYesAndNo.setVisibility(View.INVISIBLE);

            btnSettings.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);

            btnSettings.setTextColor(activity.getResources().getColor(R.color.btn_standard_dialog));
            btnOk.setTextColor(activity.getResources().getColor(R.color.btn_standard_dialog));

            if(title != null){
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.INVISIBLE);
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimension(R.dimen.my_alert_popup_message_size));
            }

            if(message != null){
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimension(R.dimen.my_alert_popup_message_size));
            }
            dialog.show();
        }
    }

    /**
     * showDialogToConfirmExitBox
     * Used to show the Exit dialog with Yes and No button.
     * @param title
     * @param message
     * @return
     * void
     */
    public void showDialogToConfirmExitBox(String title,String message) {
        dialog.setCancelable(true);
        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;

            rlSettingsAndOk.setVisibility(View.INVISIBLE);
            rlYesAndNo.setVisibility(View.VISIBLE);

            btnYes.setVisibility(View.VISIBLE);
            btnNo.setVisibility(View.VISIBLE);

            if(title != null){
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if(message != null){
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
            }

            // Shows only when not already on screen. A repeated request just updates the texts of
            // the open dialog.
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    /**
     * showDialogOnSuccessBox
     * Used to show the Success dialog with Ok button.
     * @param title
     * @param message
     * @return
     * void
     */
    public void showDialogOnSuccessBox(String title, String message) {
        // Not cancelable, so back press and outside taps do nothing and Ok is the only way out.
        dialog.setCancelable(false);
        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;

            rlSettingsAndOk.setVisibility(View.VISIBLE);
            rlYesAndNo.setVisibility(View.INVISIBLE);

            btnSettings.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setTextColor(activity.getResources().getColor(R.color.btn_standard_dialog));

            if(title != null){
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if(message != null){
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            // This flag is never cleared. From now on, Ok on this instance calls responseOnOkBtn
            // instead of dismissing, and the receiver must dismiss the dialog itself.
            isDialogForRegConfirmation = true;
            dialog.show();
        }
    }

    /**
     * showDialogToConfirmLogoutBox
     * Used to show the Logout dialog with Yes and No button.
     * @param title
     * @param message
     * @return
     * void
     */
    public void showDialogToConfirmLogoutBox(String title,String message) {
        dialog.setCancelable(true);
        isDialogForLogoutConfirmation = true;
        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;

            rlSettingsAndOk.setVisibility(View.INVISIBLE);
            rlYesAndNo.setVisibility(View.VISIBLE);

            btnYes.setVisibility(View.VISIBLE);
            btnNo.setVisibility(View.VISIBLE);

            if(title != null){
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if(message != null){
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
            }
            dialog.show();
        }
    }

    /**
     *onClick
     * listeners for various Button click in the Dialbox
     * @param view
     *View which was clicked
     */
    @Override
    public void onClick(View view) {
        // Yes and Settings only forward to the communicator and leave the dialog open. They are
        // visible only after a show method that has set the communicator.
        if (view.getId() == R.id.btn_ok) {
            if (isDialogForRegConfirmation) {
                communicator.responseOnOkBtn();
            } else {
                dialog.dismiss();
            }
        }
        if (view.getId() == R.id.btn_no) {
            dialog.dismiss();
        }
        if (view.getId() == R.id.btn_yes) {
            communicator.responseOnYesBtn();
        }
        if (view.getId() == R.id.btn_settings) {
            communicator.responseOnSettingBtn();
        }

    }

    /**
     * isStringValid
     * to check string is not null and empty
     * @param
     * string
     */
    public static boolean isStringValid(String string) {
        // Same as an emptiness check. A string of only spaces counts as valid.
        return (string != null && !string.equalsIgnoreCase(""));
    }

    /**
     * myCustomAlertDialogDismiss
     * to dismiss the current dialog box
     */
    public void myCustomAlertDialogDismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * myCustomAlertDialogShowing
     * to check for the dialogbox is showing or not
     * @return
     * boolean
     */
    public boolean myCustomAlertDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
