/*
 * Shows the exercises of one menu taken from the shared DataHolder singleton, and lets each row be
 * downloaded through a bound DownloadService or played as a campaign. onCreate reads the tag,
 * exercise list and title from DataHolder and fills the list adapter. A row click enters onClick,
 * which stores currentPosition and filename; a download click opens ImageTargetDialogFragment,
 * whose actions come back through onFragmentInteraction to start, cancel or play. The service
 * listener reports progress and completion to the dialog; on completion the section is recorded in
 * the database (old menu) or the page JSON is rewritten for copied books and saved as a campaign
 * (new menu). The tag's is_new_menu flag selects between these two flows throughout, and onResume
 * writes this screen's state back into DataHolder.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.adapter.MenuListDownlodingAdapter;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.view.CampaignOverlayLayout;
import com.garriza.util.MyUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the adapter report clicks through MyClickListener.onClick, and the download dialog
 * reports its buttons through OnFragmentInteractionListener.onFragmentInteraction.
 */
public class MenuListExerciseActivity extends AppCompatActivity implements MenuListDownlodingAdapter.MyClickListener, OnFragmentInteractionListener  {
    private static final String TAG = "MenuListExerciseActivity";
    public ListView menuList;
    public ArrayList<Child> childList = new ArrayList<>();
    public ArrayList<Exercise> exerciseList = new ArrayList<>();
    /**
     * Filled in onCreate with one title per entry of exerciseList, at the same indexes.
     */
    public String[] exercise_titles = {};
    public long bookId;
    /**
     * filename is set on every row click: the row's URL when is_new_menu is 0, otherwise the row's
     * section id as text. It names the downloaded file and the page folder and its .txt file.
     */
    public String tracableName, filename;
    public Tag tag;
    public boolean isFromMenuList = true;
    /**
     * This field has the same name as its type. Where both fit, as in refreshAdapter, Java
     * resolves the simple name to the field.
     */
    public MenuListDownlodingAdapter MenuListDownlodingAdapter;
    public String title;
    MenuListDownlodingAdapter.MyClickListener myClickListener;
    File currentFile;
    /**
     * Row index of the last click; Play and saveTagInfoToDb read it instead of taking a parameter.
     */
    public int currentPosition;
    /**
     * Page data read back from the downloaded .txt file in the new-menu completion path.
     */
    JSONObject jsonObject;
    /**
     * Result of CampaignManager.initialize for a downloaded or played page; null means the page
     * data could not be turned into a campaign.
     */
    private Tag campaignTag;
    private CampaignOverlayLayout overlay;
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private DownloadService downloadService;
    private ImageTargetDialogFragment imageTargetDialogFragment;
    /**
     * Guards unbindService, which throws IllegalArgumentException when the connection is not
     * bound.
     */
    private boolean isServiceBound;
    /**
     * Both download paths bind with this connection. On connect it installs the listener that
     * drives the dialog and the post-download work.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast without a check, so DownloadService must hand back a MyBinder.
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            isServiceBound = true;
            myBinder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onFinishedDownloading() {
                    // The service is stopped and unbound before anything else. If the dialog is no
                    // longer added, the handler returns at once: nothing is saved and the list is
                    // not refreshed.
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }

                    imageTargetDialogFragment.setProgress(100);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    imageTargetDialogFragment.refreshDownloadStatus();

                    // The book row is read for the analytics event and for the content paths
                    // below.
                    Book book = new DBSource().getBook(MenuListExerciseActivity.this, tag.getBookId());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MenuListExerciseActivity.this);

                    final Bundle bundle = new Bundle();
                    bundle.putString("publisher_id", book.getPublisherId() + "");
                    bundle.putString("publisher_name", book.getPublisher_Name());

                    mFirebaseAnalytics.logEvent("page_download", bundle);


                    // Old menu: downloading only records the section in the database.
                    if (tag.getIs_new_menu()==0) {
                        saveTagInfoToDb();
                    } else {


                        // Set to 1 only when a referenced child's small image replaced this page's
                        // small image; it later selects the name_<child id> key.
                        int isParentBook = 0;

                        //-- Replaced the content png file to use whenever download the custom designed pages or the menu is only custom designed --//
                        if(tag.getParentCopiedBookId() != 0){
                            if (!(CopiedBookDataHolder.getInstance().getRef_child_id() == 0)){
                                if (!String.valueOf(CopiedBookDataHolder.getInstance().getRef_child_id()).equals(filename)){

                                    String child_id_small_png = MyUtils.getTagDirFile(book.getId(), filename, "content/"+CopiedBookDataHolder.getInstance().getRef_child_id() +"_small.png");
                                    // A null path leaves the images and the flag unchanged.
                                    if (child_id_small_png != null) {
                                        isParentBook = 1;

                                        String content_small_png = MyUtils.getTagDirFile(book.getId(), filename, "content/"+filename+"_small.png");
                                        String content_small_png_old = MyUtils.getTagDirFile(book.getId(), filename, "content/" + filename + "_small_old.png");

                                        //rename and keep old png file for backup as old
                                        new File(content_small_png).renameTo(new File(content_small_png_old));

                                        //move the child's small png file into the place of the content small png file
                                        File child_id_png = new File(child_id_small_png);
                                        File content_png = new File(content_small_png);
                                        if (child_id_png.exists()) {
                                            child_id_png.renameTo(content_png);
                                        }
                                    }
                                }
                            }

                        }

                        // The page data lives in <filename>.txt inside the page folder. A null
                        // path ends the handler without refreshing the list.
                        String mPath = MyUtils.getTagDirFile(tag.getBookId(), filename, filename + ".txt");
                        if (mPath == null) {
                            return;
                        }
                        currentFile = new File(mPath);
                        // This parsed object supplies the original book id, page id and book name
                        // that the copied-book rewrite replaces.
                        jsonObject = MyUtils.readFileFromPath(currentFile);

                        // For a copied book, the downloaded page file is rewritten so the ids and
                        // name inside it point to the copy.
                        if (CopiedBookDataHolder.getInstance().getIsParentBook()==1){
                            Log.d("errorMyPageeee" , "isParentBook  == "+CopiedBookDataHolder.getInstance().getIsParentBook());

                            // The file is read line by line and joined without separators, so line
                            // breaks are dropped before the text is decoded.
                            StringBuilder text = new StringBuilder();
                            String line;
                            try {
                                BufferedReader br = new BufferedReader(new FileReader(currentFile));
                                while ((line = br.readLine()) != null) {
                                    text.append(line);
                                }
                                br.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String textStr = String.valueOf(text);
                            // The decoded text is what the replacements act on and what is written
                            // back.
                            String Base64decodeString = AndroidUtilities.base64toString(textStr);
                            String mBase64decodeString = Base64decodeString;
                            try {
                                // A null page object is turned into a JSONException so the
                                // replacements are skipped. The decoded text is still written
                                // back.
                                if (jsonObject == null) {
                                    throw new JSONException("page data is invalid");
                                }
                                String book_id = jsonObject.getString("book_id");
                                String id = jsonObject.getString("id");
                                String book_name = jsonObject.getString("book_name");

                                // Example: with book_id "5" and copy book id 12, the text
                                // "book_id":5 becomes "book_id":12, while the number 15 stays as
                                // it is.
                                if (AndroidUtilities.isStringValid(book_id) && AndroidUtilities.isStringValid(id) && AndroidUtilities.isStringValid(book_name)){
                                    if (AndroidUtilities.isStringValid(String.valueOf(CopiedBookDataHolder.getInstance().getCopyBookId()))){
                                        // The ids are replaced only where they stand as whole numbers, not as digits of longer numbers.
                                        mBase64decodeString = mBase64decodeString.replaceAll("(?<!\\d)" + Pattern.quote(book_id) + "(?!\\d)"  ,String.valueOf(CopiedBookDataHolder.getInstance().getCopyBookId()));
                                    }
                                    if (AndroidUtilities.isStringValid(String.valueOf(CopiedBookDataHolder.getInstance().getCopyPageId()))){
                                        // The page id is replaced the same way, after the book id.
                                        mBase64decodeString= mBase64decodeString.replaceAll("(?<!\\d)" + Pattern.quote(id) + "(?!\\d)",String.valueOf(CopiedBookDataHolder.getInstance().getCopyPageId()));
                                    }
                                    if (AndroidUtilities.isStringValid(CopiedBookDataHolder.getInstance().getCopyBookName())){
                                        // The book name is replaced as a literal substring at
                                        // every occurrence, with no boundary check.
                                        mBase64decodeString = mBase64decodeString.replace(book_name,CopiedBookDataHolder.getInstance().getCopyBookName());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The plain text overwrites the file. encryptJsonFile is then
                                // applied to the same path, and the file is parsed again so
                                // jsonObject reflects the rewrite.
                                BufferedWriter writer = new BufferedWriter(new FileWriter(mPath));
                                try {
                                    writer.write(mBase64decodeString);
                                } finally {
                                    writer.close();
                                }
                            } catch (IOException e) {
                            }

                            MyUtils.encryptJsonFile(mPath);
                            currentFile = new File(mPath);
                            jsonObject = MyUtils.readFileFromPath(currentFile);
                            Log.d("errorMyPageeee" , "isParentBook jsonObject "+jsonObject);

                            // The copy data is cleared after one rewrite so a later download does
                            // not reapply it.
                            CopiedBookDataHolder.getInstance().resetData();

                        }


                        // Checked after the optional rewrite, so a rewrite that leaves the file
                        // unreadable also stops here.
                        if (!currentFile.exists() || jsonObject == null) {
                            FileLog.e(TAG, "json File Not exist or file data is invalid");
                            return;
                        }

                        // The displayed name is taken from the key "name_" plus the holder's ref
                        // child id; a missing key throws and leaves "name" unchanged.
                        if (isParentBook==1) {
                            try {
                                String content_child_id = jsonObject.getString("name_" + CopiedBookDataHolder.getInstance().getRef_child_id());
                                jsonObject.put("name", content_child_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The campaign is initialized against this screen's overlay. A null result
                        // ends the handler without a list refresh.
                        campaignTag = CampaignManager.initialize(MenuListExerciseActivity.this,overlay,jsonObject);

                        if (campaignTag == null) {
                            return;
                        }

                        // A book with ar_nonar 2 saves the tag with flag 1; any other value, or a
                        // null book, saves it with 0.
                        if (book != null && book.getAr_nonar()==2){
                            CampaignManager.saveMyTag(campaignTag,1);
                        }else {
                            CampaignManager.saveMyTag(campaignTag,0);
                        }

                    }
                    // refreshAdapter posts to the UI thread, so the list redraws download state
                    // whichever thread delivers the callback.
                    refreshAdapter();

                }

                @Override
                public void onFailure() {
                    // A failure leaves the dialog in the same state as a cancel: progress 0 and
                    // CANCELLED.
                    doStopService();

                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }

                @Override
                public void onProgress(int progress) {
                    // Unlike the other callbacks, this one also tolerates a null dialog.
                    if (imageTargetDialogFragment == null || !imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(progress);
                }

                @Override
                public void onCancelled() {
                    doStopService();

                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }
            });
            // Right after binding, the dialog is synced with the service: DOWNLOADING while a
            // download runs; otherwise the idle service is stopped and unbound.
            if (downloadService != null && downloadService.isDownloading()) {
                imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else if (downloadService != null && !downloadService.isDownloading()) {
                doStopService();
            }

            if (imageTargetDialogFragment.isAdded()) {
                imageTargetDialogFragment.refreshDownloadStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service's process goes away, so the flag is cleared
            // to keep doStopService and onDestroy from unbinding.
            isServiceBound = false;
        }
    };

    /**
     * Every list refresh goes through here so notifyDataSetChanged runs on the UI thread.
     */
    private void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MenuListDownlodingAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unbinding happens only when bound, but stopService is always sent; on a service that is not
     * running it has no effect.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(
                new Intent(MenuListExerciseActivity.this, DownloadService.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate requires DataHolder to already hold the tag, the page JSON, the exercise list
        // and the title set by the launching screen.
        setContentView(R.layout.activity_menu_list_three);
        ImageTargetDialogFragment.loadRewardedVideoAd(this);

        menuList = (ListView) findViewById(R.id.menulist);
        tag = DataHolder.getInstance().getTag();
        // A section's inline campaigns (13, 14, 16, 17, 23) draw on this screen's overlay: initialize again with it.
        overlay = findViewById(R.id.menu_section_overlay);
        try {
            // A JSON parse error is only printed, and the screen keeps loading.
            CampaignManager.initialize(this, overlay, new JSONObject(DataHolder.getInstance().getJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list may be null. Titles are guarded against that, but the adapter receives it as it
        // is.
        exerciseList = DataHolder.getInstance().getExerciseList();
        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();
        title = DataHolder.getInstance().getMenuTitles();

        showActionBar();

        // Both loops skip a null list, so exercise_titles then stays empty.
        if (exerciseList != null) {
            exercise_titles = new String[exerciseList.size()];
        }


        if (exerciseList != null) {
            for (int i = 0; i < exerciseList.size(); i++) {
                exercise_titles[i] = exerciseList.get(i).getTitle();

            }
        }
        // The adapter receives the book id, the trackable name and the menu flag alongside the
        // list.
        MenuListDownlodingAdapter = new MenuListDownlodingAdapter(this, exerciseList, tag.getBookId(), tag.getTrackableName(),tag.getIs_new_menu());
        menuList.setAdapter(MenuListDownlodingAdapter);


    }


    /**
     * Show custom action bar...
     */
    public void showActionBar() {
        // getSupportActionBar returns null when the theme has no action bar, so this method needs
        // a theme that provides one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_for_atlas, null);
        TextView tvHead = (TextView) actionBarView.findViewById(R.id.tvHead);
        // The title is rendered as HTML. Selecting the view is what lets marquee ellipsizing, if
        // the layout sets it, scroll.
        tvHead.setText(Html.fromHtml(title));
        tvHead.setTextColor(getResources().getColor(R.color.action_bar_text_color));
        tvHead.setSelected(true);
        ImageButton ibHomeAtlas = (ImageButton) actionBarView.findViewById(R.id.ibHome_atlas);
        ibHomeAtlas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom home button behaves exactly like Back.
                onBackPressed();
            }
        });
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        Log.d("Result", "Result Information");
    }





    /**
     * currentPosition and filename are set before branching because the dialog, download and play
     * methods read these fields. Example: new menu, section id 305 gives filename "305".
     */
    @Override
    public void onClick(View v, int position) {

        currentPosition = position;

        if (tag.getIs_new_menu()==0) {

            filename = exerciseList.get(currentPosition).getUrl();
        }else{
            filename = exerciseList.get(currentPosition).getSection_ID()+"";

        }

        int id = v.getId();

        switch (id) {

            case R.id.fl_download:
                // Without a connection only a toast is shown, and no dialog opens.
                if (AndroidUtilities.isConnectionAvailable(this)) {
                    showDownlodingDialog(position,String.valueOf(bookId),tracableName);
                } else {
                    Toast.makeText(MenuListExerciseActivity.this, "Internet Connection Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_play_view:

                // New menu plays the downloaded page file; the old menu starts a campaign scan for
                // the row's section.
                if (tag.getIs_new_menu()==1) {
                    startPlayForPage();
                }else{
                    startPlayList(position);
                }

                break;
        }
    }

    /**
     * Any dialog already shown under the same tag is dismissed first, so only one is visible. The
     * new menu passes filename (the section id); the old menu passes the trackable name and
     * isFromMenuList.
     */
    private void showDownlodingDialog(int position , String bookIdy ,String trackableName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("ImageTargetDialogFragment");
        if (fragment != null) {
            imageTargetDialogFragment = (ImageTargetDialogFragment) fragment;
            imageTargetDialogFragment.dismiss();
        }
        fragmentTransaction.addToBackStack(null);
        if (tag.getIs_new_menu()==1) {
            imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(Long.parseLong(bookIdy), filename, false, false,false,tag.getBookPublisherId());
        }
        else{

            imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(Long.parseLong(bookIdy), trackableName, false, isFromMenuList,false,tag.getBookPublisherId());
        }

        imageTargetDialogFragment.show(fragmentTransaction, "ImageTargetDialogFragment");
        // Not cancelable, so Back and outside taps do not dismiss it; only its own actions, routed
        // through onFragmentInteraction, close it.
        imageTargetDialogFragment.setCancelable(false);
    }

    @Override
    public void onFragmentInteraction(String tag, int type) {

        switch (tag) {
            case "ImageTargetDialogFragment":
                switch (type) {
                    case ImageTargetDialogFragment.ACTION_DOWNLOAD:
                        if (this.tag.getIs_new_menu()==1) {
                            startDownloadForPage();
                        }else{
                            startDownload();

                        }
                        break;
                    case ImageTargetDialogFragment.ACTION_CANCEL:
                        cancelDownload();
                        break;
                    case ImageTargetDialogFragment.ACTION_PLAY:
                        if (this.tag.getIs_new_menu()==1) {
                            startPlayForPage();
                        }else{
                            Play();
                        }
                        // The dialog is closed after playback starts.
                        imageTargetDialogFragment.dismiss();
                        break;
                    case ImageTargetDialogFragment.ACTION_CLOSE:

                        // Closing also cancels any download still running.
                        imageTargetDialogFragment.dismiss();
                        cancelDownload();
                        break;
                    case ImageTargetDialogFragment.ACTION_USER_REWARDED:
                        // Both reward outcomes rebuild the dialog with the matching flag.
                        showImageTargetDialogWhenUserAlreadyRewarded(true);
                        break;
                    case ImageTargetDialogFragment.ACTION_USER_NOT_REWARDED:
                        showImageTargetDialogWhenUserAlreadyRewarded(false);
                        break;
                }
                break;
        }
    }


    /**
     * Same steps as showDownlodingDialog, but with the reward flag and the bookId field; the parse
     * of String.valueOf(bookId) simply yields bookId.
     */
    private void showImageTargetDialogWhenUserAlreadyRewarded(boolean isAlreadyRewarded) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("ImageTargetDialogFragment");
        if (fragment != null) {
            imageTargetDialogFragment = (ImageTargetDialogFragment) fragment;
            imageTargetDialogFragment.dismiss();
        }
        fragmentTransaction.addToBackStack(null);

        if (tag.getIs_new_menu()==1) {
            imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(Long.parseLong(String.valueOf(bookId)), filename, false, false,isAlreadyRewarded,tag.getBookPublisherId());
        } else {
            imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(Long.parseLong(String.valueOf(bookId)), tracableName, false, isFromMenuList,isAlreadyRewarded,tag.getBookPublisherId());
        }
        imageTargetDialogFragment.show(fragmentTransaction, "ImageTargetDialogFragment");
        imageTargetDialogFragment.setCancelable(false);
    }

    /**
     * The publisher fields on the tag are refreshed from the database when the book exists;
     * otherwise the analytics event carries the tag's earlier values.
     */
    private void startPlayList(int position) {

        DBSource dbSource = new DBSource();
        Book book = dbSource.getBook(this, tag.getBookId());

        if (book != null) {
            tag.setBookPublisherId((int)book.getPublisherId());
            tag.setBookPublisherName(book.getPublisher_Name());

        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("publisher_id",tag.getBookPublisherId()+"");
        bundle.putString("publisher_name",tag.getBookPublisherName());
        mFirebaseAnalytics.logEvent("page_play",bundle);

        // The scan uses the section of the clicked row, passed in as position.
        CampaignManager.handleScanForMenu(tag,exerciseList.get(position).getSection_ID());
    }

    /**
     * Same steps as startPlayList, but called from the dialog, so the row comes from
     * currentPosition stored by the last click.
     */
    private void Play() {

        DBSource dbSource = new DBSource();
        Book book = dbSource.getBook(this, tag.getBookId());

        if (book != null) {
            tag.setBookPublisherId((int)book.getPublisherId());
            tag.setBookPublisherName(book.getPublisher_Name());

        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("publisher_id",tag.getBookPublisherId()+"");
        bundle.putString("publisher_name",tag.getBookPublisherName());
        mFirebaseAnalytics.logEvent("page_play",bundle);

        CampaignManager.handleScanForMenu(tag,exerciseList.get(currentPosition).getSection_ID());
    }

    /**
     * Plays a page when using the new menu module.
     */

    private void startPlayForPage() {
        /*
        * get the directory of the page and initialize the data in txt file to play the page
        * */

        String mPath = MyUtils.getTagDirFile(bookId,filename,filename+".txt");

        // A missing page folder makes playback do nothing.
        if (mPath == null) {
            return;
        }

        File pageFile = new File(mPath);
        JSONObject pageJson = MyUtils.readFileFromPath(pageFile);

        // A missing or unreadable page file is only logged.
        if (!pageFile.exists() || pageJson == null)  {
            FileLog.e(TAG,"json File Not exist or file data is invalid");
            return;
        }

        // Initialization uses this screen's overlay so inline campaigns draw here.
        campaignTag = CampaignManager.initialize(this,overlay,pageJson);
        if (campaignTag == null) {
            // Page data that cannot produce a campaign has its file removed.
            MyUtils.deleteDirectory(pageFile);
            return;
        }

        if (this.campaignTag != null) {
            DBSource dbSource = new DBSource();
            Book book = dbSource.getBook(this, campaignTag.getBookId());
            if (book != null) {
                campaignTag.setBookPublisherId((int)book.getPublisherId());
                campaignTag.setBookPublisherName(book.getPublisher_Name());

            }

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            Bundle bundle = new Bundle();
            bundle.putString("publisher_id",campaignTag.getBookPublisherId()+"");
            bundle.putString("publisher_name",campaignTag.getBookPublisherName());
            mFirebaseAnalytics.logEvent("page_play",bundle);

            // A page with menu models opens another menu screen: type 0 with exercises in the
            // first model, or type 1, opens this activity again. Type 0 without exercises, types 2
            // and 3, and any other type open MenuListOneActivity. A page with no menu models is
            // played directly through handleScan.
            if (!campaignTag.getMenuModels().isEmpty()) {

                if (campaignTag.getMenu_type() == 0) {

                    if (campaignTag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                        runMenuExerciseActivityUsingHolder(campaignTag);
                    } else {
                        runMenuListActivityUsingHolder(campaignTag);
                    }


                } else if (campaignTag.getMenu_type() == 1) {
                    runMenuExerciseActivityUsingHolder(campaignTag);
                } else if (campaignTag.getMenu_type() == 2 || campaignTag.getMenu_type() == 3) {
                    runMenuListActivityUsingHolder(campaignTag);

                } else {
                    runMenuListActivityUsingHolder(campaignTag);

                }
            } else {
                CampaignManager.handleScan(campaignTag);
            }

        }

    }


    /**
     * The new tag, its first model's exercises and its book name are put into DataHolder, which
     * the new instance reads in onCreate. When the user comes back, this instance's onResume puts
     * its own values back.
     */
    private void runMenuExerciseActivityUsingHolder(Tag newTag) {
        final ArrayList<Exercise> exerciseArrayList = newTag.getMenuModels().get(0).getExerciseArrayList();
        DataHolder.getInstance().setTag(newTag);
        DataHolder.getInstance().setExerciseList(exerciseArrayList);
        DataHolder.getInstance().setMenuTitles(newTag.getBookName());
        Intent intent = new Intent(MenuListExerciseActivity.this, MenuListExerciseActivity.class);
        startActivity(intent);


    }

    /**
     * MenuListOneActivity receives only the tag through DataHolder.
     */
    private void runMenuListActivityUsingHolder(Tag newTag) {
        DataHolder.getInstance().setTag(newTag);
        Intent intent = new Intent(MenuListExerciseActivity.this, MenuListOneActivity.class);
        startActivity(intent);

    }

    /**
     * The old-menu record is keyed by book id, trackable name and the section id of the current
     * row.
     */
    private void saveTagInfoToDb() {
        DBService.actionAddMenuListData(this, tag.getBookId(), tag.getTrackableName(), exerciseList.get(currentPosition).getSection_ID());
    }


    /**
     * The URL is the server URL + "rebookPortal/books/" + id + "/" + trackable name + "/" +
     * filename. Example: book 7 with a nonzero value 3 from checkIfBookIsCopiedBook gives
     * .../books/3/<trackable>/<filename>.
     */
    private void startDownload() {

        int isCopiedBookId = checkIfBookIsCopiedBook(bookId);
        String zipUrlBase;
        if (isCopiedBookId!=0){
            zipUrlBase = com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/books/" + isCopiedBookId + "/" + tracableName + "/" + filename;

        }else {
            zipUrlBase = com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/books/" + bookId + "/" + tracableName + "/" + filename;

        }

        // The file is still saved under this book's own menu folder, even when the URL uses the
        // other id.
        final String path = MyUtils.getTagDirPathForMenu(bookId, tracableName);
        Intent intent = new Intent(MenuListExerciseActivity.this, DownloadService.class);
        intent.putExtra("path", path);
        intent.putExtra("fileName", filename);
        intent.putExtra("url", zipUrlBase);
        intent.putExtra("isFromMenu", true);
        // Starting keeps the download running apart from this screen, and binding delivers the
        // listener; both use the same intent.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        imageTargetDialogFragment.refreshDownloadStatus();

    }

    /**
     * New menu: the zip URL comes from the dialog and the file is saved as <filename>.zip in the
     * page folder. A null path, a null dialog or an empty URL aborts with a log entry.
     */
    private void startDownloadForPage() {

        String mPath = MyUtils.getTagDirPath(bookId, filename);

        if (mPath == null || imageTargetDialogFragment == null || imageTargetDialogFragment.getZipUrl().equals("")) {
            FileLog.e(TAG,"Error creating directories");
            return;
        }
        /*
        * Download the file using the zip url given by the dialog
        * */

        Intent intent = new Intent(MenuListExerciseActivity.this, DownloadService.class);
        intent.putExtra("url", imageTargetDialogFragment.getZipUrl());
        intent.putExtra("path", mPath);
        intent.putExtra("fileName", filename + ".zip");
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        imageTargetDialogFragment.refreshDownloadStatus();

    }

    /**
     * Both branches return the database value unchanged; 0 means no copied parent, and
     * startDownload uses any other value as the book id in the URL.
     */
    private int checkIfBookIsCopiedBook(long bookId) {

        DBSource dbSource = new DBSource();
        int Count = dbSource.getIfParentCopiedBookAvailable(bookId,this);
        if (Count == 0)
            return 0;
        else
            return Count;

    }

    /**
     * A nested instance opened by runMenuExerciseActivityUsingHolder overwrites DataHolder, so
     * this screen writes its own state back whenever it returns to the front. The list is then
     * refreshed to show downloads that finished meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(title);
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        // Only the binding is released here. A started download service is not stopped, so it
        // keeps running after the screen closes.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        super.onDestroy();
    }


    /**
     * Nothing changes unless a service is known and setCancelled returns true; only then are the
     * dialog and the list updated.
     */
    private void cancelDownload() {
        boolean isServiceNull = downloadService == null;
        if ((isServiceNull) || !downloadService.setCancelled(true)) {
            return;
        }

        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        imageTargetDialogFragment.refreshDownloadStatus();
        refreshAdapter();
    }





    /**
     * The menu_items menu is inflated unless the type is 1, or the type is 0 with exercises in the
     * first model. Example: type 2 inflates it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (tag.getMenu_type() == 1) {

            return super.onCreateOptionsMenu(menu);

        } else if (tag.getMenu_type() == 0) {

            if (tag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                return super.onCreateOptionsMenu(menu);
            }
        }

        getMenuInflater().inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing
            // MenuListOneActivity in the back stack.
            case R.id.action_home:
                Intent intent = new Intent(getApplicationContext(), MenuListOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }

        // Any other item, including the action bar's home, behaves like Back before the default
        // handling runs.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
