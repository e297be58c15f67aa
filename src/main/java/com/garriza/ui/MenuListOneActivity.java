/*
 * Shows the top-level menu for the Tag held in the DataHolder singleton, one list row per menu
 * model, each with a title, an icon file URL and a background colour. Tapping a row writes the
 * chosen model's data back into DataHolder and then opens either MenuListExerciseActivity or
 * MenuListTwoActivity, which read that data in their own onCreate. DataHolder must already hold a
 * tag before this screen starts. The action bar is a custom view showing the tag name, with a home
 * button that acts as back.
 */
package com.garriza.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.MenuAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

public class MenuListOneActivity extends AppCompatActivity {

    /**
     * Menu models taken from the tag; a row's position indexes this list and the three arrays
     * below alike.
     */
    public ArrayList<MenuModel> menuModelArrayList = new ArrayList<>();
    public ListView menuList;
    public MenuAdapter menuAdapter;
    public Tag tag;
    public ArrayList<Child> childcontent = new ArrayList<>();
    public ArrayList<Exercise> exercisecontent = new ArrayList<>();
    public long bookId;
    public String tracableName;
    /**
     * The arrays start empty, so the adapter gets zero rows if the tag has no menu models.
     */
    public String[] menutitles = new String[0];
    public String[] icon_urls = new String[0];
    public int[] bg_color_code = new int[0];
    public ActionBar mActionBar;
    public static final String CAMPMENU = "menu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list_one);
        Log.d("menulistoneactivity","oncreate");

        // setUpActionBar reads tag.getName(), so the tag must be fetched before it runs.
        tag = DataHolder.getInstance().getTag();
        Log.d("menulistoneactivity", String.valueOf(tag));
        setUpActionBar();
        menuList = (ListView) findViewById(R.id.menulist);
        // The cast only succeeds if getMenuModels returns an ArrayList instance.
        menuModelArrayList = (ArrayList<MenuModel>) tag.getMenuModels();
        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();

        // All three arrays are sized once to the model count, so index i in each matches model i.
        if (menuModelArrayList != null) {
            menutitles = new String[menuModelArrayList.size()];
            icon_urls = new String[menuModelArrayList.size()];
            bg_color_code = new int[menuModelArrayList.size()];
        }

        if (menuModelArrayList != null) {
            for (int i = 0; i < menuModelArrayList.size(); i++) {
                menutitles[i] = menuModelArrayList.get(i).getTitle();
                if (!menuModelArrayList.get(i).getIconUrl().equalsIgnoreCase("")) {
                    icon_urls[i] = "file:///" + MyUtils.getTagDirPath(bookId, tracableName) + menuModelArrayList.get(i).getIconUrl();
                } else {
                    icon_urls[i] = "";
                }

                bg_color_code[i] = menuModelArrayList.get(i).getBgColorCode();
            }
        }

        // MenuAdapter gets the parallel arrays, so row i shows menutitles[i], icon_urls[i] and
        // bg_color_code[i].
        menuAdapter = new MenuAdapter(this, menutitles, icon_urls, bg_color_code);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position and is used directly as an index into menuModelArrayList.
                startMenuActivity(i);
            }
        });
    }

    /**
     * Menu type 1 always opens the exercise screen, even when the model has no exercises. Every
     * other type, including 0, 2, 3 and any unlisted value, opens the exercise screen when the
     * model has at least one exercise and the child menu otherwise; e.g. type 0 with an empty
     * exercise list goes to MenuListTwoActivity.
     */
    private void startMenuActivity(int position) {

        if (tag.getMenu_type() == 0) {
            if (menuModelArrayList.get(position).getExerciseArrayList().size() != 0) {
                runMenuExerciseActivity(position);
            } else {
                startMenuTwoActivityUsingHolder(position);
            }
        } else if (tag.getMenu_type() == 1) {
            runMenuExerciseActivity(position);
        } else if (tag.getMenu_type() == 2 || tag.getMenu_type() == 3) {
            if (menuModelArrayList.get(position).getExerciseArrayList().size() != 0) {
                runMenuExerciseActivity(position);
            } else {
                startMenuTwoActivityUsingHolder(position);
            }
        } else {
            if (menuModelArrayList.get(position).getExerciseArrayList().size() != 0) {
                runMenuExerciseActivity(position);
            } else {
                startMenuTwoActivityUsingHolder(position);
            }
        }
    }

    private void runMenuExerciseActivity(int position) {
        ArrayList<Exercise> exercisesList = menuModelArrayList.get(position).getExerciseArrayList();
        // Tag, exercise list and title are put in DataHolder before startActivity, because
        // MenuListExerciseActivity takes its input from the holder, not from Intent extras.
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exercisesList);
        DataHolder.getInstance().setMenuTitles(menutitles[position]);
        Intent intent = new Intent(MenuListOneActivity.this, MenuListExerciseActivity.class);
        startActivity(intent);
    }

    private void startMenuTwoActivityUsingHolder(int position) {
        // The selected model's children replace childcontent; MenuListTwoActivity reads them back
        // from DataHolder as its child list, with menutitles[position] as its heading.
        childcontent = menuModelArrayList.get(position).getChild();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setChildArraylist(childcontent);
        DataHolder.getInstance().setMenuTitles(menutitles[position]);
        Intent intent = new Intent(MenuListOneActivity.this, MenuListTwoActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a standard action bar with the tag name as title, an up arrow and the shared
     * background colour.
     */
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(tag.getName());
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));
    }

    /**
     * Replaces the default action bar icon and title with the custom_action_bar_for_atlas layout.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar_for_atlas, null);
        TextView title = (TextView) mCustomView.findViewById(R.id.tvHead);
        // Html.fromHtml renders any markup in the tag name instead of showing it as raw text.
        title.setText(Html.fromHtml(tag.getName()));
        title.setTextColor(getResources().getColor(R.color.action_bar_text_color));
        title.setSelected(true);
        ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome_atlas);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom home button does the same as the system back action.
                onBackPressed();
            }
        });

        mActionBar.setCustomView(mCustomView);
        // Without enabling custom display the inflated view set just above would not be shown.
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the up arrow, is handled as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
