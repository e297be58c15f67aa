package com.garriza.ui;

import android.text.Html;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity with the shared action bar set-up.
 */
public class BaseActivity extends AppCompatActivity {

    public ActionBar setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow; the screens route android.R.id.home to onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(Html.fromHtml(title));
        return actionBar;
    }
}
