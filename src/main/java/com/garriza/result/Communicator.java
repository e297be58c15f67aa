package com.garriza.result;

/**
 * Implemented by the activity that shows a FilterDialog: it receives the dialog's answers.
 */
public interface Communicator {
    void dialogResponseOnYes();

    void dialogResponseOnNo();

    void updateResource();

    void communicate();
}
