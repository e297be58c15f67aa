/*
 * Loads one catalog entry by book id and drives a details screen and its download button. After
 * the view is created, getCatalogDetails fetches the entry through DataSource and resolveMode
 * settles the book's type from the arguments or the server. The catalog then goes to the host
 * activity, the book is drawn, and the button is set from downloadStatus. The host changes that
 * status through setDownloadStatus and refreshDownloadStatus and reports progress through
 * setProgress. A tap on the main button leads to a cancel, a download-limit check before the
 * download, an update dialog, or a scan or play action, each reported to the host. The host
 * context must implement OnFragmentInteractionListener.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One book's details, fetched by id, with the get / scan button that follows the download status.
 * Button actions go to the host as onFragmentInteraction(the tag this fragment was added with,
 * ACTION_*); the host gets the catalog through setData. CatalogDetailsGahootFragment is the fuller
 * variant of this screen.
 */
public class CatalogDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Action codes passed to the host's onFragmentInteraction.
     */
    public static final int ACTION_DOWNLOAD = 0, ACTION_SCAN = 1, ACTION_CANCEL = 2, ACTION_OPEN_PDF = 3, ACTION_MAIL_ME_PDF = 4, ACTION_MY_TAGS = 5;
    /**
     * Keys of the argument bundle built by arguments().
     */
    private static final String BOOK_ID = "book_id", IS_FREE_BOOK = "is_free_book", AR_NONAR = "ar_nonar", ANDROID_AR = "android_ar", BOOK_UPDATE = "book_update";

    /**
     * Protected so that a subclass's resolveMode can set them. onClick and refreshDownloadStatus
     * read them to pick the button's action and label.
     */
    protected int ar_nonar, android_ar;
    private long bookId;
    /**
     * Starts at 0 from the arguments. The update dialog sets it to 1, and refreshDownloadStatus
     * sets it back to 0 once a download is running; resolveMode reads it to choose whose values
     * apply.
     */
    private int book_update;
    private Catalog catalog;
    /**
     * Starts as DEFAULT and changes only through setDownloadStatus, which the host or the update
     * dialog calls.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private OnFragmentInteractionListener mListener;
    private MySharedPreference mySharedPreference;
    private View viewContent, viewError, viewProgress, btnMyTags;
    private ContentLoadingProgressBar clpProgress;
    private Button btnActivate;
    private ProgressBar pbProgress;
    private TextView tvPercent;
    /**
     * Time of the last accepted tap, used to ignore taps that come within 500 ms of it.
     */
    private long lastClickTime;

    public static CatalogDetailsFragment newInstance(long bookId, int isFreeBook, int arNonar, int android_ar, int book_update) {
        CatalogDetailsFragment fragment = new CatalogDetailsFragment();
        fragment.setArguments(arguments(bookId, isFreeBook, arNonar, android_ar, book_update));
        return fragment;
    }

    /**
     * Package-private so that a subclass's newInstance builds the same bundle.
     */
    static Bundle arguments(long bookId, int isFreeBook, int arNonar, int android_ar, int book_update) {
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(IS_FREE_BOOK, isFreeBook);
        args.putInt(AR_NONAR, arNonar);
        args.putInt(ANDROID_AR, android_ar);
        args.putInt(BOOK_UPDATE, book_update);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance or
        // arguments().
        bookId = getArguments().getLong(BOOK_ID);
        ar_nonar = getArguments().getInt(AR_NONAR);
        android_ar = getArguments().getInt(ANDROID_AR);
        book_update = getArguments().getInt(BOOK_UPDATE);
        mySharedPreference = new MySharedPreference(getContext());
        // As in CatalogDetailsGahootFragment: only a limit check of this screen stores status 2.
        mySharedPreference.setBookDownloadinfLimitStatus(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewContent = view.findViewById(R.id.llContent);
        viewError = view.findViewById(R.id.error);
        viewProgress = view.findViewById(R.id.downloding_inProgress);
        clpProgress = view.findViewById(R.id.clpProgress);
        btnActivate = view.findViewById(R.id.btnActivate);
        pbProgress = view.findViewById(R.id.pbProgress);
        tvPercent = view.findViewById(R.id.tvPercent);
        btnMyTags = view.findViewById(R.id.btn_ViewPages);
        // One listener serves all seven buttons, and onClick tells them apart by id.
        for (int id : new int[]{R.id.btnActivate, R.id.btn_cross, R.id.btn_ViewPages, R.id.btn_Get_PDF, R.id.btnMailMe, R.id.btnFirst, R.id.btnSecond}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The fetch starts only after the views are bound, because its callbacks show and hide
        // them.
        getCatalogDetails();
    }

    private void getCatalogDetails() {
        viewContent.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        clpProgress.show();
        new DataSource(getActivity()).getCatalogDetail(2, bookId, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // A result that is not a list, or an empty list, counts as a failure and shows the
                // error view, which offers retry and settings buttons.
                if (!(result instanceof ArrayList) || ((ArrayList) result).isEmpty()) {
                    onFailure(null);
                    return;
                }
                clpProgress.hide();
                // The view may have been destroyed while the request was running, so the fragment
                // stops before touching it; the progress bar was already hidden just above.
                if (getView() == null) {
                    return;
                }
                catalog = (Catalog) ((ArrayList) result).get(0);
                // The type is resolved before setData, so the host receives the book with its
                // adjusted ar_nonar.
                resolveMode(catalog.getBook());
                if (getActivity() instanceof CatalogDetailsActivity) {
                    ((CatalogDetailsActivity) getActivity()).setData(catalog);
                } else if (getActivity() instanceof CatalogDetailActivity) {
                    ((CatalogDetailActivity) getActivity()).setData(catalog);
                }
                showBook(catalog.getBook());
                // Any status the host set before the details arrived was ignored by
                // refreshDownloadStatus, so it is applied now.
                refreshDownloadStatus();
            }

            @Override
            public void onFailure(Throwable error) {
                clpProgress.hide();
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same rule as CatalogDetailsGahootFragment: on an open the arguments decide the book's type
     * (android_ar 1 gives 1, ar_nonar 3 stays 3, else 2); during an update the server's values do.
     */
    protected void resolveMode(Book book) {
        if (book_update == 0) {
            // On an open only the Book is changed, and the fields keep the argument values. For
            // example, the arguments ar_nonar 0 and android_ar 0 give the book 2, but the field
            // ar_nonar stays 0 for onClick.
            book.setAr_nonar(android_ar == 1 ? 1 : ar_nonar == 3 ? 3 : 2);
        } else {
            android_ar = book.getAndroid_ar();
            // The server's values decide here. For example, android_ar 0 with a server ar_nonar of
            // 3 gives 3, while a server ar_nonar of 1 with android_ar 0 gives 2.
            ar_nonar = android_ar == 1 ? 1 : book.getAr_nonar() == 3 ? 3 : 2;
            book.setAr_nonar(ar_nonar);
        }
    }

    private void showBook(Book book) {
        View view = getView();
        viewContent.setVisibility(View.VISIBLE);
        // getView is non-null here because the caller returned early when it was null.
        MyUtils.loadImage((ImageView) view.findViewById(R.id.iv_BookImage), catalog.getImage_url());
        ((TextView) view.findViewById(R.id.tv_bookName)).setText(book.getName());
        ((TextView) view.findViewById(R.id.tv_publisher_name)).setText(book.getPublisher_Name());
        ((TextView) view.findViewById(R.id.bookDetail)).setText(book.getDescription());
        TextView age = view.findViewById(R.id.tv_age);
        if (AndroidUtilities.isStringValid(book.getAge())) {
            age.setText(Html.fromHtml("<b>" + getString(R.string.catalog_details_age) + "</b> " + book.getAge()));
        } else {
            age.setVisibility(View.GONE);
        }
        // The PDF button appears only when the book has a valid PDF URL.
        view.findViewById(R.id.btn_Get_PDF).setVisibility(AndroidUtilities.isStringValid(book.getPdfUrl()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime is monotonic, so the 500 ms gap holds even if the wall clock changes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btnActivate:
                // While a download is running, the main button cancels it.
                if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                    onButtonPressed(ACTION_CANCEL);
                } else if (downloadStatus != DownloadHelper.DownloadStatus.DOWNLOADED) {
                    getBookDownloadingLimitStatus();
                } else if ((ar_nonar == 2 && android_ar == 1) || (ar_nonar != 2 && android_ar == 0)) {
                    showPopUpForUpdateBook(getActivity(), "You need to update the book in order to proceed.");
                } else {
                    // Matches the label from refreshDownloadStatus: ar_nonar 2 shows "play" and
                    // opens the tags, any other value shows "scan" and scans.
                    onButtonPressed(ar_nonar == 2 ? ACTION_MY_TAGS : ACTION_SCAN);
                }
                break;
            case R.id.btn_cross:
                onButtonPressed(ACTION_CANCEL);
                break;
            case R.id.btn_ViewPages:
                onButtonPressed(ACTION_MY_TAGS);
                break;
            case R.id.btn_Get_PDF:
                onButtonPressed(ACTION_OPEN_PDF);
                break;
            case R.id.btnMailMe:
                onButtonPressed(ACTION_MAIL_ME_PDF);
                break;
            case R.id.btnFirst:
                // Retries the fetch after a failure.
                getCatalogDetails();
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(getActivity());
                break;
        }
    }

    private void onButtonPressed(int action) {
        if (mListener != null) {
            // The fragment's tag tells the host which fragment sent the action; without a listener
            // the action is dropped.
            mListener.onFragmentInteraction(getTag(), action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement the listener.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old host.
        mListener = null;
    }

    /** Shows the status on the button and the progress row; nothing before the details arrive. */
    public void refreshDownloadStatus() {
        // Does nothing until the details have arrived, and the details callback calls this again
        // afterwards.
        if (catalog == null || getView() == null) {
            return;
        }
        boolean downloading = downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING;
        viewProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        btnActivate.setVisibility(downloading ? View.GONE : View.VISIBLE);
        btnMyTags.setVisibility(downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED ? View.VISIBLE : View.GONE);
        if (downloading) {
            // Once a download runs, the pending update is over, and a later resolveMode goes back
            // to the arguments.
            book_update = 0;
        } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
            // The label matches the action that onClick takes for a downloaded book.
            btnActivate.setText(ar_nonar == 2 ? R.string.play : R.string.scan);
        } else {
            btnActivate.setText(catalog.getBook().isCommingSoon() ? R.string.comingsoon : R.string.download);
        }
    }

    public void setProgress(int value) {
        // For example, 42 shows "42%", since %% prints a literal percent sign.
        tvPercent.setText(String.format("%d%%", value));
        pbProgress.setProgress(value);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Only stores the status; refreshDownloadStatus must run afterwards for the screen to show it.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * The publisher's download limit: "0" or "2" lets the download start (2 is stored so that
     * updateBookDownloadingLimit reports the download), "1" shows the publisher's contact.
     */
    private void getBookDownloadingLimitStatus() {
        new DataSource(getActivity()).getBookDownloadingLimitStatus(catalog.getBook().getPublisherId(), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String status = jsonObject.optString("status");
                // Only "0" and "2" let the download start.
                if (status.equals("0") || status.equals("2")) {
                    if (status.equals("2")) {
                        // Status 0 leaves the 0 that onCreate stored, so
                        // updateBookDownloadingLimit later reports nothing.
                        mySharedPreference.setBookDownloadinfLimitStatus(2);
                    }
                    onButtonPressed(ACTION_DOWNLOAD);
                } else if (status.equals("1")) {
                    new AlertDialog.Builder(getActivity()).setTitle("Please Contact Publisher")
                            .setMessage(jsonObject.optString("message") + "\nEmail:- " + jsonObject.optString("email_id")
                                    + "\nPhone:- " + jsonObject.optString("contact_num"))
                            .setPositiveButton(R.string.ok, null).show();
                } else {
                    // A status outside 0, 1 and 2 is treated like a request failure and shows the
                    // same toast.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showFailure();
            }
        });
    }

    /** Reports a finished download to the server when the limit check stored status 2. */
    public void updateBookDownloadingLimit() {
        // Only the 2 stored by this screen's limit check leads to a report, because onCreate
        // resets the value to 0.
        if (mySharedPreference.getBookDownloadinfLimitStatus() != 2) {
            return;
        }
        new DataSource(getActivity()).updateBookDownloadingLimit(catalog.getBook().getPublisherId(), new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFailure(Throwable error) {
                showFailure();
            }
        });
    }

    private void showFailure() {
        if (getActivity() != null) {
            // The message depends on whether a connection is available at the time of the failure.
            Toast.makeText(getActivity(), AndroidUtilities.isConnectionAvailable(getActivity())
                    ? "Getting some technical issue" : "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The book on the device no longer fits the server's: its button downloads it again as an
     * update, with the server's type.
     */
    public void showPopUpForUpdateBook(Activity activity, String message) {
        // Inflated without a parent because the dialog supplies the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_up_book_updation, null);
        ((TextView) view.findViewById(R.id.tv_Body)).setText(message);
        // Not cancelable, so the dialog closes only through the close icon or the update button.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).setView(view).setCancelable(false).show();
        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_Delete_Book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Progress restarts at 0 for the new download.
                setProgress(0);
                // Set before resolveMode so that the server's values decide the book's type this
                // time.
                book_update = 1;
                // The book no longer counts as downloaded, so the main button goes back to the
                // download state.
                setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
                resolveMode(catalog.getBook());
                // The host receives the re-resolved catalog and the update flag before the
                // download action arrives.
                if (getActivity() instanceof CatalogDetailsActivity) {
                    ((CatalogDetailsActivity) getActivity()).setData(catalog);
                    ((CatalogDetailsActivity) getActivity()).setUpdateBookFlag(1);
                }
                onButtonPressed(ACTION_DOWNLOAD);
            }
        });
    }
}
