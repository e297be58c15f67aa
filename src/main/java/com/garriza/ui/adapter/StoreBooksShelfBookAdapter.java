/*
 * Shows store books as cards with a cover, name, price, publisher and star rating, and opens the
 * book's details screen when a card is tapped. Each holder sets its click listener once, when it
 * is created, and keeps the bound Book in a field. onBindViewHolder refreshes that field through
 * bindData before filling the views, so the one listener opens whichever book the row shows at
 * that moment. Covers load asynchronously, with a stub image shown while loading, for an empty URI
 * and on failure.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreBooksShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Book> books;
    private Context context;

    /**
     * Static and shared by all instances. Caching in memory and on disk lets covers scrolled back
     * into view load without another download.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_stub)
            .cacheInMemory(true) // cache image in MEMORY
            .cacheOnDisc(true) // cache image on FILE SYSTEM
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public StoreBooksShelfBookAdapter(Context context,ArrayList<Book> books){
        this.books = books;

        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BooksViewHolder(inflater.inflate(R.layout.library_view_book_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = books.get(position);

        BooksViewHolder booksViewHolder = (BooksViewHolder) holder;
        // This must run on every bind, because the holder's one click listener reads the book
        // stored here.
        booksViewHolder.bindData(book);
        ImageLoader.getInstance().displayImage(book.getThumbImageUriForStore(), booksViewHolder.ivBookCover, options);
        booksViewHolder.tVBookName.setText(book.getName());
        booksViewHolder.tVPrice.setText(book.getPrice());
        booksViewHolder.tVPublisherName.setText(book.getPublisher());
        // The tint is applied again on each bind, whether or not the holder already had it.
        setRatingStarColor(booksViewHolder.ratingBar);
        // A null rating shows zero stars. A string such as "3.5" is parsed and set as 3.5.
        float rating = (book.getRatings() != null) ? Float.parseFloat(book.getRatings()) : 0f;
        booksViewHolder.ratingBar.setRating(rating);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    private class BooksViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBookCover;
        TextView tVBookName, tVPublisherName, tVPrice;
        RatingBar ratingBar;
        Book book;

        public BooksViewHolder(View itemView) {
            super(itemView);

            ivBookCover = (ImageView) itemView.findViewById(R.id.iVBookCover);
            tVBookName = (TextView) itemView.findViewById(R.id.tVBookName);
            tVPublisherName = (TextView) itemView.findViewById(R.id.tVPublisherName);
            tVPrice = (TextView) itemView.findViewById(R.id.tVPrice);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

            // Set once per holder, not per bind. It uses the book field, which bindData keeps up
            // to date.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailsFragment(book);
                }
            });

        }

        void bindData(Book book) {
            this.book = book;
        }
    }

    /**
     * Passes the id, the free-book flag and the ar_nonar and android_ar values to the details
     * screen as intent extras.
     */
    private void showDetailsFragment(Book book) {
        Intent intent = new Intent(context, CatalogDetailsActivity.class);
        intent.putExtra("is_free_book", book.getIsFreeBook());
        intent.putExtra("book_id", book.getId());
        intent.putExtra("ar_nonar", book.getAr_nonar());
        intent.putExtra("android_ar", book.getAndroid_ar());
        context.startActivity(intent);
    }

    /**
     * In a RatingBar's layer-list progress drawable, layer 0 is the background, layer 1 the
     * secondary progress and layer 2 the progress. Filled and partly filled stars get one tint,
     * and empty stars get another. The cast requires a LayerDrawable with at least three layers.
     */
    void setRatingStarColor(RatingBar ratingBar) {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fbb316"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#fbb316"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_ATOP);

    }

}
