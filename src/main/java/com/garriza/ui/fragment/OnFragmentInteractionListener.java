package com.garriza.ui.fragment;

/**
 * Implemented by the screens that host fragments: a fragment reports an action by its tag.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(String tag, int action);
}
