/*
 * Builds a store screen as a vertical list whose first row is an image showcase pager, whose
 * second row is a horizontal strip of categories, and whose later rows are each one book shelf
 * with its own horizontal list of books. getItemViewType picks the row kind from the position
 * alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder attaches fresh
 * child adapters built from the shared Store each time a row is bound. A shelf's "more" link
 * starts CatalogActivity for that shelf's category, and reloadData swaps in a new Store and
 * redraws every row.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.model.BookShelf;
import com.garriza.model.Store;
import com.garriza.model.StoreCategory;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.viewpagerindicator.CirclePageIndicator;

public class StoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private Store storeData;
    /**
     * Passed unchanged to the showcase and category adapters and to the catalog intent under
     * "ar_nonar".
     */
    private String arNonar;
    /**
     * Sent as the "search_from" extra when a shelf's "more" link opens the catalog.
     */
    private static final String search_from = "store_search";

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder, so the two
     * methods must agree on these values.
     */
    private static final int TYPE_SHOWCASE_VIEW = 0;
    private static final int TYPE_CATEGORY_VIEW = 1;
    private static final int TYPE_LIBRARY_VIEW = 2;

    public StoreRecyclerViewAdapter(Context context, Store storeData,String arNonar) {
        this.inflater = LayoutInflater.from(context);
        this.storeData = storeData;
        this.context = context;
        this.arNonar = arNonar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_SHOWCASE_VIEW){
            return new ShowcaseViewHolder(inflater.inflate(R.layout.store_showcase_view_layout, parent, false));
        }

        else if (viewType == TYPE_CATEGORY_VIEW){
            return new CategoryViewHolder(inflater.inflate(R.layout.store_category_view_layout, parent, false));
        }

        else {
            // Any view type other than showcase or category gets the shelf layout.
            return new LibraryViewHolder(inflater.inflate(R.layout.store_library_view_layout, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ShowcaseViewHolder){
            ShowcaseViewHolder showcaseViewHolder = (ShowcaseViewHolder)holder;

            // A new pager adapter is built on every bind, so after reloadData the showcase shows
            // the images of the current Store.
            ShowcaseViewPagerAdapter showcaseViewPagerAdapter = new ShowcaseViewPagerAdapter(context,storeData.getShowCaseImages(),arNonar);
            showcaseViewHolder.viewPager.setAdapter(showcaseViewPagerAdapter);

            // The indicator is attached after the pager has its adapter, so it can count the
            // pages, and starts on page 0.
            showcaseViewHolder.indicator.setViewPager(showcaseViewHolder.viewPager, 0);
        }

        else if (holder instanceof CategoryViewHolder){

            CategoryViewAdapter categoryViewAdapter = new CategoryViewAdapter(context, storeData.getCategoryViewCategories(), arNonar);
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.lVCategory.setAdapter(categoryViewAdapter);

            // The category strip scrolls horizontally, not in reverse order.
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            categoryViewHolder.lVCategory.setLayoutManager(llm);
        }

        else {
            // The showcase and category rows occupy positions 0 and 1, so shelves are offset by 2:
            // position 2 shows shelf 0 and position 4 shows shelf 2.
            BookShelf bookShelf = storeData.getBookShelfs().get(position - 2);

            LibraryViewHolder libararyViewHolder = (LibraryViewHolder) holder;
            // The shelf is stored on the holder before anything else so the "more" click listener,
            // set once in the constructor, opens the shelf bound now rather than one from an
            // earlier bind of this recycled holder.
            libararyViewHolder.bindData(bookShelf);

            libararyViewHolder.tVBooksShelfCategory.setText(bookShelf.getCategory().getName());

            StoreBooksShelfBookAdapter bookInfoAdapter = new StoreBooksShelfBookAdapter(context, bookShelf.getBooksList());
            libararyViewHolder.rVBooksShelf.setAdapter(bookInfoAdapter);

            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            libararyViewHolder.rVBooksShelf.setLayoutManager(llm);
        }
    }

    @Override
    public int getItemCount() {

        // With no Store the list is empty, so no bind runs and dereferences storeData until
        // reloadData supplies one.
        if (storeData==null) {
            return 0;
        }

        // Two fixed rows plus one per shelf: a Store with 3 shelves gives 5 rows.
        return storeData.getBookShelfs().size() + 2;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        //Assigning holder variables
        RecyclerView lVCategory;
        LinearLayout rvParent;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            lVCategory = (RecyclerView)itemView.findViewById(R.id.lvCategoryView);
            rvParent = (LinearLayout) itemView.findViewById(R.id.rvParent);
        }
    }

    private class LibraryViewHolder extends RecyclerView.ViewHolder{

        /**
         * The shelf most recently bound to this holder; it stays null until bindData runs and is
         * read only when the "more" link is clicked.
         */
        BookShelf bookShelf;

        //Assigning holder variables
        TextView tVBooksShelfCategory;
        RecyclerView rVBooksShelf;
        TextView tVBooksShelfMore;

        public LibraryViewHolder(View itemView) {
            super(itemView);

            tVBooksShelfCategory = (TextView)itemView.findViewById(R.id.tVBooksShelfCategory);
            rVBooksShelf = (RecyclerView)itemView.findViewById(R.id.rVBooksShelf);
            tVBooksShelfMore = (TextView)itemView.findViewById(R.id.tVBooksShelfMore);
            tVBooksShelfMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, not captured at construction.
                    getMoreDataOfCategory(bookShelf.getCategory());
                }
            });
        }

        void bindData(BookShelf bookShelf) {
            this.bookShelf = bookShelf;
        }
    }

    private class ShowcaseViewHolder extends RecyclerView.ViewHolder{

        //Assigning holder variables
        ViewPager viewPager;
        FrameLayout llShowcaseParent;
        CirclePageIndicator indicator;

        public ShowcaseViewHolder(View itemView) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.vPShowcaseView);
            llShowcaseParent = (FrameLayout) itemView.findViewById(R.id.flShowcaseParent);
            // The showcase frame is sized once, when the holder is created, from the screen width.
            llShowcaseParent.setLayoutParams(setUpImageViewDimentions());
            indicator=(CirclePageIndicator)itemView.findViewById(R.id.showcaseViewIndicator);
        }
    }

    public void reloadData(Store storeData){
        this.storeData = storeData;
        // A full refresh is used because the row count and every row's contents can change with a
        // new Store.
        notifyDataSetChanged();
    }

    void getMoreDataOfCategory(StoreCategory storeCategory) {

        Intent i = new Intent(context, CatalogActivity.class);

        // The catalog receives the category id as its query and the category name as its title.
        i.putExtra("query", storeCategory.getId());
        i.putExtra("action_type", "library");
        i.putExtra("ar_nonar", arNonar);
        i.putExtra("catalog_title", storeCategory.getName());
        i.putExtra("search_type", 2);
        i.putExtra("search_from", search_from);
        context.startActivity(i);
    }

    FrameLayout.LayoutParams setUpImageViewDimentions() {
        FrameLayout.LayoutParams frameLayoutParams;
        // The height is 66% of the screen width, truncated: a 1080-pixel-wide screen gives 1080 ×
        // 0.66 = 712.8, so the frame is 1080 × 712.
        int widthOfScreen = context.getResources().getDisplayMetrics().widthPixels;
        frameLayoutParams = new FrameLayout.LayoutParams(widthOfScreen,
                (int) (widthOfScreen * 0.66));

        return frameLayoutParams;
    }

    @Override
    public int getItemViewType(int position) {

        // Position alone decides the kind, which matches the offset of 2 used in onBindViewHolder.
        if (position == 0){
            return TYPE_SHOWCASE_VIEW;
        }

        else if (position == 1){
            return TYPE_CATEGORY_VIEW;
        }

        else {
            return TYPE_LIBRARY_VIEW;
        }
    }
}
