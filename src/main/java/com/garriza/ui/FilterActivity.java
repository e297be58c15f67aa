package com.garriza.ui;

/**
 * Advanced search. Placeholder so that the catalog screens compile; issue 6 writes it.
 */
public class FilterActivity extends BaseActivity {
}
