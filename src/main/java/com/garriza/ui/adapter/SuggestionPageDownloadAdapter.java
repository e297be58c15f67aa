/*
 * Shows a list of suggested pages, each with a name, a thumbnail loaded through Universal Image
 * Loader and a download button. Rows flagged as the best match get a solid orange background in
 * place of the rounded drawable. Taps on the row body or on the button are forwarded to the
 * hosting fragment, together with the tapped view and the bound position. Both views carry the
 * row's SuggestionPageDownload as their tag.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.SuggestionPageDownload;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SuggestionPageDownloadAdapter extends RecyclerView.Adapter<SuggestionPageDownloadAdapter.MyViewHolder> {
    private Context context;
    private Fragment fragment;
    private ArrayList<SuggestionPageDownload> suggestionPageDownloads;
    /**
     * Built lazily on the first loadImage call and then reused for every row.
     */
    private DisplayImageOptions options;

    public SuggestionPageDownloadAdapter(Context context, Fragment fragment, ArrayList<SuggestionPageDownload> suggestionPageDownload) {
        this.context = context;
        this.suggestionPageDownloads = suggestionPageDownload;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflating recycle view item layout
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_download_page_suggestion, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        final SuggestionPageDownload suggestionPageDownload = suggestionPageDownloads.get(position);
        // Both branches set a background, so a recycled row never keeps the look of the row it
        // showed before.
        if (suggestionPageDownload.isIs_best_match()) {
            myViewHolder.ll_root.setBackgroundColor(Color.parseColor("#FF8036"));
        } else {
            myViewHolder.ll_root.setBackgroundResource(R.drawable.shape_rounded_pop_up_page_download_suggestion_image);
        }
        myViewHolder.tv_page_Name.setText(suggestionPageDownload.getPage_name());

        // The fragment is cast to MyRecyclerItemClickListener.MyClickListener only when a click
        // happens, so a fragment that does not implement it fails with ClassCastException at that
        // moment. The position reported is the one captured at bind time.
        myViewHolder.ll_root_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyRecyclerItemClickListener.MyClickListener) fragment).onClick(view, position);
            }
        });

        // The button reports to the same callback as the row body; the receiver can tell them
        // apart by the view passed in.
        myViewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyRecyclerItemClickListener.MyClickListener) fragment).onClick(view, position);
            }
        });

        // Tagging both clickable views with the model lets the click receiver read the suggestion
        // from the view without indexing the list.
        myViewHolder.ll_root_content.setTag(suggestionPageDownload);
        myViewHolder.btnDownload.setTag(suggestionPageDownload);

        loadImage(suggestionPageDownload.getImage_url(), myViewHolder.imv_Page);
    }

    @Override
    public int getItemCount() {
        return suggestionPageDownloads.size();
    }

    private void loadImage(String link, ImageView imageView) {
        if (options == null) {
            // The stub drawable is shown while loading, for an empty URI and on failure. Images
            // are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 of
            // ARGB_8888, at the cost of transparency.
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
        ImageLoader.getInstance().displayImage(link, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The one-second fade runs only for a decoded bitmap; a failed load keeps the stub
                // with no animation.
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_root_content, ll_root, ll_best_match_tag;
        private ImageView imv_Page;
        private TextView tv_page_Name;
        private Button btnDownload;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            ll_root_content = (LinearLayout) itemView.findViewById(R.id.ll_root_content);
            ll_best_match_tag = (LinearLayout) itemView.findViewById(R.id.ll_best_match_tag);
            imv_Page = (ImageView) itemView.findViewById(R.id.imv_Page);
            tv_page_Name = (TextView) itemView.findViewById(R.id.tv_page_Name);
            btnDownload = (Button) itemView.findViewById(R.id.btnDownload);
        }
    }
}
