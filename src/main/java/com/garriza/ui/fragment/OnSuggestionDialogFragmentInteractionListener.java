package com.garriza.ui.fragment;

/**
 * Implemented by the scan screen: the suggestion and question dialogs report a chosen page
 * (its trackable name) or a button by their tag.
 */
public interface OnSuggestionDialogFragmentInteractionListener {

    void onSuggestionFragmentInteraction(String trackableName, String tag, int action);

    void onButtonPressedSuggestionFragmentInteraction(String tag, int action);
}
