/*
 * Screen for the campaigns of one page. On creation it gives CampaignManager this screen's overlay
 * and the JSON stored in DataHolder. It then puts back DataHolder's tag, titles the action bar
 * from that tag and adds the campaign list fragment once.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.MultiCampaignFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chooser of a page with several campaigns: hosts MultiCampaignFragment for the tag that
 * CampaignManager.handleScan put in DataHolder.
 */
public class MultiCampaignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_campaign);
        // Read before initialize and written back after it, so DataHolder keeps this tag even if
        // initialize changes it.
        Tag tag = DataHolder.getInstance().getTag();
        // The chosen inline campaign (13, 14, 16, 17, 23) draws on this screen's overlay: initialize again with it.
        try {
            CampaignManager.initialize(this, (RelativeLayout) findViewById(R.id.multi_campaign_overlay), new JSONObject(DataHolder.getInstance().getJson()));
        } catch (JSONException e) {
            // Malformed JSON only skips initialize; the title and fragment are still set up.
            e.printStackTrace();
        }
        DataHolder.getInstance().setTag(tag);
        // A null tag or null name falls back to the app name.
        setupActionBar(tag != null && tag.getName() != null ? tag.getName() : getString(R.string.app_name));
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would give a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.multi_campaign_container, MultiCampaignFragment.newInstance(tag), MultiCampaignFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
