package com.garriza.ui.fragment;

/**
 * The host of HomeFragmentNew: a store type of the home grid that opens the Search tab.
 */
public interface OnHomeFragmentInteractionListener {
    void onHomeFragmentInteraction(int storeTypeId, String tag, int action);
}
