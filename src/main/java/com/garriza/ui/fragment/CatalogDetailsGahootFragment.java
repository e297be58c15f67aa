/*
 * Shows the detail screen for one catalog book and turns its main button into an activate,
 * download, scan or open control. onViewCreated binds the views and calls getCatalogDetails; the
 * success callback settles the ar_nonar and android_ar mode values, stores the first result in the
 * static catalog and hands it to loadData, which fills the texts, images, optional video,
 * screenshots and metadata chips and then calls refreshDownloadStatus. Button clicks check
 * downloadStatus, the paid flag and the login state, then pass through server checks (activation
 * status, activation code, publisher download limit) before an ACTION_* code is reported to the
 * host activity through OnFragmentInteractionListener. The host moves the download along by
 * calling setDownloadStatus, setProgress and refreshDownloadStatus, since this class only reports
 * actions. Several views, the display and the catalog are static, so every instance shares them
 * and they hold whatever was bound or loaded last.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CustomProcessBarDialog;
import com.example.commonResources.DataHolder;
import com.example.commonResources.PlayingAudio;
import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.garriza.ui.LoginActivity;
import com.garriza.ui.adapter.CatalogMetaDataGahootAdapter;
import com.garriza.ui.adapter.ScreenShotAdapter;
import com.garriza.util.MyUtils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogDetailsGahootFragment extends Fragment implements View.OnClickListener, YouTubePlayer.OnInitializedListener {
    /**
     * Key passed to the embedded YouTube player fragment's initialize call in loadData.
     */
    private static final String YT_API_KEY = "";

    /**
     * Static, so rebinding in any instance's onViewCreated replaces it for all of them; its
     * minimum height is a third of the screen height.
     */
    private static LinearLayout ll_bookCoverAndText;
    private LinearLayout llbook_description;
    private static LinearLayout llScreenShots;

    /**
     * Both lists scroll horizontally; the metadata list gets a quarter of the screen height as its
     * minimum and the snapshot list half.
     */
    private static RecyclerView rv_catalog_meta_data, rv_snapshots;
    /**
     * Read from the arguments in onCreate with a default of 0; the retry button, activation checks
     * and PDF mail request all reuse it.
     */
    private long bookId;
    private int isFreeBook;
    private ImageButton ib_back,amazonLink;
    private Button btnActivate, btnViewOpen, btnViewPages, btnGetPDF;
    private ProgressBar pbHorizontalProgress;
    private TextView tvActivating, bookInfoTitleText;
    private RelativeLayout downloding_inProgress;
    private ImageView banner,bookCoverImage;
    private ImageButton playVideo;
    private TextView tvPercent, tvShowMessgae;
    private LinearLayout llShowMessage;
    LinearLayoutManager meta_layoutManager, sp_layoutManager;
    /**
     * Replaced in getCatalogDetails by the first server result before loadData runs; the click
     * handler, refreshDownloadStatus and sendMail all read the book from here rather than from a
     * parameter.
     */
    private static Catalog catalog = new Catalog();
    public static Toolbar toolbar;
    /**
     * Mode flags from the arguments that getCatalogDetails and showPopUpForUpdateBook rewrite:
     * ar_nonar ends up as 1, 2 or 3 there, android_ar is tested against 0 and 1, and book_update 1
     * makes loadData restart activation without a tap.
     */
    private int ar_nonar, android_ar, book_update;
    /**
     * Codes handed to the host through onButtonPressed, always paired with TAG, so the host can
     * tell which fragment is asking and for what.
     */
    public static final int ACTION_ACTIVATE = 0, ACTION_SCAN = 1, ACTION_CANCEL = 2, ACTION_OPEN_PDF = 3, ACTION_MAIL_ME_PDF = 4, ACTION_OPEN = 5;
    public static final String ANDROID_AR = "android_ar";
    public static final String AR_NONAR = "ar_nonar";
    private ContentLoadingProgressBar contentLoadingProgressBar;
    ScreenShotAdapter screenShotAdapter;
    /**
     * SystemClock.elapsedRealtime of the last click the debounced listener accepted; a click less
     * than 500 ms after it is dropped.
     */
    private long lastClickTime;
    private RelativeLayout llContent;

    public static final String TAG = "CatalogDetailsGahootFragment";

    public static final String BOOK_ID = "book_id";

    public static final String IS_FREE_BOOK = "is_free_book";

    /**
     * Sent as the search_from extra on every CatalogActivity search started from the metadata
     * chips.
     */
    private static final String search_from = "normal_search";

    public static final String BOOK_UPDATE = "book_update";
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Screenshot paths as the server sent them; compScreenShotUri holds the same entries made
     * absolute in loadData.
     */
    private String[] screenShotsUri;
    public String[] compScreenShotUri;
    public MyErrorView myErrorView;
    private String amazon_url,youtube_url;
    private TextView bookName,publisherName, bookDetails, age;
    private static TextView screenShot_title;
    private Book book;
    private ArrayList<Catalog> catalogs;
    CatalogMetaDataGahootAdapter catalogMetaDataGahootAdapter;
    private String url;
    MySharedPreference mySharedPreference;
    /**
     * Built once in onCreate and reused by callToPublisher for the permission prompt, so buttons
     * set there stay on it for later prompts.
     */
    private AlertDialog.Builder builder;

    private OnFragmentInteractionListener mListener;
    private DisplayImageOptions option1 ,option2;
    public static Display display;
    private YouTubePlayerSupportFragmentX youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;

    /**
     * Records the last guide audio that playMyGuideAudio was asked for, even when playback was
     * skipped.
     */
    public DataHolder.PlayGuideAudio currentPlayAudio = DataHolder.PlayGuideAudio.noAudio;
    /**
     * Counts DEFAULT renders in refreshDownloadStatus; the get-this-book guide audio only plays
     * once it is above 0, so the first render after loading stays silent.
     */
    int defaultCounter = 0;


    /**
     * Starts as DEFAULT; the host changes it through setDownloadStatus, and refreshDownloadStatus
     * and the click handler branch on it.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param bookId book id
     * @param isFreeBook book type
     * @return A new instance of fragment CatalogDetailsGahootFragment.
     */
    public static CatalogDetailsGahootFragment newInstance(long bookId, int isFreeBook, int arNonar,
                                                           int android_ar,int book_update) {
        // The values go into the arguments bundle rather than fields so that onCreate can read
        // them again when the framework recreates the fragment.
        CatalogDetailsGahootFragment fragment = new CatalogDetailsGahootFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(IS_FREE_BOOK, isFreeBook);
        args.putInt(AR_NONAR, arNonar);
        args.putInt(ANDROID_AR, android_ar);
        args.putInt(BOOK_UPDATE, book_update);
        fragment.setArguments(args);
        return fragment;
    }

    public CatalogDetailsGahootFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read; getContext is already available because onAttach
        // runs before onCreate.
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getContext());

        // Without arguments bookId and all mode flags stay 0, and the server request goes out for
        // book 0.
        if (getArguments() != null) {

            bookId = getArguments().getLong(BOOK_ID, 0);
            isFreeBook = getArguments().getInt(IS_FREE_BOOK);

            ar_nonar = getArguments().getInt(AR_NONAR);
            android_ar = getArguments().getInt(ANDROID_AR);
            book_update = getArguments().getInt(BOOK_UPDATE);
        }

        // Must be set here, before onViewCreated, because the three height helpers read this
        // static field and would fail without it.
        display = getActivity().getWindowManager().getDefaultDisplay();
        mySharedPreference = new MySharedPreference(getContext ());
        // Clears the stored limit status for each new screen; only getBookDownloadingLimitStatus
        // sets it to 2, and updateBookDownloadingLimit acts only on that value.
        mySharedPreference.setBookDownloadinfLimitStatus(0);
        builder = new AlertDialog.Builder(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gahoot_catalog_details, container, false);
    }

    @Override
    public void onViewCreated(View viewGrp, Bundle savedInstanceState) {
        super.onViewCreated(viewGrp, savedInstanceState);


        llContent = (RelativeLayout) viewGrp.findViewById(R.id.content);
        ll_bookCoverAndText= (LinearLayout) viewGrp.findViewById(R.id.ll_bookCoverAndText);
        llbook_description = (LinearLayout) viewGrp.findViewById(R.id.llbook_description);
        llScreenShots = (LinearLayout) viewGrp.findViewById(R.id.llScreenShots);
        // A third of the screen height, for example 640 for a 1920 px tall display.
        int heightNew = getLl_bookCoverandText();
        ll_bookCoverAndText.setMinimumHeight(heightNew);

        btnActivate = (Button) viewGrp.findViewById(R.id.btnActivate);
        tvShowMessgae = (TextView) viewGrp.findViewById(R.id.tv_Show_Messgae);
        // The message row and the open button stay hidden until refreshDownloadStatus shows or
        // hides them for the DOWNLOADED state.
        tvShowMessgae.setVisibility(View.GONE);
        llShowMessage = (LinearLayout) viewGrp.findViewById(R.id.ll_Show_Message);
        llShowMessage.setVisibility(View.GONE);
        btnViewOpen = (Button) viewGrp.findViewById(R.id.btn_View_Open);
        // These buttons and the cross share the debounced listener below; the cover, pages and PDF
        // buttons use this fragment's own onClick.
        btnActivate.setOnClickListener(onClickListener);
        btnViewOpen.setOnClickListener(onClickListener);
        btnViewOpen.setVisibility(View.GONE);

        downloding_inProgress = (RelativeLayout) viewGrp.findViewById(R.id.downloding_inProgress);
        tvActivating = (TextView) viewGrp.findViewById(R.id.tvActivating);
        tvPercent = (TextView) viewGrp.findViewById(R.id.tvPercent);
        pbHorizontalProgress = (ProgressBar) viewGrp.findViewById(R.id.pbProgress);
        ImageButton btnCross = (ImageButton) viewGrp.findViewById(R.id.btn_cross);
        btnCross.setOnClickListener(onClickListener);
        screenShot_title=(TextView)  viewGrp.findViewById(R.id.screenShot_title);
        contentLoadingProgressBar = (ContentLoadingProgressBar) viewGrp.findViewById(R.id.clpProgress);



        // set up the error view
        myErrorView = new MyErrorView();
        // Must run before getCatalogDetails, which calls hide on the error view that is looked up
        // here.
        myErrorView.setUpErrorView(viewGrp);

        bookDetails = (TextView)  viewGrp.findViewById(R.id.bookDetail);
        bookName = (TextView)  viewGrp.findViewById(R.id.tv_bookName);
        publisherName = (TextView)  viewGrp.findViewById(R.id.tv_publisher_name);
        age = (TextView)  viewGrp.findViewById(R.id.tv_age);

        btnViewPages = (Button)  viewGrp.findViewById(R.id.btn_ViewPages);
        btnGetPDF = (Button)  viewGrp.findViewById(R.id.btn_Get_PDF);

        // Routed to onClick further down, which only has a case for btn_Get_PDF.
        btnViewPages.setOnClickListener(this);
        btnGetPDF.setOnClickListener(this);
        bookCoverImage = (ImageView)  viewGrp.findViewById(R.id.iv_BookImage);
        bookCoverImage.setOnClickListener(this);
        amazonLink = (ImageButton)  viewGrp.findViewById(R.id.btn_amazon);

        playVideo = (ImageButton)  viewGrp.findViewById(R.id.btn_youtube_video);

        banner = (ImageView)  viewGrp.findViewById(R.id.banner);
        bookInfoTitleText = (TextView)  viewGrp.findViewById(R.id.bookInfoTitleText);
        rv_snapshots = (RecyclerView) viewGrp.findViewById(R.id.snapshots);
        rv_catalog_meta_data = (RecyclerView) viewGrp.findViewById(R.id.rv_catalog_meta_data);
        // A quarter of the screen height, for example 480 for a 1920 px tall display.
        int cvHeight = getCvHeightAsPerScreenResolution();
        rv_catalog_meta_data.setMinimumHeight(cvHeight);
        rv_catalog_meta_data.setItemAnimator(new DefaultItemAnimator());
        meta_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        sp_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_snapshots.setLayoutManager(sp_layoutManager);
        // Half the screen height, for example 960 for a 1920 px tall display.
        int rvHeight = getRvHeightAsPerScreenResolution();
        rv_snapshots.setMinimumHeight(rvHeight);
        rv_catalog_meta_data.setLayoutManager(meta_layoutManager);

        ib_back = (ImageButton)  viewGrp.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();

            }
        });

        // Starts the load only after every view is bound, since both callbacks of the request
        // write to these views.
        getCatalogDetails(bookId);
    }

    /**
     * Fills the screen from one catalog entry and, in update mode, repeats the activate click
     * logic at once; a null entry leaves the loading state as getCatalogDetails set it.
     */
    private void loadData(final Catalog catalog) {
        if (catalog == null)
            return;

        // Gives the host the same entry so it can prepare the download or open action it will
        // later be asked for.
        if (getActivity() instanceof CatalogDetailsGahootActivity) {
            ((CatalogDetailsGahootActivity) getActivity()).setData(catalog);
        }
        // Update mode: progress and status are reset to DEFAULT first so the request below starts
        // from a clean state, just as a tap on Activate would.
        if (book_update == 1) {
            setProgress(0);
            setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);

            // is_paid 2 or 3 requires a logged-in user and a server activation check; any other
            // value goes straight to the publisher download-limit check.
            if (CatalogDetailsGahootFragment.catalog.getBook().getIs_paid() == 2
                    || CatalogDetailsGahootFragment.catalog.getBook().getIs_paid() == 3) {

                if (mySharedPreference.getLoginStatus()) {
                    getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_ACTIVATE);
                } else {
                    showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                }
            } else {
                getBookDownloadingLimitStatus(CatalogDetailsGahootFragment.catalog.getBook().getPublisherId());
            }
        }
        ib_back.setVisibility(View.VISIBLE);
        if (catalog.getBook()!=null)
        {
            // A null or empty field hides its view; INVISIBLE keeps the layout space, while the
            // age row uses GONE and gives its space up.
            if (catalog.getBook().getName()!=null && !catalog.getBook().getName().equals("")){bookName.setText(catalog.getBook().getName());}
            else{bookName.setVisibility(View.INVISIBLE);}
            if (catalog.getBook().getPublisher_Name()!=null && !catalog.getBook().getPublisher_Name().equals("")){publisherName.setText(catalog.getBook().getPublisher_Name());}
            else{publisherName.setVisibility(View.INVISIBLE);}

            if (catalog.getBook().getAge()!=null && !catalog.getBook().getAge().equals("")){
                // The localized label is wrapped in b tags and passed through Html.fromHtml, so
                // only the label shows in bold before the age value.
                String ageText = "<b>"+ getActivity().getResources().getString(R.string.catalog_details_age) + "" + "</b> " + catalog.getBook().getAge();
                age.setText(Html.fromHtml(ageText));}
            else{age.setVisibility(View.GONE);}

            if (catalog.getBook().getName()!=null && !catalog.getBook().getName().equals("")){bookInfoTitleText.setText(catalog.getBook().getName());}
            else{bookInfoTitleText.setVisibility(View.INVISIBLE);}
            if (catalog.getBook().getDescription()!=null && !catalog.getBook().getDescription().equals("")){bookDetails.setText(catalog.getBook().getDescription());}
            else{bookDetails.setVisibility(View.INVISIBLE);
                llbook_description.setVisibility(View.INVISIBLE);}
            if (catalog.getBook().getAmazon_link()!=null && !catalog.getBook().getAmazon_link().equals(""))
            {
            }
            // the amazon link button is always kept hidden
            amazonLink.setVisibility(View.INVISIBLE);
            // With a video link, a player fragment replaces whatever is in R.id.frameLayout and
            // the result comes back through onInitializationSuccess or onInitializationFailure;
            // without one the play button is hidden.
            if (catalog.getBook().getYoutube_link()!=null && !catalog.getBook().getYoutube_link().equals(""))
            {
                youtube_url = catalog.getBook().getYoutube_link();
                youTubePlayerFragment = YouTubePlayerSupportFragmentX.newInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frameLayout, youTubePlayerFragment);
                transaction.commit();
                youTubePlayerFragment.initialize(YT_API_KEY, this);
            }
            else{playVideo.setVisibility(View.INVISIBLE);}
            // Both images go through the shared ImageLoader with stub drawables for loading, empty
            // and failed URLs.
            loadBannerImage(banner, catalog.getBook().getBanner());
            loadImage(bookCoverImage, catalog.getImage_url());

            playVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the stored link with ACTION_VIEW, handing it to whichever installed
                    // app handles that URI.
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url));
                    startActivity(intent);
                }
            });
            amazonLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(amazon_url));
                    startActivity(intent);
                }
            });

            // An entry containing "http" anywhere is used as it is; any other gets the server URL
            // plus "rebookPortal/" in front, for example "img/a.png" becomes the server URL
            // followed by "rebookPortal/img/a.png".
            if (catalog.getScreenShots().length != 0){
                screenShotsUri = catalog.getScreenShots();
                compScreenShotUri = new String[screenShotsUri.length];
                for (int i = 0; i < screenShotsUri.length; i++) {
                    if (screenShotsUri[i].contains("http")) {
                        compScreenShotUri[i] = screenShotsUri[i];
                    } else {
                        compScreenShotUri[i] = DataSource.getServerUrl() + "rebookPortal/" + screenShotsUri[i];
                    }

                }
                showScreenShorts(compScreenShotUri);}
            else{
                // With no screenshots the whole section, its title and its list are removed from
                // the layout.
                llScreenShots.setVisibility (View.GONE);
                screenShot_title.setVisibility(View.GONE);
                rv_snapshots.setVisibility(View.GONE);
            }
        }
        // Runs even when the entry has no book, so the metadata chips and the button state are
        // always redrawn.
        showMetaData(catalog);
        refreshDownloadStatus();
    }

    /**
     * Sets up the metadata chips; a tap opens CatalogActivity for the same publisher, filtered by
     * class (search_type 3) or by subject (search_type 4), and the position that stands for each
     * depends on the chip count.
     */
    private  void showMetaData(final Catalog catalogDetails)
    {
        catalogMetaDataGahootAdapter = new CatalogMetaDataGahootAdapter(catalogDetails.getCatalogMetaDatas(), getActivity(), new CatalogMetaDataGahootAdapter.OptionClickListener() {
            @Override
            public void onOptionSelected(int position) {
                // With three or four chips, position 1 is the class chip and position 2 the
                // subject chip; each search starts only if that value is set.
                if (catalogDetails.getCatalogMetaDatas().size() == 4 || catalogDetails.getCatalogMetaDatas().size() == 3) {
                    if (position == 1) {
                        // this is class
                        if (catalogDetails.getClass_no() != null && !catalogDetails.getClass_no().isEmpty()) {
                            Intent intent = new Intent(getActivity(), CatalogActivity.class);
                            intent.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent.putExtra("class", catalogDetails.getClass_no());
                            intent.putExtra("search_type", 3);
                            intent.putExtra("search_from", search_from);
                            getActivity().startActivity(intent);
                        }
                    } else if (position == 2) {
                        if (catalogDetails.getSubject_id() != 0) {
                            Intent intent = new Intent(getActivity(), CatalogActivity.class);
                            intent.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent.putExtra("subject", catalogDetails.getSubject());
                            intent.putExtra("subject_id", catalogDetails.getSubject_id());
                            intent.putExtra("search_type", 4);
                            // Only subject searches start with FLAG_ACTIVITY_NEW_TASK; class
                            // searches use the default flags.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("search_from", search_from);
                            getActivity().startActivity(intent);
                        }
                    }
                }
                else if(catalogDetails.getCatalogMetaDatas().size() == 4)
                {
                    if (position==0)
                    {
                        if (catalogDetails.getClass_no() != null && !catalogDetails.getClass_no().isEmpty()) {
                            Intent intent = new Intent(getActivity(), CatalogActivity.class);
                            intent.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent.putExtra("class", catalogDetails.getClass_no());
                            intent.putExtra("search_type", 3);
                            intent.putExtra("search_from", search_from);
                            getActivity().startActivity(intent);
                        }
                    }
                    else if(position==1)
                    {
                        if (catalogDetails.getSubject_id() != 0) {
                            Intent intent = new Intent(getActivity(), CatalogActivity.class);
                            intent.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent.putExtra("subject", catalogDetails.getSubject());
                            intent.putExtra("subject_id", catalogDetails.getSubject_id());
                            intent.putExtra("search_type", 4);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("search_from", search_from);
                            getActivity().startActivity(intent);
                        }
                    }

                }
                // With exactly three chips this check runs in addition to the one above, so
                // position 0 also opens a search: by class when a class is set, otherwise by
                // subject when a subject id is set.
                if(catalogDetails.getCatalogMetaDatas().size() == 3)
                {
                    if (position==0)
                    {
                        if (catalogDetails.getClass_no() != null && !catalogDetails.getClass_no().isEmpty()) {
                            Intent intent = new Intent(getActivity(), CatalogActivity.class);
                            intent.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent.putExtra("class", catalogDetails.getClass_no());
                            intent.putExtra("search_type", 3);
                            intent.putExtra("search_from", search_from);
                            getActivity().startActivity(intent);
                        }
                        else if (catalogDetails.getSubject_id() != 0) {
                            Intent intent = new Intent(getActivity(), CatalogActivity.class);
                            intent.putExtra("publisher_id", catalogDetails.getPublisher_id());
                            intent.putExtra("subject", catalogDetails.getSubject());
                            intent.putExtra("subject_id", catalogDetails.getSubject_id());
                            intent.putExtra("search_type", 4);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("search_from", search_from);
                            getActivity().startActivity(intent);
                        }
                    }

                }
            }
        });

        rv_catalog_meta_data.setAdapter(catalogMetaDataGahootAdapter);
    }


    /**
     * The adapter receives absolute URLs built in loadData.
     */
    private void showScreenShorts(String[] strings) {
        screenShotAdapter = new ScreenShotAdapter(strings, getActivity());
        rv_snapshots.setAdapter(screenShotAdapter);
    }

    /**
     * Drops the action if no host is attached, for example when a server callback arrives after
     * onDetach.
     */
    private void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // fails with a ClassCastException whose message names the activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving later, such as server replies, are not delivered to
        // an activity that has gone.
        mListener = null;
    }

    /**
     * Redraws the main button, progress row and guide audio for the current downloadStatus; any
     * exception part-way ends the call and is swallowed, so views updated before it keep their new
     * state.
     */
    public void refreshDownloadStatus() {

        try {
            switch (downloadStatus) {
                case DEFAULT:

                    // A coming-soon book keeps the coming-soon color and text and never plays the
                    // guide audio.
                    if (catalog.getBook().isCommingSoon()) {

                        btnActivate.setVisibility(View.VISIBLE);
                        String comingsoon = getActivity().getResources().getString(R.string.comingsoon);
                        btnActivate.setText(comingsoon);
                        btnActivate.setBackgroundColor(getResources().getColor(R.color.commingSoonColor));
                    } else {
                        btnActivate.setVisibility(View.VISIBLE);
                        // This color is replaced a few steps below by the btn_activate drawable.
                        btnActivate.setBackgroundColor(getResources().getColor(R.color.commingSoonColor));

                        String activateText = getActivity().getResources().getString(R.string.activate);
                        btnActivate.setText(activateText);
                        // Plays the get-this-book audio only from the second DEFAULT render onward
                        // and never in update mode; for example the render right after loading
                        // sees counter 0 and stays silent, and a later DEFAULT render with counter
                        // 1 plays it.
                        if (defaultCounter > 0 && book_update != 1)
                        {
                            playMyGuideAudio(DataHolder.PlayGuideAudio.playGetThisBookAudio);
                        }
                        btnActivate.setBackgroundResource(R.drawable.btn_activate);
                    }

                    pbHorizontalProgress.setVisibility(View.INVISIBLE);

                    downloding_inProgress.setVisibility(View.GONE);
                    tvActivating.setVisibility(View.INVISIBLE);
                    tvPercent.setVisibility(View.INVISIBLE);

                    // Incremented for coming-soon books too, so only the first DEFAULT render of
                    // the screen is silent.
                    defaultCounter++;

                    break;

                case DOWNLOADING:
                    btnActivate.setVisibility(View.GONE);

                    downloding_inProgress.setVisibility(View.VISIBLE);
                    pbHorizontalProgress.setVisibility(View.VISIBLE);
                    tvActivating.setVisibility(View.VISIBLE);
                    tvPercent.setVisibility(View.VISIBLE);
                    // Leaving update mode here means the later DOWNLOADED render may play the scan
                    // audio and repeat DEFAULT renders may play their audio again.
                    book_update = 0;
                    break;

                case DOWNLOADED:

                    tvShowMessgae.setVisibility(View.GONE);
                    llShowMessage.setVisibility(View.GONE);
                    // ar_nonar 2 shows the play label; 3 shows scan plus the separate open button
                    // when the book allows page download; any other value shows scan and plays the
                    // scan audio unless in update mode.
                    if (ar_nonar == 2) {
                        String play = getActivity().getResources().getString(R.string.play);
                        btnActivate.setText(play);
                    } else if (ar_nonar == 3) {
                        if (catalog.getBook().getIs_page_download() == 1) {
                            btnViewOpen.setVisibility(View.VISIBLE);
                            String scan = getActivity().getResources().getString(R.string.scan);
                            btnActivate.setText(scan);
                        } else {
                            btnViewOpen.setVisibility(View.GONE);
                            String scan = getActivity().getResources().getString(R.string.scan);
                            btnActivate.setText(scan);
                        }
                    } else {
                        String scan = getActivity().getResources().getString(R.string.scan);
                        btnActivate.setText(scan);
                        if (book_update != 1)
                        {
                        playMyGuideAudio(DataHolder.PlayGuideAudio.playScanAudio);}
                    }
                    btnActivate.setBackgroundResource(R.drawable.btn_scan);
                    downloding_inProgress.setVisibility(View.GONE);
                    btnActivate.setVisibility(View.VISIBLE);
                    break;

                // A cancelled download gets the activate look back without audio and without
                // touching defaultCounter.
                case CANCELLED:
                    btnActivate.setVisibility(View.VISIBLE);
                    String activateText = getActivity().getResources().getString(R.string.activate);
                    btnActivate.setText(activateText);
                    btnActivate.setBackgroundResource(R.drawable.btn_activate);
                    downloding_inProgress.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows the value as a percentage, where %% prints a literal sign: 42 becomes "42%"; the value
     * also drives the horizontal bar.
     */
    public void setProgress(int value) {
        tvPercent.setText(String.format("%d%%", value));
        pbHorizontalProgress.setProgress(value);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Only stores the state; the host has to call refreshDownloadStatus afterwards to redraw the
     * button.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Half of the static display's height with integer division; it needs display set in onCreate
     * first.
     */
    public int getRvHeightAsPerScreenResolution(){
        int rvHeight = 0;
        // Getting width & height of the given display
        Display display = CatalogDetailsGahootFragment.display;
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        rvHeight = screenHeight/2;


        return  rvHeight;

    }

    /**
     * A quarter of the screen height, truncated: 1000 gives 250 and 1001 also gives 250.
     */
    public int getCvHeightAsPerScreenResolution(){
        int CvHeight = 0;
        // Getting width & height of the given display
        Display display = CatalogDetailsGahootFragment.display;
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        CvHeight = screenHeight/4;


        return  CvHeight;

    }
    /**
     * A third of the screen height, truncated: 1000 gives 333.
     */
    private int getLl_bookCoverandText(){
        int llHeight = 0;
        // Getting width & height of the given display
        Display display = CatalogDetailsGahootFragment.display;
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        llHeight = screenHeight/3;

        return  llHeight;

    }


    /**
     * Handles the main button, the open button and the cancel cross, ignoring fast repeat taps so
     * that one tap cannot start two server checks.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For example a tap at 10,000 ms and another at 10,300 ms: the second is dropped, and
            // since it does not update the stamp a third tap at 10,600 ms is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }

            lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                case R.id.btnActivate:
                    // Not downloaded yet: paid books (is_paid 2 or 3) need login and a server
                    // activation check that reports ACTION_ACTIVATE; other books check the
                    // publisher download limit first.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT ||
                            downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {

                           if (catalog.getBook().getIs_paid() == 2
                                || catalog.getBook().getIs_paid() == 3) {
                            if (mySharedPreference.getLoginStatus()) {
                                getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_ACTIVATE);
                            } else {
                                showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                            }
                        } else {
                               getBookDownloadingLimitStatus(CatalogDetailsGahootFragment.catalog.getBook().getPublisherId());
                        }
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {

                        if (catalog.getBook().getIs_paid() == 2
                                || catalog.getBook().getIs_paid() == 3) {
                            if (mySharedPreference.getLoginStatus()) {
                                if (ar_nonar == 2) {
                                    if (android_ar == 1) {
                                        showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                    } else {
                                        getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_OPEN);
                                    }
                                } else {
                                    if (android_ar == 0) {
                                        showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                    } else {
                                        getUserBookActivationStatus(bookId, mySharedPreference.getLoginEmail(), ACTION_SCAN);
                                    }
                                }
                            } else {
                                showPopUpForLogin(getActivity(), "You need to login for downloading this book");
                            }
                        } else {
                            if (ar_nonar == 2) {
                                if (android_ar == 1) {
                                    showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                } else {
                                    onButtonPressed(ACTION_OPEN);
                                }
                            } else {
                                if (android_ar == 0) {
                                    showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                                } else {
                                    onButtonPressed(ACTION_SCAN);
                                }
                            }
                        }
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                case R.id.btn_View_Open:
                    onButtonPressed(ACTION_OPEN);
                    break;

                case R.id.btn_cross:
                    onButtonPressed(ACTION_CANCEL);
                    break;
            }
        }
    };
    /**
     * Builds the cover options on first use and keeps them for later calls; the fade-in of 1000 ms
     * only runs when a bitmap actually arrived, so stub images appear without animation.
     */
    private void loadImage(ImageView bookCover, String image_url) {
        if (option1 == null) {
            option1 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_cover_stub)
                    .showImageForEmptyUri(R.drawable.ic_cover_stub)
                    .showImageOnFail(R.drawable.ic_cover_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        ImageLoader.getInstance().displayImage(image_url, bookCover, option1, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate(((ImageView) view), 1000);
                }
            }

        });
    }
    /**
     * Same flow as loadImage with a separate option set whose stub is the banner drawable.
     */
    private void loadBannerImage(ImageView banner,String image_url) {
        if (option2 == null) {
            option2 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.banner)
                    .showImageForEmptyUri(R.drawable.banner)
                    .showImageOnFail(R.drawable.banner)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        ImageLoader.getInstance().displayImage(image_url, banner, option2, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate(((ImageView) view), 1000);
                }
            }

        });
    }


    /**
     * Switches to the loading state (content, banner and video button hidden, spinner shown, error
     * view hidden) and asks DataSource for the book; success restores the content, failure shows
     * the error view with retry.
     */
    private void getCatalogDetails(long bookId)
    {
        llContent.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
        playVideo.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        myErrorView.hide();
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getCatalogDetail(2, bookId, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // A reply that arrives after the fragment was removed is dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }
                llContent.setVisibility(View.VISIBLE);
                banner.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                // Any result that is not a list is ignored, leaving the content visible but
                // unfilled.
                if (result instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>)result;
                    // Normal mode: the modes from the arguments win and are written onto the book,
                    // with android_ar 1 giving mode 1, ar_nonar 3 staying 3 and everything else
                    // becoming 2, while the fragment fields stay as they were.
                    if (book_update == 0) {
                        if (android_ar == 1) {
                            catalogs.get(0).getBook().setAr_nonar(1);
                        } else {
                            if (ar_nonar == 3) {
                                catalogs.get(0).getBook().setAr_nonar(3);
                            } else {
                                catalogs.get(0).getBook().setAr_nonar(2);
                            }
                        }
                    } else {
                        // Update mode: the server values win and are copied into the fragment
                        // fields as well; for example android_ar 0 with ar_nonar 5 from the server
                        // sets both the book and the field to 2.
                        android_ar = catalogs.get(0).getBook().getAndroid_ar();
                        if (catalogs.get(0).getBook().getAndroid_ar() == 1) {
                            catalogs.get(0).getBook().setAr_nonar(1);
                            ar_nonar = 1;
                        } else {
                            if (catalogs.get(0).getBook().getAr_nonar() == 3) {
                                catalogs.get(0).getBook().setAr_nonar(3);
                                ar_nonar = 3;
                            } else {
                                catalogs.get(0).getBook().setAr_nonar(2);
                                ar_nonar = 2;
                            }
                        }
                    }
                    // Stored in the static field before loadData so that the update-mode code
                    // inside loadData already reads this book.
                    catalog = catalogs.get(0);
                    loadData(catalogs.get(0));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                banner.setVisibility(View.INVISIBLE);
                playVideo.setVisibility(View.INVISIBLE);
                contentLoadingProgressBar.hide();
                myErrorView.show();
            }
        });
    }
    /**
     * Error panel shown when the detail request fails; setUpErrorView must run before hide or
     * show, since viewError is only found there.
     */
    public class MyErrorView {
        public View viewError;

        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnFirst:
                        // Retry repeats the same request for the current bookId, which also hides
                        // this panel again.
                        getCatalogDetails(bookId);
                        break;
                    case R.id.btnSecond:
                        MyUtils.goToWifiSetting(getActivity());
                        break;

                }
            }
        };

        public void setUpErrorView(View rootView) {
            viewError = rootView.findViewById(R.id.error);
            TextView tvErrorMessage = (TextView) rootView.findViewById(R.id.tvErrorMessage);
            Button btnRetry = (Button) rootView.findViewById(R.id.btnFirst);
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(errorListener);
            Button btnSetting = (Button) rootView.findViewById(R.id.btnSecond);
            btnSetting.setOnClickListener(errorListener);


        }

        public void hide() {
            viewError.setVisibility(View.GONE);
        }


        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens one of two bundled audio assets for the requested kind and plays it through the shared
     * PlayingAudio player; any other kind returns without playing, and errors are only printed.
     */
    private void playMyGuideAudio(DataHolder.PlayGuideAudio playAudio) {

        currentPlayAudio = playAudio;
        AssetFileDescriptor afd = null;
        try {
            switch (playAudio) {

                case playScanAudio:
                    afd = getActivity().getAssets().openFd("16.mp3");
                    break;
                case playGetThisBookAudio:
                    afd = getActivity().getAssets().openFd("12.mp3");
                    break;
                default:
                    return;
            }

            // Playback is skipped while the host activity flags an ad as showing, but the
            // descriptor below is still closed.
            if (afd != null && !CatalogDetailsGahootActivity.isGoogleAddShowing) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
            }
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing the shared player here stops any guide audio once the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        // pause playing audio
        PlayingAudio.getInstance().pauseMediaPlayer();

    }

    /**
     * Keeps the player and starts loading the stored link as soon as initialization finishes; with
     * no link stored, nothing is loaded.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.youTubePlayer=player;
        if(youtube_url!=null)
        {
            youTubePlayer.loadVideo(youtube_url);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        Toast.makeText(getActivity(), "Youtube Failed!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Only the PDF button opens a dialog; clicks on the cover and the pages button reach here and
     * match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_Get_PDF:
                showPopUpForGetPDF(getActivity(), "Send Book PDF to");
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();}

    /**
     * For request code 100 returning RESULT_OK, activation is reported only if no download is
     * running or finished, so a late result cannot restart a book already fetched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (getActivity().RESULT_OK == resultCode) {
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT ||
                        downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_ACTIVATE);
                }
            }
        }
    }
    /**
     * Sends a card code to the server; status "1" reports ACTION_ACTIVATE whatever actionType was,
     * "0" reopens the code dialog with the server message, and any other reply or a parse error
     * ends in the failure toast.
     */
    private void verificationBookScratchCard(long bookId,String emailId,String code,final int actionType,String url) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.verificationBookScratchCard(bookId,emailId,code, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = "";
                        String message = "";
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        if (isValid(jsonObject, "message")) {
                            message = jsonObject.getString("message");
                        }
                        if (status.equals("1")) {
                            onButtonPressed(ACTION_ACTIVATE);
                        } else if (status.equals("0")) {
                            showPopUpBookScratch(getActivity(), false, message,actionType);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                // The toast text depends on current connectivity, not on the error object, which
                // is null when called from onSuccess.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(),"Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * True only if the key exists and is not JSON null; for example {"status":null} gives false,
     * so the caller keeps its empty-string default.
     */
    public static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    /**
     * Code entry dialog; flag true opens a fresh prompt with no message, false shows the server's
     * rejection message above the field. It cannot be cancelled by tapping outside, so only the
     * cross or a non-blank Verify closes it.
     */
    public void showPopUpBookScratch(Context context,boolean flag,String message,final int actioType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View view1 = layoutInflater.inflate(R.layout.pop_up_book_scratch_code, null);
        LinearLayout ll_Code = (LinearLayout)view1.findViewById(R.id.ll_Scratch_Code);
        final EditText et_Code = (EditText) view1.findViewById(R.id.et_Scratch_Card_Code);
        ImageView cross = (ImageView)view1.findViewById(R.id.imv_close);
        Button verify = (Button) view1.findViewById(R.id.btn_Verify);
        TextView tv_Response = (TextView) view1.findViewById(R.id.tv_Response);

        if (flag)
        {
            tv_Response.setVisibility(View.GONE);
            tv_Response.setText("");
        }
        else
        {
            tv_Response.setVisibility(View.VISIBLE);
            tv_Response.setText(message);
        }

        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        et_Code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears the required error shown by a blank Verify.
                et_Code.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verify.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or spaces-only code keeps the dialog open with an error; otherwise the
                // trimmed code is checked with the login email and the action type the dialog was
                // opened for.
                if (et_Code.getText().toString().trim().equals(""))
                {
                    et_Code.setError("required!");
                }else {
                    alertDialog.dismiss();
                    verificationBookActivationCode(bookId,mySharedPreference.getLoginEmail(),et_Code.getText().toString().trim(),actioType);
                }

            }
        });
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Limit-reached dialog with publisher contacts; an empty number hides the call button and an
     * empty email hides the mail button, so only usable actions remain.
     */
    public  void showPopUpBookDownloadinLimit(Context context, String message,final String  contact_num,final String email_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View view1 = layoutInflater.inflate(R.layout.layout_pop_up_book_downloading_limit, null);
        ImageView cross = (ImageView)view1.findViewById(R.id.imv_close);
        Button btn_Call = (Button)view1.findViewById(R.id.btn_Call);
        Button btn_Mail = (Button)view1.findViewById(R.id.btn_Mail);
        TextView tv_Message = (TextView)view1.findViewById(R.id.tv_Message);
        TextView tv_Heading = (TextView)view1.findViewById(R.id.tv_Publisher_Details);
        TextView tv_Email_Id = (TextView)view1.findViewById(R.id.tv_Publisher_Email_Id);
        TextView tv_Contact_No = (TextView)view1.findViewById(R.id.tv_Publisher_Contact_No);

        if (contact_num.equals(""))
        {
            btn_Call.setVisibility(View.GONE);
            tv_Contact_No.setText("Phone:- ");
        }
        if (email_id.equals("")){btn_Mail.setVisibility(View.GONE);
            tv_Email_Id.setText("Email:- ");}

        // The labels are written again here in every case, so an empty value shows just its
        // prefix.
        tv_Message.setText(message);
        tv_Heading.setText("Please Contact Publisher");
        tv_Email_Id.setText("Email:- "+email_id);
        tv_Contact_No.setText("Phone:- "+contact_num);

        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        // Both contact buttons close the dialog before leaving the app, so returning shows the
        // detail screen.
        btn_Call.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callToPublisher(contact_num);
            }
        });
        btn_Mail.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sendMail(email_id);
            }
        });
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Removes hyphens before dialing, for example "12-34" becomes "1234"; ACTION_CALL needs
     * CALL_PHONE granted, and otherwise the shared builder asks whether to open this app's
     * settings.
     */
    private void callToPublisher(String numberContact)
    {
        numberContact = numberContact.replace("-","");
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:"+numberContact));
        if (ContextCompat.checkSelfPermission(getActivity() ,
                Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
            startActivity(i);

        }else{
            builder.setMessage("Telephone permission required to call");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();

                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getActivity(),"Telephone Permission Required",Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    }
    /**
     * Composes a limit-reached mail to the publisher, addressed to that app through setPackage and
     * wrapped in a chooser; when the package com.google.android.gm is not installed, the tap does
     * nothing.
     */
    private void sendMail(String emailId)
    {
        if (isPackageInstalled("com.google.android.gm", getActivity().getPackageManager())) {

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\"" + AndroidUtilities.getApplicationName(getActivity()) + "\" Mobile app download limit reached");
            // The greeting uses the publisher name of the static catalog, and the subject line
            // uses the application name.
            String body = "Hello " + catalog.getBook().getPublisher_Name() + " Team,\n" +
                    "\n" +
                    "I am unable to download any book in your Augmented Reality Mobile app.\n" +
                    "The app says \"Maximum Download Limit Reached!\".\n" +
                    "Kindly resolve this issue so that I can use this app with my books.\n" +
                    "\n" +
                    "Regards,";

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{"support@mail.example"});
            emailIntent.setType("text/html");
            emailIntent.setPackage("com.google.android.gm");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        }
    }
    /**
     * A NameNotFoundException from the lookup means the package is absent and returns false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Opens this app's details screen in system settings, where the user can grant the call
     * permission by hand.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }
    /**
     * Login-required dialog; Login starts LoginActivity in a cleared task and finishes the host,
     * so the back button cannot return to this screen, while the cross only closes the dialog.
     */
    public void showPopUpForLogin(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View view1 = layoutInflater.inflate(R.layout.pop_up_login, null);
        LinearLayout ll = (LinearLayout)view1.findViewById(R.id.ll_Scratch_Code);
        TextView tv_Message = (TextView) view1.findViewById(R.id.tv_Body);
        ImageView cross = (ImageView)view1.findViewById(R.id.imv_close);
        Button login = (Button) view1.findViewById(R.id.btn_Login);
        tv_Message.setText(message);

        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        login.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }
    /**
     * Asks whether this user has activated the book; status "1" reports actionType directly, "0"
     * opens a fresh activation-code dialog that carries the same actionType, and anything else
     * shows the failure toast.
     */
    private void getUserBookActivationStatus(long bookId, final String emailId, final int actionType){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.getUserBookActivationStatus(emailId,bookId, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = "";
                        String message = "";
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        if (isValid(jsonObject, "message")) {
                            message = jsonObject.getString("message");
                        }
                        if (status.equals("1")) {
                            onButtonPressed(actionType);
                        } else if (status.equals("0")) {
                            showPopUpBookScratch(getActivity(), true, "",actionType);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(),"Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }

        });


    }

    /**
     * Checks the publisher's download limit; status "0" reports ACTION_ACTIVATE, "1" shows the
     * limit dialog with the publisher's contacts, "2" stores 2 in preferences for
     * updateBookDownloadingLimit and then activates, and anything else shows the failure toast.
     */
    private void getBookDownloadingLimitStatus(long publisherId){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.getBookDownloadingLimitStatus(publisherId, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = "";
                        String contact_num = "";
                        String email_id = "";
                        String message = "";
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        if (isValid(jsonObject, "message")) {
                            message = jsonObject.getString("message");
                        }
                        if (isValid(jsonObject, "email_id")) {
                            email_id = jsonObject.getString("email_id");
                            if (email_id == null) {
                                email_id = "";
                            }
                        }
                        if (isValid(jsonObject, "contact_num")) {
                            contact_num = jsonObject.getString("contact_num");
                            if (contact_num == null) {
                                contact_num = "";
                            }
                        }

                        if (status.equals("0")) {
                            onButtonPressed(ACTION_ACTIVATE);
                        } else if (status.equals("1")) {
                            showPopUpBookDownloadinLimit(getActivity(), message, contact_num, email_id);
                        } else if (status.equals("2")) {
                            mySharedPreference.setBookDownloadinfLimitStatus(2);
                            onButtonPressed(ACTION_ACTIVATE);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(),"Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * Reports a download to the server for the current publisher, but only when
     * getBookDownloadingLimitStatus stored 2; the stored value stays 2, so each call repeats the
     * request until onCreate resets it.
     */
    public void updateBookDownloadingLimit(){
        final long publisherId = catalog.getBook().getPublisherId();
        int status = mySharedPreference.getBookDownloadinfLimitStatus();
        if (status == 2){
            final CustomProcessBarDialog customProcessBarDialog = new CustomProcessBarDialog(getActivity());
            customProcessBarDialog.showPop();
            DataSource dataSource = new DataSource(getActivity());
            dataSource.updateBookDownloadingLimit(publisherId, new DataSource.JSONObjectApiCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    customProcessBarDialog.dismissPopUp();
                    if (jsonObject != null) {
                        try {
                            String status = "";
                            String message = "";
                            if (isValid(jsonObject, "status")) {
                                status = jsonObject.getString("status");
                            }
                            if (isValid(jsonObject, "message")) {
                                message = jsonObject.getString("message");
                            }
                            // Status "0" or "1" counts as success with nothing further shown; any
                            // other reply shows the failure toast.
                            if (status.equals("0")||status.equals("1")) {

                            } else {
                                onFailure(null);
                            }
                        } catch (Exception e) {
                            onFailure(null);
                        }
                    } else {
                        onFailure(null);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    customProcessBarDialog.dismissPopUp();
                    if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                        Toast.makeText(getActivity(),"Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                    }
                }

            });
        }

    }
    /**
     * Checks an entered activation code; status "1" reports the pending actionType, and "0"
     * reopens the code dialog with the server message, so the user can retry until a code is
     * accepted or the dialog is closed.
     */
    private void verificationBookActivationCode(long bookId, String emailId, String code, final int actionType) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource dataSource = new DataSource(getActivity());
        dataSource.verificationBookActivationCode(emailId,bookId, code, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        String status = "";
                        String message = "";
                        if (isValid(jsonObject, "status")) {
                            status = jsonObject.getString("status");
                        }
                        if (isValid(jsonObject, "message")) {
                            message = jsonObject.getString("message");
                        }
                        if (status.equals("1")) {
                            onButtonPressed(actionType);
                        } else if (status.equals("0")) {
                            showPopUpBookScratch(getActivity(), false, message,actionType);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(),"Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }

        });
    }
    /**
     * Two-step dialog: the first screen picks email or WhatsApp, which swaps in that input and the
     * Send button and records the choice in flag[0], a one-element array because the anonymous
     * listeners can only capture effectively final locals.
     */
    public void showPopUpForGetPDF(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View view1 = layoutInflater.inflate(R.layout.pop_up_get_pdf, null);

        TextView tv_Message = (TextView) view1.findViewById(R.id.tv_Body);
        ImageView cross = (ImageView)view1.findViewById(R.id.imv_close);
        ImageButton ib_Email = (ImageButton) view1.findViewById(R.id.ib_email);
        ImageButton ib_Whatsapp = (ImageButton) view1.findViewById(R.id.ib_whatsapp);
        final EditText et_Email = (EditText) view1.findViewById(R.id.et_email_id);
        final EditText et_Whatsapp = (EditText) view1.findViewById(R.id.et_whatsapp);
        final LinearLayout ll_Email_Screen = (LinearLayout) view1.findViewById(R.id.ll_email_screen);
        final LinearLayout ll_Whatsapp_Screen = (LinearLayout) view1.findViewById(R.id.ll_whatsapp_screen);
        final LinearLayout ll_First_Screen = (LinearLayout) view1.findViewById(R.id.ll_first_screen);
        final Button send = (Button) view1.findViewById(R.id.btn_Send);
        final int flag[] = new int[1];
        tv_Message.setText(message);

        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        ib_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_First_Screen.setVisibility(View.GONE);
                ll_Whatsapp_Screen.setVisibility(View.GONE);
                ll_Email_Screen.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);
                flag[0] = 1;
            }
        });
        ib_Whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_First_Screen.setVisibility(View.GONE);
                ll_Email_Screen.setVisibility(View.GONE);
                ll_Whatsapp_Screen.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);
                flag[0] = 2;
            }
        });

        send.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flag[0] is still 0 until a channel is picked, so Send then falls to the default
                // toast.
                switch (flag[0])
                {
                    case 1:
                        if (et_Email.getText().toString().trim().equals(""))
                        {
                            et_Email.setError("required!");
                            et_Email.requestFocus();
                        }else {
                            // The trimmed address must match Patterns.EMAIL_ADDRESS; the dialog
                            // closes only after the server accepts the mail request, and on
                            // failure it stays open for another try.
                            if (!Patterns.EMAIL_ADDRESS.matcher(et_Email.getText().toString().trim()).matches())
                            {
                                et_Email.setError("required valid email!");
                                et_Email.requestFocus();
                            }else {
                                new DataSource(getActivity()).mailMePDF(et_Email.getText().toString().trim(), bookId, new DataSource.MyApiCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        alertDialog.dismiss();
                                        Toast.makeText(getActivity(), R.string.pdf_sent_success, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        Toast.makeText(getActivity(), R.string.retry_message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                        break;
                    case 2:
                        if (et_Whatsapp.getText().toString().trim().equals(""))
                        {
                            et_Whatsapp.setError("required!");
                            et_Whatsapp.requestFocus();
                        }else {
                            // Exactly ten characters after trimming; for example "98765 43210"
                            // keeps its inner space, counts 11 and is rejected.
                            if (et_Whatsapp.getText().toString().trim().length()!=10)
                            {
                                et_Whatsapp.setError("required valid whatsapp number!");
                                et_Whatsapp.requestFocus();
                            }else {
                                Toast.makeText(getActivity(),"Send Whatsapp",Toast.LENGTH_LONG).show();
                            }
                        }

                        break;
                    default:
                        Toast.makeText(getActivity(), "Some Technical Issue", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        });
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }
    /**
     * Update-required dialog; its button switches to update mode and starts activation again from
     * DEFAULT, while the cross only closes it.
     */
    public void showPopUpForUpdateBook(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view1 = layoutInflater.inflate(R.layout.pop_up_book_updation, null);

        TextView tv_Message = (TextView) view1.findViewById(R.id.tv_Body);
        ImageView cross = (ImageView)view1.findViewById(R.id.imv_close);
        Button delete = (Button) view1.findViewById(R.id.btn_Delete_Book);
        tv_Message.setText(message);

        builder.setView(view1);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                setProgress(0);
                book_update = 1;
                setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);

                // Re-derives the mode from the server values kept in catalogs, the same mapping
                // getCatalogDetails uses in update mode, so the download matches what the server
                // describes.
                android_ar = catalogs.get(0).getBook().getAndroid_ar();
                if (catalogs.get(0).getBook().getAndroid_ar() == 1) {
                    catalogs.get(0).getBook().setAr_nonar(1);
                    ar_nonar = 1;
                } else {
                    if (catalogs.get(0).getBook().getAr_nonar() == 3) {
                        catalogs.get(0).getBook().setAr_nonar(3);
                        ar_nonar = 3;
                    } else {
                        catalogs.get(0).getBook().setAr_nonar(2);
                        ar_nonar = 2;
                    }
                }

                // The host gets the refreshed entry and the update flag before ACTION_ACTIVATE is
                // reported, so it can act on both.
                if (getActivity() instanceof CatalogDetailsGahootActivity) {
                    ((CatalogDetailsGahootActivity) getActivity()).setData(catalogs.get(0));
                    ((CatalogDetailsGahootActivity) getActivity()).setUpdateBookFlag(1);
                }

                onButtonPressed(ACTION_ACTIVATE);
            }
        });
        cross.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
