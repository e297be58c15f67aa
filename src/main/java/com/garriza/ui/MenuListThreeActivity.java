/*
 * Shows a third-level menu whose rows are the children, title and tag that MenuListTwoActivity
 * stored in DataHolder, reusing the activity_menu_list_two layout. Tapping a row puts that child's
 * exercises and title into DataHolder and opens MenuListExerciseActivity. Each time the screen
 * comes to the front, onResume writes its tag, children and title back to DataHolder. The options
 * menu has a home item that jumps back to MenuListOneActivity.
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

public class MenuListThreeActivity extends AppCompatActivity {

    public ArrayList<Child> childList = new ArrayList<>();
    public ArrayList<Exercise> exerciseList = new ArrayList<>();
    public String[] child_titles = new String[0];
    public String[] icon_urls = new String[0];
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
        // DataHolder must already hold a tag, a child list and a menu title when this screen is
        // created.
        tag = DataHolder.getInstance().getTag();
        childList = DataHolder.getInstance().getChildArraylist();
        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();
        // The title is read before showActionBar, which puts it in the custom action bar view.
        title = DataHolder.getInstance().getMenuTitles();
        showActionBar();
        // When the child list is null the arrays stay empty, and the list shows no rows.
        if (childList != null) {
            child_titles = new String[childList.size()];
            icon_urls = new String[childList.size()];
            bg_color_code = new int[childList.size()];
        }

        if (childList != null) {
            for (int i = 0; i < childList.size(); i++) {
                child_titles[i] = childList.get(i).getTitle();
                icon_urls[i] = "file:///" + MyUtils.getTagDirPath(bookId, tracableName) + childList.get(i).getIconUrl();
                bg_color_code[i] = childList.get(i).getBgColorCode();
            }
        }

        menuAdapter = new MenuAdapter(this, child_titles, icon_urls, bg_color_code);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes childList and child_titles directly.
                startMenuExerciseActivity(position);
            }
        });

    }

    /**
     * startMenuExerciseActivity overwrites the holder's title and exercise list; writing this
     * screen's tag, children and title back on each resume keeps the holder in step with whichever
     * menu screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setChildArraylist(childList);
        DataHolder.getInstance().setMenuTitles(title);
    }

    private void startMenuExerciseActivity(int position) {
        // The chosen child's exercises are placed in DataHolder before startActivity, since
        // MenuListExerciseActivity reads them from there.
        exerciseList = childList.get(position).getExercise();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(child_titles[position]);
        Intent intent;
        intent = new Intent(this, MenuListExerciseActivity.class);
        startActivity(intent);

    }


    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar_for_atlas, null);
        TextView title_actionbar = (TextView) mCustomView.findViewById(R.id.tvHead);
        // Html.fromHtml renders markup in the menu title rather than showing the tags.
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

    /**
     * Inflates menu_items, which provides the action_home item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
            // MenuListOneActivity in the task instead of adding another copy on top; returning
            // true marks the item as handled.
            case R.id.action_home:
                Intent intent = new Intent(getApplicationContext(), MenuListOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            // All other items, including the up arrow, behave as back.
            default:
                onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }
}
