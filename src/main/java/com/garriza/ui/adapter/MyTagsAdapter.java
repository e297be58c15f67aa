/*
 * RecyclerView adapter that shows a list of saved page tags (MyTag) as cards, each with a
 * thumbnail, title, date and like, dislike and delete controls. For pages not yet downloaded it
 * also shows scan and download actions. onBindViewHolder picks one of two row states from the book
 * and the tag's isNotDownload flag, then stores the MyTag on every clickable view with setTag.
 * Click handlers read that tag back and route either to likeTag, dislikeTag or updateTag, or into
 * the download flow. In the download flow, getQuestionOfPageDownload may first show a question
 * dialog whose answer calls back into setOnClickListener(MyTag); otherwise setUpTagData is called
 * on the hosting MyTagsOfBookActivity, followed by showDownloadPopup. Many paths cast context to
 * MyTagsOfBookActivity and fragment to MyRecyclerItemClickListener.MyClickListener, so the adapter
 * depends on hosts of those types.
 */
package com.garriza.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.ui.LoginActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.garriza.ui.fragment.MyTagsFragment;
import com.garriza.ui.fragment.MyTagsOfBookFragment;
import com.garriza.ui.popup.QuestionOfPgaeDownloadDialog;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nortavel.ImageTargetActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the question dialog's listener so that a dialog built in getQuestionOfPageDownload
 * can hand the tag back to setOnClickListener(MyTag), which opens the download popup.
 */
public class MyTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QuestionOfPgaeDownloadDialog.OnClickListener{
    public static final String TAG = MyTagsAdapter.class.getName();

    /**
     * Backing list for all rows. getItemCount reads its size, updateTag removes from it and
     * reloadData replaces it. The constructor keeps the caller's list reference, so removals here
     * also change the caller's list object.
     */
    private List<MyTag> myTags;
    /**
     * Built lazily on the first loadImage call and then reused for every later image.
     */
    private DisplayImageOptions options;
    private LayoutInflater layoutInflater;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Every download, delete-menu and scan path uses this as a MyTagsOfBookActivity or as an
     * Activity, so it must be one for those paths to work.
     */
    public Context context;
    /**
     * Thumbnail and top-area clicks cast this to MyRecyclerItemClickListener.MyClickListener.
     * updateTag checks it against MyTagsFragment and MyTagsOfBookFragment to decide which
     * empty-state view to show.
     */
    private Fragment fragment;
    private AlertDialog.Builder builder;
    /**
     * Replaced with a new instance on every showDownloadPopup call.
     */
    private ImageTargetDialogFragment imageTargetDialogFragment;

    /**
     * Evaluated once per adapter. When true, like-button states are drawn with flat colours from
     * colors instead of drawable shapes.
     */
    private boolean isSdkBelow16 = AndroidUtilities.isSdkBellow16();
    /**
     * Created on the first delete confirmation. db is fetched again from it on each updateTag
     * call.
     */
    MySQLiteHelper mHelper = null;
    SQLiteDatabase db;
    /**
     * Indexed by state: 0 is the neutral like background on old SDKs, 1 is the liked background on
     * old SDKs, and 2 is the disliked background of the dislike button.
     */
    private String colors[] = {"#000000", "#0ead87", "#ff7f66", "#2481bc"};

    MySharedPreference mySharedPreference;
    /**
     * May be null. When it is, every row takes the downloaded branch in onBindViewHolder,
     * regardless of the tag's flags.
     */
    Book book;
    /**
     * Holds the most recent question dialog created by getQuestionOfPageDownload.
     */
    QuestionOfPgaeDownloadDialog questionOfPgaeDownloadDialog;

    /**
     * The Activity becomes context. The list is stored as-is and later mutated by updateTag, so
     * the caller should not expect it to stay unchanged.
     */
    public MyTagsAdapter(Activity context, Fragment fragment, ArrayList<MyTag> arr, Book book) {
        this.context = context;
        this.fragment = fragment;
        this.myTags = arr;
        this.book = book;
        layoutInflater = LayoutInflater.from(context);
        dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
        mySharedPreference = new MySharedPreference(context);
        builder = new AlertDialog.Builder(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = layoutInflater.inflate(R.layout.mytags_item, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemHolder instances.
        final ItemHolder itemHolder = (ItemHolder) holder;
        final MyTag myTag = myTags.get(position);
        // Page not downloaded yet: show scan/download actions and a server thumbnail
        if (book != null && myTag.getIsNotDownload() == 1) {

            // The scan layout is chosen only when the page download status is 0 and the book's
            // ar_nonar is 1; every other combination gets the download layout. For example,
            // ar_nonar 2 with status 0 shows download. In both layouts the page-download icon
            // follows is_download_allowed.
            if (myTag.getIs_page_download_status() == 0 && book.getAr_nonar() == 1) {
                itemHolder.llPageScan.setVisibility(View.VISIBLE);
                itemHolder.llPageDownload.setVisibility(View.GONE);
                if (book.getIs_download_allowed() == 1) {
                    itemHolder.ibPageDownload.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.ibPageDownload.setVisibility(View.GONE);
                }

            } else {
                itemHolder.llPageDownload.setVisibility(View.VISIBLE);
                itemHolder.llPageScan.setVisibility(View.GONE);
                if (book.getIs_download_allowed() == 1) {
                    itemHolder.ibPageDownload.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.ibPageDownload.setVisibility(View.GONE);
                }
            }

            // The visible overlay sits over the disabled controls of a not-downloaded row. Tapping
            // it routes by book type: ar_nonar 2 goes to the question check or straight to the
            // popup, and any other type opens the popup only if the page download status is 1,
            // otherwise it starts a scan.
            itemHolder.llTransparantTop.setVisibility(View.VISIBLE);
            itemHolder.llTransparantTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The MyTag set at the end of binding is read back from the view, so the
                    // handler acts on whatever tag the view currently carries.
                    MyTag myTagOnCurrentView = (MyTag) v.getTag();
                    if (book != null && book.getAr_nonar() == 2) {
                        if (book != null && book.getIs_page_questions() == 1) {
                            // The question lookup needs the network. When offline, only a toast is
                            // shown and nothing else happens.
                            if (AndroidUtilities.isConnectionAvailable(MyTagsAdapter.this.context)) {
                                getQuestionOfPageDownload(myTagOnCurrentView, book.getPublisherId(), book.getId(), myTagOnCurrentView.getTrackableName());
                            } else {
                                Toast.makeText(MyTagsAdapter.this.context, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            ((MyTagsOfBookActivity) context).setUpTagData(myTagOnCurrentView);
                            showDownloadPopup(myTagOnCurrentView, false);
                        }
                    } else {
                        if (book != null && myTagOnCurrentView.getIs_page_download_status() == 1) {
                            ((MyTagsOfBookActivity) context).setUpTagData(myTagOnCurrentView);
                            showDownloadPopup(myTagOnCurrentView, false);
                        } else {
                            // startScan checks the camera permission before it launches anything.
                            startScan(book, context);
                        }
                    }
                }
            });

            // The question route applies only when ar_nonar is 2 and page questions are enabled.
            // Every other book goes straight to the popup, without the minimum-scan check that
            // ibPageDownload applies.
            itemHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyTag myTagOnCurrentView = (MyTag) view.getTag();
                    if (book != null && book.getAr_nonar() == 2 && book.getIs_page_questions() == 1) {
                        if (AndroidUtilities.isConnectionAvailable(MyTagsAdapter.this.context)) {
                            getQuestionOfPageDownload(myTagOnCurrentView, book.getPublisherId(), book.getId(), myTagOnCurrentView.getTrackableName());
                        } else {
                            Toast.makeText(MyTagsAdapter.this.context, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ((MyTagsOfBookActivity) context).setUpTagData(myTagOnCurrentView);
                        showDownloadPopup(myTagOnCurrentView, false);
                    }
                }
            });

            itemHolder.ibPageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyTag myTagOnCurrentView = (MyTag) view.getTag();
                    if (book != null && book.getAr_nonar() == 2 && book.getIs_page_questions() == 1) {
                        if (AndroidUtilities.isConnectionAvailable(MyTagsAdapter.this.context)) {
                            getQuestionOfPageDownload(myTagOnCurrentView, book.getPublisherId(), book.getId(), myTagOnCurrentView.getTrackableName());
                        } else {
                            Toast.makeText(MyTagsAdapter.this.context, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The scanned-page count comes from the database for this book and its
                        // ar_nonar, and it gates the download. For example, if the minimum is 3
                        // and 1 page is scanned, the message reads "Please scan at least 3 pages
                        // ... [No. of pages scanned : 1]" and the popup offers a scan instead of
                        // the download.
                        int scannedPagesCount = DBSource.getScannedPageCount(context, book.getId(), book.getAr_nonar());
                        if (scannedPagesCount < book.getMinimum_scans()) {
                            String message;
                            // A minimum of exactly 1 gets the singular wording; any other minimum
                            // is placed into the plural sentence.
                            if (book.getMinimum_scans() == 1) {
                                message = "Please scan at least 1 page to activate download feature. \n\n[No. of pages scanned : " + scannedPagesCount + "]";
                            } else {
                                message = "Please scan at least " + book.getMinimum_scans() + " pages to activate download feature. \n\n[No. of pages scanned : " + scannedPagesCount + "]";
                            }
                            showPopUpForPageScanInstruction(message);
                        } else {
                            ((MyTagsOfBookActivity) context).setUpTagData(myTagOnCurrentView);
                            showDownloadPopup(myTagOnCurrentView, false);
                        }
                    }


                }
            });

            // Scan ignores the row's tag and scans the whole book held by the adapter.
            itemHolder.btnPageScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyTag myTagOnCurrentView = (MyTag) view.getTag();
                    startScan(book, context);
                }
            });

            // Like, dislike, delete and thumbnail clicks are disabled while the page is not
            // downloaded. INVISIBLE keeps the date's space in the layout so rows don't shift.
            itemHolder.ivProduct.setEnabled(false);
            itemHolder.tvBtnLike.setEnabled(false);
            itemHolder.tvBtnDislike.setEnabled(false);
            itemHolder.tvBtnDelete.setEnabled(false);
            itemHolder.tvDate.setVisibility(View.INVISIBLE);
            // The thumbnail URL is built from the server base, book id and trackable name. For
            // book 12 and trackable p5 it gives
            // <server>rebookPortal/books/12/p5/content/p5_small.png.
            String url = DataSource.getServerUrl() + "rebookPortal/books/" + book.getId() + "/" + myTag.getTrackableName() + "/content/" + myTag.getTrackableName() + "_small.png";
            loadImage(url, itemHolder.ivProduct);
        } else {
            // Holders are recycled, so this branch resets every view the other branch changes.
            // Without it, a reused holder would keep scan or download controls and disabled
            // buttons from a previous row.
            itemHolder.ibPageDownload.setVisibility(View.GONE);
            itemHolder.llPageDownload.setVisibility(View.GONE);
            itemHolder.llPageScan.setVisibility(View.GONE);
            itemHolder.llTransparantTop.setVisibility(View.INVISIBLE);
            itemHolder.ivProduct.setEnabled(true);
            itemHolder.tvBtnLike.setEnabled(true);
            itemHolder.tvBtnDislike.setEnabled(true);
            itemHolder.tvBtnDelete.setEnabled(true);
            itemHolder.tvDate.setVisibility(View.VISIBLE);
            loadImage(myTag.getThumbImageUrl(), itemHolder.ivProduct);
        }
        itemHolder.tvBookName.setText(myTag.getBookName());
        itemHolder.tvTitle.setText(myTag.getName());
        // Formatted as day/month/four-digit year by getFormattedDate.
        itemHolder.tvDate.setText(getFormattedDate(myTag.getTagDate()));


        // Like status 0 is neutral, 1 is liked, and any other value (dislikeTag sets 2) is shown
        // as disliked. Each branch sets both buttons so no state leaks from a recycled holder.
        if (myTag.getLikeStatus() == 0) {
            // View.setBackground exists only from API 16, so older devices get a plain colour on
            // both the text and its container.
            if (isSdkBelow16) {
                itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
                itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
            } else {
                itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
            }
            itemHolder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
            itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.like));
            itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
        } else if (myTag.getLikeStatus() == 1) {
            if (isSdkBelow16) {
                itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[1]));
                itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[1]));
            } else {
                itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.liked_button_shape));
            }
            itemHolder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
            itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.liked));
            itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
        } else {
            if (isSdkBelow16) {
                itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
                itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
            } else {
                itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
            }
            itemHolder.tvBtnDislike.setBackgroundColor(Color.parseColor(colors[2]));
            itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.disliked));
            itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.like));
        }

        // Thumbnail and top-area taps are delegated to the fragment with the position captured at
        // bind time. A fragment that doesn't implement MyClickListener would fail on this cast.
        itemHolder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyRecyclerItemClickListener.MyClickListener)fragment).onClick(v, position);
            }
        });

        itemHolder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyRecyclerItemClickListener.MyClickListener)fragment).onClick(v, position);
            }
        });

        // Both the like text and its container toggle the like, so a tap anywhere on the like area
        // behaves the same.
        itemHolder.tvBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTag myTagOnCurrentView = (MyTag) v.getTag();
                likeTag(itemHolder, myTagOnCurrentView);
            }
        });

        itemHolder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTag myTagOnCurrentView = (MyTag) v.getTag();
                likeTag(itemHolder, myTagOnCurrentView);
            }
        });

        itemHolder.tvBtnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTag myTagOnCurrentView = (MyTag) v.getTag();
                dislikeTag(itemHolder, myTagOnCurrentView);
            }
        });

        // Delete is routed to updateTag, which asks for confirmation before removing any files.
        itemHolder.tvBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTag myTagOnCurrentView = (MyTag) v.getTag();
                updateTag(position, myTagOnCurrentView);
            }
        });

        // The handlers above call getTag on these views, so each view must receive the current
        // row's MyTag on every bind.
        itemHolder.ivProduct.setTag(myTag);
        itemHolder.tvBtnLike.setTag(myTag);
        itemHolder.tvBtnDislike.setTag(myTag);
        itemHolder.tvBtnDelete.setTag(myTag);
        itemHolder.btnDownload.setTag(myTag);
        itemHolder.btnPageScan.setTag(myTag);
        itemHolder.llTransparantTop.setTag(myTag);
        itemHolder.llTopView.setTag(myTag);
        itemHolder.ibPageDownload.setTag(myTag);
    }

    @Override
    public int getItemCount() {
        // Follows the current list, which shrinks as updateTag removes rows.
        return myTags.size();
    }

    /**
     * Every caller first calls setUpTagData on the activity. This method then creates a new
     * ImageTargetDialogFragment for the tag's book id, trackable name and publisher id, shows it,
     * and requests a rewarded video ad.
     */
    private void showDownloadPopup(MyTag myTagOnCurrentView, boolean isLoadNewAdd) {
        imageTargetDialogFragment = ((MyTagsOfBookActivity) context).getImageTargetDialogFragment();
        if (((MyTagsOfBookActivity) context).getImageTargetDialogFragment() != null) {
            imageTargetDialogFragment = null;
        }

        // The transaction comes from the activity's support fragment manager; show() adds the
        // dialog and commits it.
        FragmentTransaction fragmentTransaction = ((MyTagsOfBookActivity) context).getSupportFragmentManager().beginTransaction();
        imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(
                myTagOnCurrentView.getBookId(),
                myTagOnCurrentView.getTrackableName(),
                true,
                false,
                false,
                myTagOnCurrentView.getBookPublisherId());
        imageTargetDialogFragment.show(fragmentTransaction, "ImageTargetDialogFragment");
        // Set after show, which makes back presses and outside touches leave the popup open.
        imageTargetDialogFragment.setCancelable(false);

        // The ad is requested with the activity while the dialog is already on screen.
        ImageTargetDialogFragment.loadRewardedVideoAd((Activity) context);

        if (isLoadNewAdd) {
            imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
        } else {
            imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
        }
    }

    /**
     * Builds a new formatter on each call, producing zero-padded day and month followed by a
     * four-digit year.
     */
    private String getFormattedDate(Date date_of_created) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date_of_created);
    }

    /**
     * Toggles only between liked (1) and neutral (0). A disliked tag (2) becomes liked because
     * only a current value of 1 leads to unlike. The dislike button is reset in every case, so the
     * two states never show together.
     */
    private void likeTag(ItemHolder itemHolder, MyTag myTag) {
        int likeStaus;
        if (myTag.getLikeStatus() == 1) {
            likeStaus = 0; //no
            if (isSdkBelow16) {
                itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
                itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
            } else {
                itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
            }
            itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.like));
        } else {
            likeStaus = 1; //like
            if (isSdkBelow16) {
                itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[1]));
                itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[1]));
            } else {
                itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.liked_button_shape));
            }
            itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.liked));
        }

        // The model is updated before the database call, so actionUpdateTag receives the new value
        // and later binds draw the same state.
        myTag.setLikeStatus(likeStaus);
        itemHolder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
        itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
        // Sends the new like status together with the tag's current tag status, isNotDownload and
        // page download status values from the model.
        DBService.actionUpdateTag(context, myTag.getId(), myTag.getLikeStatus(), myTag.getTagStatus(), myTag.getIsNotDownload(), myTag.getIs_page_download_status());
    }

    /**
     * Mirror of likeTag. It toggles between disliked (2) and neutral (0), a liked tag (1) becomes
     * disliked, and the like button is always reset to neutral.
     */
    private void dislikeTag(ItemHolder itemHolder, MyTag myTag) {
        int likeStaus;
        if (myTag.getLikeStatus() == 2) {
            likeStaus = 0; //no
            itemHolder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
            itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
        } else {
            likeStaus = 2; //dislike
            itemHolder.tvBtnDislike.setBackgroundColor(Color.parseColor(colors[2]));
            itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.disliked));
        }

        myTag.setLikeStatus(likeStaus);
        if (isSdkBelow16) {
            itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
            itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
        } else {
            itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
        }
        itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.like));
        DBService.actionUpdateTag(context, myTag.getId(), myTag.getLikeStatus(), myTag.getTagStatus(), myTag.getIsNotDownload(), myTag.getIs_page_download_status());
    }


    /**
     * Despite its name, this asks for confirmation and then deletes the page's local content. On
     * success it marks the tag not downloaded, persists that, removes menu and recording data, and
     * drops the row from the list.
     */
    private void updateTag(final int position, final MyTag myTag) {
        if (mHelper == null) {
            mHelper = new MySQLiteHelper(context);
        }
        // Opened before the dialog because the positive-button handler uses db later for the menu
        // lookup.
        db = mHelper.getReadableDatabase();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getString(R.string.delete));
        alertDialog.setMessage(context.getResources().getString(R.string.page_delete_dialog));
        alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean isDirDeleted;

                // Reloads the book from the database to choose the branch. ar_nonar 2 deletes
                // through deleteFreeBookPage; any other value deletes the tag's directory.
                boolean isBookFree = (new DBSource().getBook(context, myTag.getBookId()).getAr_nonar() == 2);
                if (isBookFree) {
                    isDirDeleted = MyUtils.deleteFreeBookPage(myTag);
                    MyUtils.deleteCache(context);
                    // The cache is cleared even on failure. A failed delete then returns early,
                    // leaving the model, database and list unchanged.
                    if (!isDirDeleted) {
                        return;
                    }
                    // This branch sets tag status 1 while the other branch sets 0. Both set
                    // isNotDownload to 1 and the download status to 0, which sends the tag to the
                    // scan or download layout if it is bound again.
                    myTag.setIsNotDownload(1);
                    myTag.setTagStatus(1);
                    myTag.setIs_page_download_status(0);
                } else {
                    File dir = new File(MyUtils.getTagDirPath(myTag.getBookId(), myTag.getTrackableName()));
                    isDirDeleted = MyUtils.deleteDirectory(dir);
                    MyUtils.deleteCache(context);
                    if (!isDirDeleted) {
                        return;
                    }
                    myTag.setTagStatus(0);
                    myTag.setIsNotDownload(1);
                    myTag.setIs_page_download_status(0);
                }


                DBService.actionUpdateTag(context, myTag.getId(), myTag.getLikeStatus(), myTag.getTagStatus(), myTag.getIsNotDownload(), myTag.getIs_page_download_status());

                // Menu-section rows for the tag are deleted only when the book row has
                // is_book_menu set to 1.
                String sql = "SELECT is_book_menu FROM mybooks where is_book_menu =1 AND _id =" + myTag.getBookId();
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    DBService.actionDeleteMenuSectionWithTag(context, myTag.getId(), myTag.getBookId());
                }
                // The cursor is closed whether or not a matching row was found.
                cursor.close();
                // Recordings tied to this page are removed as well; the final true is passed to
                // the DBSource helper along with the trackable name and book id.
                DBSource.deleteRecordingOfPageOrBook(context, myTag.getTrackableName(), String.valueOf(myTag.getBookId()), true);

                // The row is removed by object. Then rows from position onward are rebound so the
                // position captured in their click handlers matches the shorter list. For example,
                // deleting row 2 of 5 shifts the old row 3 to position 2.
                myTags.remove(myTag);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, myTags.size());
                // After the last row is removed, MyTagsFragment shows its no-items layout and
                // MyTagsOfBookFragment shows its error view. Other fragment types show nothing
                // extra.
                if (myTags.size() == 0) {
                    if (fragment instanceof MyTagsFragment) {
                        ((MyTagsFragment) fragment).llNoItems.setVisibility(View.VISIBLE);
                    } else if (fragment instanceof MyTagsOfBookFragment) {
                        ((MyTagsOfBookFragment) fragment).myErrorView.show();
                    }
                }
            }
        });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.create().cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Looks up every child view once per inflated row so binding doesn't repeat findViewById.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView ivProduct;
        TextView tvBookName;
        TextView tvTitle;
        TextView tvDate;
        TextView tvBtnLike;
        TextView tvBtnDislike;
        TextView tvBtnDelete;
        /**
         * Looked up but not referenced by any binding code in the adapter.
         */
        Button btnUpdate;
        Button btnDownload;
        Button btnPageScan;
        LinearLayout llPageDownload,llPageScan;
        LinearLayout llTopView, llTransparantTop, llLike, llDislike, llDelete;
        ImageButton ibPageDownload;

        public ItemHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
            tvBookName = (TextView) itemView.findViewById(R.id.tvBookTitle);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvBtnLike = (TextView) itemView.findViewById(R.id.tvBtnLike);
            tvBtnDislike = (TextView) itemView.findViewById(R.id.tvBtnDislike);
            tvBtnDelete = (TextView) itemView.findViewById(R.id.tvBtnDelete);
            btnUpdate = (Button) itemView.findViewById(R.id.btnUpdate);
            btnDownload = (Button) itemView.findViewById(R.id.btnPageDownload);
            btnPageScan = (Button) itemView.findViewById(R.id.btnPageScan);
            llPageDownload = (LinearLayout) itemView.findViewById(R.id.llPageDownload);
            llPageScan = (LinearLayout) itemView.findViewById(R.id.llPageScan);
            llTopView = (LinearLayout) itemView.findViewById(R.id.llTopView);
            llTransparantTop = (LinearLayout) itemView.findViewById(R.id.llTransparentTop);
            llLike = (LinearLayout) itemView.findViewById(R.id.llLike);
            llDislike = (LinearLayout) itemView.findViewById(R.id.llDislike);
            llDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);
            ibPageDownload = (ImageButton) itemView.findViewById(R.id.ib_page_download);

            // Rows hosted by MyTagsOfBookActivity hide the book name; other hosts keep it visible.
            if (context instanceof MyTagsOfBookActivity) {
                tvBookName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row. Later deletes in updateTag remove items
     * from this new list.
     */
    public void reloadData(List<MyTag> MyTags) {
        this.myTags = MyTags;
        notifyDataSetChanged();
    }

    /**
     * Loading, empty-URL and failed loads all show the stub drawable. Images are cached in memory
     * and on disk, and RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
     */
    private void loadImage(String url, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        // ImageLoader must be initialised with a configuration before displayImage is called.
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The one-second fade runs only when a bitmap actually arrived.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate(((ImageView) view), 1000);
                }
            }
        });
    }



    /**
     * Called by the question dialog after it finishes. A null tag is ignored; otherwise the same
     * setUpTagData and download-popup sequence runs as on the direct path.
     */
    @Override
    public void setOnClickListener(MyTag myTag) {
        if(myTag!=null){
            ((MyTagsOfBookActivity) context).setUpTagData(myTag);
            showDownloadPopup(myTag, true);
        }
    }

    /**
     * The name-based callback and onDismiss below take no action in this adapter.
     */
    @Override
    public void setOnClickListener(String name) {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Shows a non-cancelable login prompt. The login button clears the current task and starts
     * LoginActivity as a new task, while the close icon only dismisses the dialog.
     */
    public void showPopUpForLogin(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View alertView = LayoutInflater.from(context).inflate(R.layout.pop_up_login, null);
        TextView tvBody = (TextView) alertView.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) alertView.findViewById(R.id.imv_close);
        Button btn_Login = (Button) alertView.findViewById(R.id.btn_Login);
        tvBody.setText(message);
        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes the existing activities, so back does
                // not return to this screen after login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a non-cancelable subscription prompt whose button dismisses it and opens the
     * class-selection dialog.
     */
    public void showPopUpForUserSubscription(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View alertView = LayoutInflater.from(context).inflate(R.layout.pop_up_user_subscription, null);
        TextView tvBody = (TextView) alertView.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) alertView.findViewById(R.id.imv_close);
        Button btn_Subscription = (Button) alertView.findViewById(R.id.btn_Subscription);
        tvBody.setText(message);
        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btn_Subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showPopUpForSubscriptionClassSelection(context);
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * A two-step dialog held in one layout. Class selection is shown first with the details
     * hidden, and Next swaps the two without creating a new dialog.
     */
    public void showPopUpForSubscriptionClassSelection(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View alertView = LayoutInflater.from(context).inflate(R.layout.pop_up_root_user_subscription, null);
        final View layoutClassSelection = (View) alertView.findViewById(R.id.layoutClassSelection);
        TextView tvBody = (TextView) layoutClassSelection.findViewById(R.id.tv_Body);
        final View layoutSubscriptionDetails = (View) alertView.findViewById(R.id.layoutSubscriptionDetails);
        layoutSubscriptionDetails.setVisibility(View.GONE);
        TextView tvBodyOther = (TextView) layoutClassSelection.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) alertView.findViewById(R.id.imv_close);
        Button btn_Next = (Button) layoutClassSelection.findViewById(R.id.btn_Class_Selection_Next);
        tvBody.setText("Select Class");
        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutClassSelection.setVisibility(View.GONE);
                layoutSubscriptionDetails.setVisibility(View.VISIBLE);
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a progress dialog while DataSource checks the subscription. Status "1" opens the
     * download popup, status "0" shows the subscription prompt, and a missing status stays "" and
     * falls into onFailure, as do a null body and any parsing exception.
     */
    private void verifyUserSubscription(final MyTag myTagOnCurrentView, String userToken, long bookId, int requestId) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource dataSource = new DataSource(context);
        dataSource.verifyUserSubscription(userToken, bookId, requestId, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                progressDialog.dismiss();
                if (jObj != null) {
                    try {
                        String status = "";
                        if (isValid(jObj, "status")) {
                            status = jObj.getString("status");
                        }
                        // The message field is read into a local that nothing uses afterwards.
                        if (isValid(jObj, "message")) {
                            String message = jObj.getString("message");
                        }

                        if (status.equals("1")) {
                            ((MyTagsOfBookActivity) context).setUpTagData(myTagOnCurrentView);
                            showDownloadPopup(myTagOnCurrentView, true);
                        } else if (status.equals("0")) {
                            showPopUpForUserSubscription(context, "You need to subscribed");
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

            // The Throwable is ignored. Connectivity is checked again at failure time to choose
            // between the offline toast and the generic error toast.
            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(context)) {
                    Toast.makeText(context, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Asks the server whether this page has a question before download. A status of 1 shows the
     * question dialog with this adapter as its listener; any other status goes straight to
     * setUpTagData and the download popup.
     */
    public void getQuestionOfPageDownload(final MyTag myTagOnCurrentView, long publisherId, long bookId,String trackableName) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Verifying please wait...");
        progressDialog.show();

        DataSource dataSource = new DataSource(context);
        dataSource.getQuestionOfPageDownload(publisherId, bookId,trackableName, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                progressDialog.dismiss();
                if (jObj != null) {
                    try {
                        // Every field starts at a default (0 or the empty string), so a key that
                        // is missing or null keeps that default.
                        int status = 0;
                        String questionText ="";
                        String answerText ="";
                        String hintText ="";
                        String errorText ="";
                        String titleText ="";
                        if (isValid(jObj, "status")) {
                            status = jObj.getInt("status");
                        }
                        if(isValid(jObj, "question_text")){
                            questionText =  jObj.getString("question_text");
                        }
                        if (isValid(jObj, "answer_text")) {
                            answerText = jObj.getString("answer_text");
                        }
                        if (isValid(jObj, "hint_text")) {
                            hintText = jObj.getString("hint_text");
                        }
                        if (isValid(jObj, "error")) {
                            errorText = jObj.getString("error");
                        }
                        if (isValid(jObj, "title_text")) {
                            titleText = jObj.getString("title_text");
                        }
                        if(titleText == null){
                            titleText = "";
                        }
                        if(questionText == null){
                            questionText = "";
                        }
                        if(hintText == null){
                            hintText = "";
                        }
                        if(answerText == null){
                            answerText = "";
                        }
                        if(errorText == null){
                            errorText = "";
                        }
                        // A missing or empty error text falls back to "Wrong answer, Try again"
                        // for the dialog to show.
                        if(errorText.equals("")){
                            errorText = "Wrong answer, Try again";
                        }

                        // For example, {"status":1,"question_text":"Q"} shows the dialog with
                        // title, hint and answer empty and the default error. {"status":0}, or a
                        // body with no status, opens the download popup directly.
                        if (status == 1) {
                            questionOfPgaeDownloadDialog = new QuestionOfPgaeDownloadDialog(context, MyTagsAdapter.this);
                            questionOfPgaeDownloadDialog.showDialog(myTagOnCurrentView,titleText, questionText, hintText, answerText, errorText);
                        } else {
                            ((MyTagsOfBookActivity) context).setUpTagData(myTagOnCurrentView);
                            showDownloadPopup(myTagOnCurrentView, false);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body, such as a status that isn't an
                        // integer, is handled as a failure toast.
                        onFailure(null);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                if (!AndroidUtilities.isConnectionAvailable(context)) {
                    Toast.makeText(context, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Getting some technical issue", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when the object and key are non-null, the key exists and its value is not
     * JSON null. For example, {"hint_text":null} gives false, so the default is kept.
     */
    public static boolean isValid(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject != null && name != null && jsonObject.has(name) && !jsonObject.isNull(name);
    }


    /**
     * Checks the camera permission with the adapter's context. If it is denied, a dialog offers
     * the app settings page; otherwise ImageTargetActivity is started with the book as the "book"
     * extra.
     */
    private void startScan(Book book, final Context context) {
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
            alertDialogBuilder.setMessage("Permission to access \"Camera\" required to scan this book");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(
                    "Go to Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            launchSettings(MyTagsAdapter.this.context);

                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // getButton returns the buttons only once the dialog is shown, so the all-caps change
            // must come after show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);

        } else {
            if (book.getParts() != null && book.getParts().size() != 0) {
                Intent intent = new Intent(context, ImageTargetActivity.class);
                intent.putExtra("book", book);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ImageTargetActivity.class);
                intent.putExtra("book", book);
                context.startActivity(intent);
            }

        }


    }

    /**
     * Opens the system app-details screen for this package, where the user can grant the camera
     * permission.
     */
    private void launchSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Shows the scan-count message in a non-cancelable dialog. Its scan button dismisses the
     * dialog and starts a scan of the adapter's book, and the close icon only dismisses it.
     */
    public void showPopUpForPageScanInstruction(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        View alertView = LayoutInflater.from(context).inflate(R.layout.pop_up_page_scan_instruction, null);
        TextView tvBody = (TextView) alertView.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) alertView.findViewById(R.id.imv_close);
        Button btn_Page_Scan = (Button) alertView.findViewById(R.id.btn_Page_Scan);
        tvBody.setText(message);
        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        btn_Page_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startScan(book, context);
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
