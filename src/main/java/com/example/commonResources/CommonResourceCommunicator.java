package com.example.commonResources;

/**
 * Implemented by the activities that show MyCustomDialog: the dialog reports its two buttons.
 */
public interface CommonResourceCommunicator {

    void responseOnFirstBtn();

    void responseOnSecondBtn();
}
