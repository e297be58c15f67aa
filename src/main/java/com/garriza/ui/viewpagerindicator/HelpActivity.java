/*
 * Shows the help text pages from a string array in a ViewPager, one centred TextView per page,
 * with a CirclePageIndicator tracking the position. The Next button advances one page, and on the
 * last page it closes. close() is also reached by back and by the action-bar home button. It first
 * starts MainActivity when the activity was opened with fromSplash true, then finishes. The
 * action-bar title comes from the "title" extra, falling back to the help string.
 */
package com.garriza.ui.viewpagerindicator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.MainActivity;

/**
 * Help pages in a pager with a circle indicator. On first launch ("fromSplash") the last page goes
 * on to the main screen; otherwise it closes the help.
 */
public class HelpActivity extends BaseActivity {

    /**
     * Read once from the intent; it decides whether closing leads on to the main screen.
     */
    private boolean fromSplash;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        fromSplash = getIntent().getBooleanExtra("fromSplash", false);
        String title = getIntent().getStringExtra("title");
        setupActionBar(title != null ? title : getString(R.string.help));
        final String[] pages = getResources().getStringArray(R.array.help_pages);
        viewPager = (ViewPager) findViewById(R.id.vp_help);
        // The page view itself is the key object, so isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(HelpActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20f);
                // Padding is in raw pixels, not dp.
                page.setPadding(32, 32, 32, 32);
                page.setText(pages[position]);
                // instantiateItem must add the view to the container and return it; destroyItem
                // later removes that same object.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        ((CirclePageIndicator) findViewById(R.id.indicator_help)).setViewPager(viewPager, 0);
        final Button btnNext = (Button) findViewById(R.id.btn_help_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 4 pages, Next advances from pages 0 to 2 and closes on page 3.
                if (viewPager.getCurrentItem() < pages.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    close();
                }
            }
        });
    }

    private void close() {
        if (fromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never steps to the previous page; it closes just like Next on the last page.
        close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is routed through onBackPressed, so it also ends in close().
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
