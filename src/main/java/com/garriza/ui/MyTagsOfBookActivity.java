/*
 * Lists the pages of one book and runs the download of a single page. The popup reports actions
 * through onFragmentInteraction. Download starts and binds DownloadService, whose listener sends
 * progress to the popup. When the download finishes, the listener stops the service, reads the
 * page's text file into a tag, saves it and refreshes the list. Play hands the page to the list
 * fragment. setUpTagData must be called before the popup acts, because every action uses myTag.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.MyTagsOfBookFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;

import java.io.File;

/**
 * The pages of one book (MyTagsOfBookFragment). The download popup that MyTagsAdapter opens for the
 * page given to setUpTagData reports here: download the page zip, save the page, then play it.
 */
public class MyTagsOfBookActivity extends BaseActivity implements OnFragmentInteractionListener {

    private Book book;
    /**
     * Set by setUpTagData and kept across recreation through the saved state bundle.
     */
    private MyTag myTag;
    /**
     * Non-null only while this screen is bound to the service.
     */
    private DownloadService downloadService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadService.MyBinder) service).getService();
            ((DownloadService.MyBinder) service).setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress is dropped when the popup is not attached.
                    ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
                    if (dialog != null && dialog.isAdded()) {
                        dialog.setProgress(progress);
                    }
                }

                @Override
                public void onFinishedDownloading() {
                    // The service is stopped before the page is saved, so a failure in savePage
                    // still leaves no service running.
                    stopDownloadService();
                    savePage();
                    showStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                }

                @Override
                public void onFailure() {
                    stopDownloadService();
                    showStatus(DownloadHelper.DownloadStatus.CANCELLED);
                }

                @Override
                public void onCancelled() {
                    // Cancelling is handled like a failure: the popup shows CANCELLED.
                    onFailure();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };

    public static void launchMyTagsOfBookActivity(Context context, Book book) {
        context.startActivity(new Intent(context, MyTagsOfBookActivity.class).putExtra("book", book));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tags_of_book);
        // The extra is the one put by launchMyTagsOfBookActivity under the key "book".
        book = getIntent().getParcelableExtra("book");
        setupActionBar(book.getName());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_tags_of_book_container, MyTagsOfBookFragment.newInstance(book)).commit();
        } else {
            // Only myTag needs restoring; the fragment manager brings back the list fragment
            // itself.
            myTag = savedInstanceState.getParcelable("myTag");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("myTag", myTag);
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when bound, because unbinding a connection that is not bound throws.
        if (downloadService != null) {
            unbindService(serviceConnection);
            downloadService = null;
        }
        super.onDestroy();
    }

    /** The page that the next download popup is for. */
    public void setUpTagData(MyTag myTag) {
        this.myTag = myTag;
    }

    public ImageTargetDialogFragment getImageTargetDialogFragment() {
        return (ImageTargetDialogFragment) getSupportFragmentManager().findFragmentByTag(ImageTargetDialogFragment.TAG);
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {
        switch (action) {
            // The zip goes to the page's directory as "<trackable name>.zip". A book with id 5 and
            // trackable name "p1" gives the file p1.zip in getTagDirPath(5, "p1").
            case ImageTargetDialogFragment.ACTION_DOWNLOAD:
                // As the scan screen: <trackable>.zip from the popup's zip url, unpacked into the page's directory.
                Intent intent = new Intent(this, DownloadService.class)
                        .putExtra("url", getImageTargetDialogFragment().getZipUrl())
                        .putExtra("path", MyUtils.getTagDirPath(book.getId(), myTag.getTrackableName()))
                        .putExtra("fileName", myTag.getTrackableName() + ".zip");
                // Started and then bound, so the service runs as a started service and its
                // listener is set once the connection arrives.
                startService(intent);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                showStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
                break;
            case ImageTargetDialogFragment.ACTION_PLAY:
                // The popup is closed first, then the list fragment plays the page.
                getImageTargetDialogFragment().dismiss();
                ((MyTagsOfBookFragment) getSupportFragmentManager().findFragmentById(R.id.my_tags_of_book_container)).play(myTag);
                break;
            // Both only flag the running download as cancelled; with no bound service nothing
            // happens.
            case ImageTargetDialogFragment.ACTION_CANCEL:
            case ImageTargetDialogFragment.ACTION_CLOSE:
                if (downloadService != null) {
                    downloadService.setCancelled(true);
                }
                break;
        }
    }

    /**
     * Stops the service even when it is not bound, so a download started before the binding ends
     * too.
     */
    private void stopDownloadService() {
        if (downloadService != null) {
            unbindService(serviceConnection);
        }
        stopService(new Intent(this, DownloadService.class));
        downloadService = null;
    }

    /**
     * Status changes are shown only while the popup is attached.
     */
    private void showStatus(DownloadHelper.DownloadStatus status) {
        ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
        if (dialog != null && dialog.isAdded()) {
            dialog.setDownloadStatus(status);
            dialog.refreshDownloadStatus();
        }
    }

    /** As the scan screen after a download: the page's tag goes to mytags (free books update their row). */
    private void savePage() {
        // The page's "<trackable name>.txt" is read and parsed by initialize with no overlay. A
        // null tag means nothing is saved and the row stays as it was.
        Tag tag = CampaignManager.initialize(this, null, MyUtils.readFileFromPath(new File(
                MyUtils.getTagDirFile(book.getId(), myTag.getTrackableName(), myTag.getTrackableName() + ".txt"))));
        if (tag == null) {
            return;
        }
        // The second argument is 1 for books whose ar_nonar is 2, and 0 for any other value.
        CampaignManager.saveMyTag(tag, book.getAr_nonar() == 2 ? 1 : 0);
        // Marks the in-memory page as downloaded so that the refreshed list shows it without a
        // reload.
        myTag.setIsNotDownload(0);
        myTag.setIs_page_download_status(1);
        MyTagsOfBookFragment fragment = (MyTagsOfBookFragment) getSupportFragmentManager().findFragmentById(R.id.my_tags_of_book_container);
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
