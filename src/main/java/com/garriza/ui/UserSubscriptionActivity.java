/*
 * Shows the user subscription screen by inflating its layout and holds no other logic.
 */
package com.garriza.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

public class UserSubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_subscription);
    }
}
