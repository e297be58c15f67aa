/*
 * Shows a second-level menu built from the tag, child list and title that MenuListOneActivity put
 * in DataHolder. Besides titles, icon URLs and colours, it builds a static file URL for each
 * child. Tapping a row goes one of three ways: to the PDF viewer through Intent extras when the
 * child has neither exercises nor children, to MenuListThreeActivity when it has children, or else
 * to MenuListExerciseActivity, with the last two fed through DataHolder. onResume writes this
 * screen's data back to the holder.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.MenuAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

public class MenuListTwoActivity extends AppCompatActivity {

    public ArrayList<Child> childList = new ArrayList<>();
    public ArrayList<Exercise> exerciseList = new ArrayList<>();
    public ArrayList<Child> childcontent = new ArrayList<>();
    public String[] child_titles = new String[0];
    public String[] icon_urls = new String[0];
    public String[] static_image_urls = new String[0];
    public ListView menuList;
    public int[] bg_color_code = new int[0];
    public MenuAdapter menuAdapter;
    public Tag tag;
    public long bookId;
    public String tracableName;
    public String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list_two);
        menuList = (ListView) findViewById(R.id.menulist);
        tag = DataHolder.getInstance().getTag();
        // DataHolder must hold the tag, the child list and the title before this screen is
        // created.
        childList= DataHolder.getInstance().getChildArraylist();
        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();
        title = DataHolder.getInstance().getMenuTitles();
        // showActionBar needs title, so title is read first.
        showActionBar();
        // All four arrays are sized to the child count, so index i in each matches child i; a null
        // list leaves them empty and shows no rows.
        if (childList != null) {
            child_titles = new String[childList.size()];
            icon_urls = new String[childList.size()];
            static_image_urls = new String[childList.size()];
            bg_color_code = new int[childList.size()];
        }

        if (childList != null) {
            for (int i = 0; i < childList.size(); i++) {
                child_titles[i] = childList.get(i).getTitle();
                // A null or empty icon name becomes an empty string instead of a file path.
                if (childList.get(i).getIconUrl() != null && !childList.get(i).getIconUrl().equalsIgnoreCase("")) {
                    icon_urls[i] = "file:///" + MyUtils.getTagDirPath(bookId, tracableName) + childList.get(i).getIconUrl();
                } else {
                    icon_urls[i] = "";
                }
                // The static URL is built for every child, but it is only used when the child has
                // no exercises and no children.
                static_image_urls[i] = "file:///" + MyUtils.getTagDirPath(bookId, tracableName) + childList.get(i).getStaticImageUrl();
                Log.d("static_img_urls", static_image_urls[i]);
                bg_color_code[i] = childList.get(i).getBgColorCode();
            }
        }

        menuAdapter = new MenuAdapter(this, child_titles, icon_urls, bg_color_code);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startMenuExerciseActivityUsingHolder(position);
            }
        });
    }

    /**
     * Deeper screens overwrite the holder's tag, children and title; writing them back on each
     * resume restores this screen's values when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setChildArraylist(childList);
        DataHolder.getInstance().setMenuTitles(title);
    }

    /**
     * Null exercise or child lists are replaced with empty ones so the size checks need no null
     * tests. Children take priority: a child with 2 exercises and 1 sub-child opens
     * MenuListThreeActivity, and its exercises are not shown.
     */
    private void startMenuExerciseActivityUsingHolder(int position) {
        exerciseList = childList.get(position).getExercise();
        childcontent = childList.get(position).getChild();
        if (exerciseList == null) {
            exerciseList = new ArrayList<>();
        }
        if (childcontent == null) {
            childcontent = new ArrayList<>();
        }
        if (exerciseList.size() == 0 && childcontent.size() == 0) {
            // This branch passes the URL and title as Intent extras, which
            // MenuListOpenStaticUrlActivity reads, rather than going through DataHolder.
            String pdfUrl = static_image_urls[position];
            String title = child_titles[position];
            Intent intent = new Intent(MenuListTwoActivity.this, MenuListOpenStaticUrlActivity.class);
            intent.putExtra("pdfUrl", pdfUrl);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (childcontent.size() > 0) {
            // MenuListThreeActivity reads the tag, the sub-children and the title from the holder
            // in its onCreate.
            DataHolder.getInstance().setTag(tag);
            DataHolder.getInstance().setChildArraylist(childcontent);
            // Gives the same text as child_titles[position].
            DataHolder.getInstance().setMenuTitles(childList.get(position).getTitle());
            Intent intent = new Intent(MenuListTwoActivity.this, MenuListThreeActivity.class);
            startActivity(intent);
        } else {
            // MenuListExerciseActivity takes this exercise list and title from the holder.
            DataHolder.getInstance().setTag(tag);
            DataHolder.getInstance().setExerciseList(exerciseList);
            DataHolder.getInstance().setMenuTitles(child_titles[position]);
            Intent intent = new Intent(MenuListTwoActivity.this, MenuListExerciseActivity.class);
            startActivity(intent);

        }
    }


    /**
     * Hides the default action bar icon and title and shows the custom layout, with the title
     * rendered through Html.fromHtml and a home button that acts as back.
     */
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar_for_atlas, null);
        TextView title_actionbar = (TextView) mCustomView.findViewById(R.id.tvHead);
        title_actionbar.setText(Html.fromHtml(title));
        title_actionbar.setTextColor(getResources().getColor(R.color.action_bar_text_color));
        title_actionbar.setSelected(true);
        ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome_atlas);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        Log.d("Result", "Result Information");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returns to MenuListOneActivity; FLAG_ACTIVITY_CLEAR_TOP drops the activities stacked
            // above it in the task.
            case R.id.action_home:
                Intent intent = new Intent(getApplicationContext(), MenuListOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                // Any other item, including the up arrow, is treated as back.
                onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }
}
