/*
 * Shows the downloaded pages of every book, newest first, in a list with an empty text underneath
 * and a campaign overlay on top. The list is read again from the tags content provider on each
 * resume. A tap on a row calls play, which reads the page's saved JSON, lets CampaignManager build
 * the tag on the overlay, and then either hands it to handleScan or opens a menu screen. tagsView,
 * loadTags and play are static, so MyTagsOfBookFragment builds the same screen for a single book.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.adapter.MyTagsAdapter;
import com.garriza.ui.view.CampaignOverlayLayout;
import com.garriza.util.MyUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The My Tags tab: the downloaded pages of all books, last saved first. A tap on a page plays it as
 * the scan screen does; its inline campaigns show on this tab's overlay.
 */
public class MyTagsFragment extends Fragment implements MyRecyclerItemClickListener.MyClickListener {

    public View llNoItems;
    private CampaignOverlayLayout overlay;
    /**
     * Created with the initial empty list, then given each freshly loaded list in onResume.
     */
    private MyTagsAdapter adapter;
    /**
     * Replaced on each resume. onClick indexes this list, so it must be the same list the adapter
     * last received.
     */
    private ArrayList<MyTag> myTags = new ArrayList<>();

    public static MyTagsFragment newInstance() {
        return new MyTagsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        llNoItems = new TextView(inflater.getContext());
        ((TextView) llNoItems).setText(R.string.no_tags_found);
        adapter = new MyTagsAdapter(getActivity(), this, myTags, null);
        overlay = new CampaignOverlayLayout(inflater.getContext());
        return tagsView(llNoItems, adapter, overlay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // is_not_downloaded = 0 keeps only pages that are on the device, and timestamp DESC puts
        // the most recently saved first.
        myTags = loadTags(getActivity(), "is_not_downloaded = ?", new String[]{"0"}, "timestamp DESC");
        adapter.reloadData(myTags);
        llNoItems.setVisibility(myTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes the list loaded in the last onResume, and this tab's own overlay is
        // passed along.
        play(getActivity(), overlay, myTags.get(position));
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    /** The empty text, the list and, on top, the campaign overlay. */
    static View tagsView(View empty, RecyclerView.Adapter adapter, View overlay) {
        // All three views are built with the overlay's context.
        Context context = overlay.getContext();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        FrameLayout layout = new FrameLayout(context);
        layout.addView(empty);
        layout.addView(list);
        // FrameLayout draws later children on top: the empty text lies under the list, and the
        // overlay lies over both.
        layout.addView(overlay);
        return layout;
    }

    /** The mytags rows of the selection (columns in MyContract.Tags.PROJECTION_ALL order). */
    static ArrayList<MyTag> loadTags(Context context, String selection, String[] args, String order) {
        ArrayList<MyTag> tags = new ArrayList<>();
        // Columns are read by index 0 to 12, so this code depends on the order of PROJECTION_ALL
        // and not on column names.
        Cursor data = context.getContentResolver().query(MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL, selection, args, order);
        // A null cursor ends the loop at once and yields an empty list.
        while (data != null && data.moveToNext()) {
            MyTag myTag = new MyTag();
            myTag.setId(data.getLong(0));
            myTag.setBookId(data.getLong(1));
            myTag.setTrackableName(data.getString(2));
            myTag.setName(data.getString(3));
            myTag.setBookName(data.getString(4));
            myTag.setThumbImageUrl(data.getString(5));
            myTag.setBarcode(data.getString(6));
            myTag.setTagDate(data.getLong(7));
            myTag.setJson(data.getString(8));
            myTag.setLikeStatus(data.getInt(9));
            myTag.setTagStatus(data.getInt(10));
            myTag.setIsNotDownload(data.getInt(11));
            myTag.setIs_page_download_status(data.getInt(12));
            tags.add(myTag);
        }
        // The cursor is closed only after all rows have been copied into MyTag objects.
        if (data != null) {
            data.close();
        }
        return tags;
    }

    /**
     * Plays a downloaded page as ImageTargetHelper.startPlay does: a page with menus opens the menu
     * screens, any other goes to CampaignManager.handleScan with overlay as the inline campaigns' layout.
     */
    public static void play(Activity activity, RelativeLayout overlay, MyTag myTag) {
        // The saved JSON lives in the page's directory and is named after the trackable; for
        // example, a trackable named p12 reads p12.txt.
        String path = MyUtils.getTagDirFile(myTag.getBookId(), myTag.getTrackableName(), myTag.getTrackableName() + ".txt");
        JSONObject json = path == null ? null : MyUtils.readFileFromPath(new File(path));
        // A missing path or an unreadable file ends playback silently, with no message.
        if (json == null) {
            return;
        }
        // Ads are loaded before initialize builds the tag on the overlay. A null tag also ends
        // playback.
        CampaignManager.loadAds(activity);
        Tag tag = CampaignManager.initialize(activity, overlay, json);
        if (tag == null) {
            return;
        }
        // When the local book record is found, it supplies the publisher id (narrowed from long to
        // int) and the publisher name that the tag carries onward.
        Book book = new DBSource().getBook(activity, tag.getBookId());
        if (book != null) {
            tag.setBookPublisherId((int) book.getPublisherId());
            tag.setBookPublisherName(book.getPublisher_Name());
        }
        // Pages without menus go straight to campaign handling; the get(0) below runs only when
        // there is at least one menu.
        if (tag.getMenuModels().isEmpty()) {
            CampaignManager.handleScan(tag);
            return;
        }
        // Menu type 1, or 0 with exercises in the first menu, opens that exercise list; others the menu list.
        ArrayList<Exercise> exercises = tag.getMenuModels().get(0).getExerciseArrayList();
        // Because && binds before ||, this reads as type 1, or type 0 with exercises. So type 0
        // with an empty first menu opens MenuListOneActivity, as type 2 does.
        boolean exerciseList = tag.getMenu_type() == 1 || tag.getMenu_type() == 0 && !exercises.isEmpty();
        // The Intent carries no extras. The tag, and for the exercise screen also its exercises
        // and the book name as title, are placed in the DataHolder singleton before the screen
        // starts.
        DataHolder.getInstance().setTag(tag);
        if (exerciseList) {
            DataHolder.getInstance().setExerciseList(exercises);
            DataHolder.getInstance().setMenuTitles(tag.getBookName());
        }
        activity.startActivity(new Intent(activity, exerciseList ? MenuListExerciseActivity.class : MenuListOneActivity.class));
    }
}
