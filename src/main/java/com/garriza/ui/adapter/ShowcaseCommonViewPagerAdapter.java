/*
 * Builds the pages of a swipeable showcase banner, one page for each showcase image, and turns a
 * tap on a page into navigation. instantiateItem inflates a page, starts an asynchronous image
 * load, stores the page's showcase entry as the image view's tag and adds the page to the
 * container; destroyItem takes it out again. A tap reads the entry back from the tag. A showcase
 * with exactly one book opens that book's details screen, and any other count opens the catalog
 * screen, searching by the showcase's image id. The store type given at construction is passed on
 * only to the catalog screen.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garriza.manager.DataHolder;
import com.garriza.model.ShowcaseImage;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ShowcaseCommonViewPagerAdapter extends PagerAdapter
{
    private ArrayList<ShowcaseImage> showcaseData;
    private Context context;
    LayoutInflater inflater;
    private int storeType;
    private final static String search_from = "store_search";
    /**
     * Static, so these options are built once and shared by every instance. An unset URL shows
     * image_not_found, and a failed load shows wrong_url.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_not_found) //shown if URL is not set
            .showImageOnFail(R.drawable.wrong_url) // shown if images fails to load
            .resetViewBeforeLoading(true) // reset imageView before loading image
            .cacheOnDisk(true) // cache image and store to disk
            .imageScaleType(ImageScaleType.EXACTLY) // Image will be scaled to dimension(width and height) of imageView
            .bitmapConfig(Bitmap.Config.RGB_565) // compress image so that memory used by it goes lower
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)) // display image with fade in
            .build();

    public ShowcaseCommonViewPagerAdapter(Context context, ArrayList<ShowcaseImage> showcaseData,int storeType) {
        this.showcaseData = showcaseData;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.storeType = storeType;
    }

    @Override
    public int getCount() {
        // One page for each entry. The list is read live, so the caller must call
        // notifyDataSetChanged after changing it.
        return showcaseData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, so identity is
        // the test. The cast requires the layout's root to be a FrameLayout.
        return view == ((FrameLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.showcase_common_view_item_layout, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iVShowcase);
        // The load runs asynchronously and may finish after this method returns. Every listener
        // callback only logs its stage with the URL.
        ImageLoader.getInstance().displayImage(showcaseData.get(position).getImageUrl(), imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.i("Showcase Image",s + " onLoadingStarted");
            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.i("Showcase Image",s + " onLoadingFailed");

            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Log.i("Showcase Image",s + " onLoadingComplete");

            }
            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.i("Showcase Image",s + " onLoadingCancelled");

            }
        });
        // The tap handler reads its entry from this tag, not from a captured position, so it
        // always acts on the entry this page was built for.
        imageView.setTag(showcaseData.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowcaseImage showcase = (ShowcaseImage) view.getTag();
                // Example: books [42] opens the details screen for book 42. Books [] or [7, 9] go
                // to the catalog path with getImageID().
                if(showcase.getBooks().length==1){
                    getBookDetails(showcase.getBooks()[0]);
                }else{
                    getAllBooks(showcase.getImageID());
                }

            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added. The cast matches the FrameLayout check
        // in isViewFromObject.
        container.removeView((FrameLayout)object);
    }

    private void getAllBooks(String bookIds) {
        // The query is set both in the shared DataHolder and as an intent extra, so the catalog
        // screen can get it either way.
        DataHolder.getInstance().setQuery(bookIds);
        Intent intent_catalog = new Intent(context, CatalogActivity.class);
        intent_catalog.putExtra("query", bookIds);
        intent_catalog.putExtra("action_type", "showcase");
        // These fixed extras mark this entry point to the catalog screen. The store type is the
        // one given at construction.
        intent_catalog.putExtra("search_type", 2);
        intent_catalog.putExtra("search_from", search_from);
        intent_catalog.putExtra("store_type", storeType);
        context.startActivity(intent_catalog);
    }

    private void getBookDetails(long bookId) {
        Intent i = new Intent(context, CatalogDetailsActivity.class);
        // Only the book id is sent. The details screen gets no store type or other flags from this
        // path.
        i.putExtra("book_id", bookId);
        context.startActivity(i);
    }
}
