/*
 * Builds a vertical store page as a RecyclerView list made of one showcase pager, one horizontal
 * category strip and one row per book shelf, all taken from a single Store object. The kind of row
 * is chosen only by position. Each bind hands the matching slice of the Store, together with
 * storeType, to a new child adapter. Shelf rows keep their BookShelf so that their "more" link can
 * open CatalogActivity for that shelf's category, and reloadData swaps in a new Store and redraws
 * every row.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.model.BookShelf;
import com.garriza.model.Store;
import com.garriza.model.StoreCategory;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.viewpagerindicator.CirclePageIndicator;

public class CommonStoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes and onCreateViewHolder reads them back; any value other
     * than 0 or 1 falls through to the shelf layout.
     */
    private static final int TYPE_SHOWCASE_VIEW = 0;
    private static final int TYPE_CATEGORY_VIEW = 1;
    private static final int TYPE_LIBRARY_VIEW = 2;

    private Context context;
    private LayoutInflater inflater;

    private Store storeData;

    /**
     * Sent as the "search_from" extra on every category catalog launch.
     */
    private static final String search_from = "store_search";

    /**
     * Passed unchanged to every child adapter and to the catalog intent; nothing else in this
     * class reads it.
     */
    private int storeType;

    public CommonStoreRecyclerViewAdapter(Context context, Store storeData, int storeType) {
        this.inflater = LayoutInflater.from(context);
        this.storeData = storeData;
        this.context = context;
        this.storeType = storeType;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHOWCASE_VIEW) {
            View view = inflater.inflate(R.layout.store_common_showcase_view_layout, parent, false);
            return new ShowcaseViewHolder(view);
        } else if (viewType == TYPE_CATEGORY_VIEW) {
            View view = inflater.inflate(R.layout.store_common_category_view_layout, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.store_common_library_view_layout, parent, false);
            return new LibraryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class rather than by position, and every bind builds a new
        // child adapter, so rebinding a recycled row replaces its earlier content.
        if (holder instanceof ShowcaseViewHolder) {
            ((ShowcaseViewHolder) holder).viewPager.setAdapter(
                    new ShowcaseCommonViewPagerAdapter(context, storeData.getShowCaseImages(), storeType));
            ((ShowcaseViewHolder) holder).indicator.setViewPager(((ShowcaseViewHolder) holder).viewPager, 0);
        } else if (holder instanceof CategoryViewHolder) {
            CategoryCommonViewAdapter categoryViewAdapter = new CategoryCommonViewAdapter
                    (context, storeData.getCategoryViewCategories(), storeType);
            ((CategoryViewHolder) holder).lVCategory.setAdapter(categoryViewAdapter);

            // The category strip scrolls sideways inside the vertical list; a new layout manager
            // is made on each bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            ((CategoryViewHolder) holder).lVCategory.setLayoutManager(layoutManager);
        } else {
            // Shelf rows start after the two fixed rows, so position 2 maps to shelf 0; with three
            // shelves, position 4 reads shelf index 2.
            BookShelf bookShelf = storeData.getBookShelfs().get(position - 2);
            ((LibraryViewHolder) holder).bindData(bookShelf);
            ((LibraryViewHolder) holder).tVBooksShelfCategory.setText(bookShelf.getCategory().getName());
            CommonStoreBooksShelfBookAdapter commonStoreBooksShelfAdapter = new CommonStoreBooksShelfBookAdapter(this.context,
                    bookShelf.getBooksList(), storeType);
            ((LibraryViewHolder) holder).rVBooksShelf.setAdapter(commonStoreBooksShelfAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            ((LibraryViewHolder) holder).rVBooksShelf.setLayoutManager(layoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // A null Store gives an empty list, so no row is bound while storeData is null.
        if (storeData == null) {
            return 0;
        } else {
            // Two fixed rows plus one per shelf, so an empty shelf list still shows the showcase
            // and category rows.
            return 2 + storeData.getBookShelfs().size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are reserved, and every later position is a shelf row.
        if (position == 0) {
            return TYPE_SHOWCASE_VIEW;
        } else if (position == 1) {
            return TYPE_CATEGORY_VIEW;
        } else {
            return TYPE_LIBRARY_VIEW;
        }
    }


    private class ShowcaseViewHolder extends RecyclerView.ViewHolder {

        ViewPager viewPager;
        FrameLayout llShowcaseParent;
        CirclePageIndicator indicator;

        public ShowcaseViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.vPShowcaseView);
            llShowcaseParent = itemView.findViewById(R.id.flShowcaseParent);
            // Resizes the showcase frame once, when the holder is created, to full screen width
            // and a proportional height.
            llShowcaseParent.setLayoutParams(setUpImageViewDimentions());
            indicator = itemView.findViewById(R.id.showcaseViewIndicator);
        }
    }


    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView lVCategory;
        LinearLayout rvParent;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            lVCategory = itemView.findViewById(R.id.lvCategoryView);
            rvParent = itemView.findViewById(R.id.rvParent);
        }
    }

    private class LibraryViewHolder extends RecyclerView.ViewHolder {
        TextView tVBooksShelfCategory;
        RecyclerView rVBooksShelf;
        TextView tVBooksShelfMore;
        /**
         * Set by bindData and null until the holder's first bind.
         */
        BookShelf bookShelf;

        public LibraryViewHolder(@NonNull View itemView) {
            super(itemView);
            tVBooksShelfCategory = itemView.findViewById(R.id.tVBooksShelfCategory);
            rVBooksShelf = itemView.findViewById(R.id.rVBooksShelf);
            tVBooksShelfMore = itemView.findViewById(R.id.tVBooksShelfMore);
            tVBooksShelfMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the shelf most recently bound to this holder.
                    getMoreDataOfCategory(bookShelf.getCategory());
                }
            });
        }

        void bindData(BookShelf bookShelf) {
            this.bookShelf = bookShelf;
        }
    }

    public void reloadData(Store storeData) {
        this.storeData = storeData;
        // Rebinds every row, which rebuilds each child adapter from the new Store; passing null
        // empties the list.
        notifyDataSetChanged();
    }

    /**
     * Opens CatalogActivity for one category. It passes the category id as "query" and its name as
     * the title, along with the fixed "library" action, search type 2, the shared search_from tag
     * and this adapter's storeType.
     */
    void getMoreDataOfCategory(StoreCategory category) {
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("query", category.getId());
        intent.putExtra("action_type", "library");
        intent.putExtra("catalog_title", category.getName());
        intent.putExtra("search_type", 2);
        intent.putExtra("search_from", search_from);
        intent.putExtra("store_type", storeType);
        context.startActivity(intent);
    }

    FrameLayout.LayoutParams setUpImageViewDimentions() {
        // Height is 66% of the screen width, truncated to int: a 1080-pixel screen gives 1080 ×
        // 0.66 = 712.8, so 712 pixels.
        int widthOfScreen = context.getResources().getDisplayMetrics().widthPixels;
        return new FrameLayout.LayoutParams(widthOfScreen, (int) (widthOfScreen * 0.66));
    }
}
