package com.garriza.ui;

/**
 * Login screen. Placeholder that the book details open; the account screens (issue 10) write it.
 */
public class LoginActivity extends BaseActivity {
}
