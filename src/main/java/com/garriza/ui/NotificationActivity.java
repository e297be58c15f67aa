/*
 * Shows the stored notifications as a plain list of titles built in code, with no layout file. The
 * list is reloaded from the database in each onResume, so changes made while another screen was on
 * top appear on return.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garriza.model.MyNotification;
import com.garriza.sqlite.DBSource;

import java.util.ArrayList;

/**
 * The stored notifications, unread ones marked with "•"; a tap opens NotificationDetailActivity.
 */
public class NotificationActivity extends BaseActivity {

    private ListView lvNotifications;
    /**
     * Replaced in every onResume. The click handler indexes it by row, which matches because the
     * titles are built from it in the same order.
     */
    private ArrayList<MyNotification> notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvNotifications = new ListView(this);
        setContentView(lvNotifications);
        setTitle("Notifications");
        lvNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(NotificationActivity.this, NotificationDetailActivity.class)
                        .putExtra("NOTIFICATION", notifications.get(position)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifications = DBSource.getAllNotifications(this);
        // A null result becomes an empty list, so the loop and the click handler never meet null.
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        ArrayList<String> titles = new ArrayList<>();
        for (MyNotification notification : notifications) {
            // A readStatus of 0 adds the "• " prefix; any other value shows the plain title.
            titles.add((notification.getReadStatus() == 0 ? "• " : "") + notification.getTitle());
        }
        lvNotifications.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
