package com.example.commonResources;

/**
 * Implemented by an activity to receive the button clicks of MyCustomAlertDialog.
 */
public interface MyCustomAlertDialogCommunicator {

    void responseOnOkBtn();

    void responseOnYesBtn();

    void responseOnSettingBtn();
}
