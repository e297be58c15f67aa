package com.garriza.ui;

/**
 * A Gahoot book's details (shell for the book-details issue).
 */
public class CatalogDetailsGahootActivity extends BaseActivity {

    public static boolean isGoogleAddShowing;
}
