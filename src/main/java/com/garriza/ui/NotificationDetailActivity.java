/*
 * Shows one notification passed in the launching intent under the key NOTIFICATION. Its title goes
 * into the action bar and a text view, and its message and formatted date fill the other views.
 * The notification is then marked read and saved back through DBService.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.MyNotification;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;

public class NotificationDetailActivity extends BaseActivity {

    private TextView tvTitle, tvMessage, tvTime;
    private MyNotification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        notification = getIntent().getParcelableExtra("NOTIFICATION");

        setupActionBar(notification.getTitle());

        tvTitle = findViewById(R.id.tvDetailTitle);
        tvMessage = findViewById(R.id.tvDetailMessage);
        tvTime = findViewById(R.id.tvDetailArrivalTime);


        tvTitle.setText(notification.getTitle());
        tvMessage.setText(notification.getMessage());
        tvTime.setText(AndroidUtilities.getFormattedDate(notification.getDate()));

        // Read status 1 is set before the update, so the stored row records that this notification
        // has been opened.
        notification.setReadStatus(1);
        DBService.actionUpdateNotification(this, notification);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
