package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.MultiCampaignFragment;

/**
 * The chooser of a page with several campaigns: hosts MultiCampaignFragment for the tag that
 * CampaignManager.handleScan put in DataHolder.
 */
public class MultiCampaignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_campaign);
        Tag tag = DataHolder.getInstance().getTag();
        setupActionBar(tag != null && tag.getName() != null ? tag.getName() : getString(R.string.app_name));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.multi_campaign_container, MultiCampaignFragment.newInstance(tag), MultiCampaignFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
