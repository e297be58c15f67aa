/*
 * Lists sibling books by name in a RecyclerView. Each row has a name view and a scan view. On
 * every bind, both views get the row's Book as their tag, so a handler can read the book from the
 * view it receives. reloadData replaces the whole list and redraws every row.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.rebook.R;

import java.util.List;

public class SiblingBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = SiblingBooksAdapter.class.getName();
    private LayoutInflater layoutInflater;
    /**
     * Held by reference and replaced whole by reloadData. getItemCount reads it directly, so it
     * must not be null.
     */
    private List<Book> downloadedSiblingBooks;
    public Context context;

    public SiblingBooksAdapter(Context context, List<Book> downloadedSiblingBooks) {
        this.context = context;
        this.downloadedSiblingBooks = downloadedSiblingBooks;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = layoutInflater.inflate(R.layout.camera_overlay_sibling_book_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        Book book = downloadedSiblingBooks.get(position);
        itemHolder.tvBookName.setText(book.getName());

        itemHolder.tvBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Book book = (Book) v.getTag();
            }
        });

        // Tags are reset on every bind, so a recycled row always points at the book it shows now,
        // not the one it showed before.
        itemHolder.tvBookName.setTag(book);
        itemHolder.tvBtnScan.setTag(book);
    }


    @Override
    public int getItemCount() {
        return downloadedSiblingBooks.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvBookName;
        TextView tvBtnScan;

        public ItemHolder(View itemView) {
            super(itemView);
            tvBookName = itemView.findViewById(R.id.tvBookName);
            tvBtnScan = itemView.findViewById(R.id.tvBtnScan);
        }
    }

    /**
     * Swaps in the new list without copying it. notifyDataSetChanged then rebinds every visible
     * row, with no per-item animation.
     */
    public void reloadData(List<Book> downloadedSiblingBooks) {
        this.downloadedSiblingBooks = downloadedSiblingBooks;
        notifyDataSetChanged();
    }
}
