/*
 * Binds the MyTag pages of one Book into item_page rows of a RecyclerView, each with a thumbnail,
 * a scrolling title and, for pages flagged isNotDownload, a status label, an overlay and a
 * download button. Taps are only reported: the OnClickListener given to the constructor receives
 * the page's trackable name and one of the FLAG_ constants. The download button first asks
 * DBSource how many pages have been scanned, and below the book's minimum it shows a dialog whose
 * scan button reports FLAG_SCAN instead. Thumbnails load through the shared Universal Image Loader
 * instance, using one set of display options that is built lazily.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.PageListViewHolder> {
    public static final String TAG = MyTagsAdapter.class.getName();
    /**
     * Action codes sent as the second argument of OnClickListener.onClick, telling the host which
     * action a tap asked for.
     */
    public static final int FLAG_PLAY = 1;
    public static final int FLAG_DOWNLOAD = 2;
    public static final int FLAG_SCAN = 3;

    public Context context;
    private List<MyTag> myTags;
    private LayoutInflater layoutInflater;
    private AlertDialog.Builder builder;
    private DisplayImageOptions options;
    /**
     * The book's id, download permission, ar_nonar value and minimum scan count steer both binding
     * and clicks. onBindViewHolder reads it without a null check, so it must be non-null whenever
     * rows are bound.
     */
    private Book book;

    private OnClickListener onClickListener;

    public PageListAdapter(Context context, ArrayList<MyTag> list, Book book, OnClickListener onClickListener) {
        this.context = context;
        this.myTags = list;
        this.book = book;
        layoutInflater = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public PageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_page, parent, false);
        return new PageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PageListViewHolder holder, int position) {
        final MyTag myTag = myTags.get(position);
        // Pages with isNotDownload == 1 get the overlay, a status label and a thumbnail built from
        // a server path. The label reads SCAN when the page download status is 0 and DOWNLOAD for
        // any other value. In both cases the download button is visible only when the book's
        // is_download_allowed is 1.
        if (myTag.getIsNotDownload() == 1) {
            if (myTag.getIs_page_download_status() == 0) {
                holder.tvPageStatus.setVisibility(View.VISIBLE);
                holder.tvPageStatus.setText("SCAN");
                if (book.getIs_download_allowed() == 1)
                    holder.ibPageDownload.setVisibility(View.VISIBLE);
                else
                    holder.ibPageDownload.setVisibility(View.GONE);
            } else {
                holder.tvPageStatus.setVisibility(View.VISIBLE);
                holder.tvPageStatus.setText("DOWNLOAD");
                if (book.getIs_download_allowed() == 1)
                    holder.ibPageDownload.setVisibility(View.VISIBLE);
                else
                    holder.ibPageDownload.setVisibility(View.GONE);
            }
            holder.llTransparantTop.setVisibility(View.VISIBLE);
            // The overlay tap acts only for books with ar_nonar 1. It sends FLAG_DOWNLOAD when the
            // tapped page's download status is 1, otherwise FLAG_SCAN. For any other book the tap
            // does nothing.
            holder.llTransparantTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is read from the clicked view's tag, which is set at the end of
                    // onBindViewHolder to the page last bound to this row.
                    MyTag myTagOnCurrentPage = (MyTag) v.getTag();
                    if (book != null && book.getAr_nonar() == 1) {
                        if (book != null && myTagOnCurrentPage.getIs_page_download_status() == 1) {
                            onClickListener.onClick(myTagOnCurrentPage.getTrackableName(), FLAG_DOWNLOAD);
                        } else {
                            onClickListener.onClick(myTagOnCurrentPage.getTrackableName(), FLAG_SCAN);
                        }
                    }
                }
            });

            holder.ibPageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MyTag myTagOnCurrentPage = (MyTag) v.getTag();
                    if (book != null && book.getAr_nonar() == 1) {
                        // Download is unlocked only after the minimum number of pages has been scanned
                        int scannedPage = DBSource.getScannedPageCount(context, book.getId(), book.getAr_nonar());
                        // Example: with a minimum of 3 and 1 page scanned, the dialog says to scan
                        // at least 3 pages and shows the count 1. A minimum of 1 uses the singular
                        // wording. With 3 scanned and a minimum of 3, the button goes straight to
                        // FLAG_DOWNLOAD.
                        if (scannedPage < book.getMinimum_scans()) {
                            String strMessage;
                            if (book.getMinimum_scans() == 1)
                                strMessage = "Please scan at least 1 page to activate download feature. \n\n[No. of pages scanned : " + scannedPage + "]";
                            else
                                strMessage = "Please scan at least " + book.getMinimum_scans() + " pages to activate download feature. \n\n[No. of pages scanned : " + scannedPage + "]";
                            showPopUpForPageScanInstruction(strMessage, myTagOnCurrentPage);
                        } else {
                            onClickListener.onClick(myTagOnCurrentPage.getTrackableName(), FLAG_DOWNLOAD);
                        }
                    }
                }
            });

            // A disabled view does not perform clicks, so the thumbnail's FLAG_PLAY listener stays
            // silent for these pages. The else branch enables it again.
            holder.ivProduct.setEnabled(false);
            // For example, book id 12 and trackable name p1 give the server URL followed by
            // rebookPortal/books/12/p1/content/p1_small.png.
            loadImage(com.garriza.manager.DataSource.getServerUrl() + "rebookPortal/books/" + book.getId() + "/" + myTag.getTrackableName() + "/content/" + myTag.getTrackableName() + "_small.png", holder.ivProduct);
        } else {
            // Each branch sets the visibility of every view it touches, because a recycled holder
            // may still show the state left by the other branch.
            holder.ibPageDownload.setVisibility(View.GONE);
            holder.llTransparantTop.setVisibility(View.INVISIBLE);
            holder.ivProduct.setEnabled(true);
            holder.tvPageStatus.setVisibility(View.GONE);
            holder.tvPageStatus.setText("");
            loadImage(myTag.getThumbImageUrl(), holder.ivProduct);

        }
        // Listeners are attached again on every bind, so a recycled holder reports the page it now
        // shows. The thumbnail and the top view both send FLAG_PLAY.
        holder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(myTag.getTrackableName(), FLAG_PLAY);
            }
        });
        holder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(myTag.getTrackableName(), FLAG_PLAY);
            }
        });
        holder.tvTitle.setText(myTag.getName());
        // A TextView that uses marquee ellipsizing scrolls only while it is selected, so this lets
        // long titles scroll if the layout asks for marquee.
        holder.tvTitle.setSelected(true);
        // Every clickable view carries the bound MyTag, and the overlay and download handlers read
        // the page from these tags.
        holder.ivProduct.setTag(myTag);
        holder.llTransparantTop.setTag(myTag);
        holder.llTopView.setTag(myTag);
        holder.ibPageDownload.setTag(myTag);

    }


    private void loadImage(String imageUrl, ImageView imageView) {
        // The options are built on the first load and reused for every row. The loading, empty-URI
        // and failure states all show ic_stub. Images are cached in memory and on disk, and
        // RGB_565 stores two bytes per pixel instead of the four that ARGB_8888 uses.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // After a successful load the image fades in over 1000 ms. If the bitmap
                        // is null, the view is left without the animation.
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            FadeInBitmapDisplayer.animate(imageView, 1000);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return myTags.size();
    }

    /**
     * Keeps the given list by reference and redraws every row, so later edits to that list appear
     * at the next bind.
     */
    public void reloadData(List<MyTag> tags) {
        myTags = tags;
        notifyDataSetChanged();
    }

    public void showPopUpForPageScanInstruction(String strMessageOnAlert, final MyTag myTagOnCurrentView) {
        // Each call builds a new dialog with the custom style and layout. After it is shown it is
        // made non-cancelable, so the back key cannot close it and only the two controls below
        // can.
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.pop_up_page_scan_instruction, null);
        TextView tvBody = (TextView) dialogLayout.findViewById(R.id.tv_Body);
        ImageView imvClose = (ImageView) dialogLayout.findViewById(R.id.imv_close);
        Button btnPageScan = (Button) dialogLayout.findViewById(R.id.btn_Page_Scan);
        tvBody.setText(strMessageOnAlert);
        alert.setView(dialogLayout);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        // The scan button closes the dialog and then reports FLAG_SCAN for the page whose download
        // was refused. The close icon only dismisses the dialog.
        btnPageScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onClickListener.onClick(myTagOnCurrentView.getTrackableName(), FLAG_SCAN);
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Host callback that receives the page's trackable name together with FLAG_PLAY, FLAG_DOWNLOAD
     * or FLAG_SCAN.
     */
    public interface OnClickListener {
        public void onClick(String trackableName, int flag);
    }

    /**
     * Holds the child views of one inflated item_page row, each looked up once. The fields are
     * package-visible so onBindViewHolder can set them directly.
     */
    public class PageListViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        LinearLayout llTopView;
        LinearLayout llTransparantTop;
        ImageButton ibPageDownload;
        TextView tvTitle, tvPageStatus;

        public PageListViewHolder(View itemView) {
            super(itemView);
            this.ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
            this.tvPageStatus = (TextView) itemView.findViewById(R.id.tvPageStatus);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            this.llTopView = (LinearLayout) itemView.findViewById(R.id.llTopView);
            this.llTransparantTop = (LinearLayout) itemView.findViewById(R.id.llTransparentTop);
            this.ibPageDownload = (ImageButton) itemView.findViewById(R.id.ib_page_download);

        }
    }
}
