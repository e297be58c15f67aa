/*
 * Lists the books from DBSource.getALLBooks in a RecyclerView built in code, reloads them on every
 * resume, and shows a no-books text when the list is empty. Each row shows a thumbnail, a name and
 * a delete button. Tapping a row opens that book's pages, and the button runs deleteBook, which
 * clears the book's database rows and files and then drops it from the in-memory list. The adapter
 * reads myBooks directly, so every change to that list must be followed by showBooks.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.util.MyUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The My Books tab: the downloaded books of the local database. A book opens its saved pages;
 * Delete removes the book row, its pages, menu sections, recordings and files.
 */
public class MyBooksFragment extends Fragment {

    public static final String TAG = "MyBooksFragment";
    /**
     * Shared with the adapter, which reads it for each bind and for the count. onResume replaces
     * it rather than changing it in place.
     */
    private ArrayList<MyBook> myBooks = new ArrayList<>();
    private RecyclerView rvMyBooks;
    private TextView tvNoBooks;

    public static MyBooksFragment newInstance() {
        return new MyBooksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        tvNoBooks = new TextView(inflater.getContext());
        tvNoBooks.setText(R.string.no_books_found);
        rvMyBooks = new RecyclerView(inflater.getContext());
        rvMyBooks.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter is attached before any data exists and reports zero rows until onResume
        // fills myBooks.
        rvMyBooks.setAdapter(new MyBooksAdapter());
        layout.addView(tvNoBooks);
        layout.addView(rvMyBooks, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up books that were downloaded or deleted while the tab was away. A
        // null result counts as no books.
        ArrayList<MyBook> books = new DBSource().getALLBooks(getActivity());
        myBooks = books == null ? new ArrayList<MyBook>() : books;
        showBooks();
    }

    private void showBooks() {
        // Toggles the empty text and redraws all rows, because the list may have been replaced as
        // a whole.
        tvNoBooks.setVisibility(myBooks.isEmpty() ? View.VISIBLE : View.GONE);
        rvMyBooks.getAdapter().notifyDataSetChanged();
    }

    private void deleteBook(MyBook myBook) {
        // The book id names both the recordings and the book's directory that are removed below.
        long bookId = myBook.getBook().getId();
        DBService.actionDeleteBook(getActivity(), myBook);
        DBService.actionDeleteTagsOfBook(getActivity(), myBook);
        DBService.actionDeleteMenuSection(getActivity(), myBook);
        DBSource.deleteRecordingOfPageOrBook(getActivity(), null, String.valueOf(bookId), false);
        MyUtils.deleteDirectory(new File(MyUtils.getBookDirPath(bookId)));
        // Only the local list entry is removed; the database is not read again until the next
        // resume.
        myBooks.remove(myBook);
        showBooks();
    }

    private class MyBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(16, 16, 16, 16);
            // Children are added in a fixed order (image, name, button) because onBindViewHolder
            // finds them by index 0, 1 and 2.
            row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(120, 160));
            // A zero width with weight 1 lets the name take all the space left between the 120x160
            // thumbnail and the button.
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button btnDelete = new Button(parent.getContext());
            btnDelete.setId(R.id.btn_Delete_Book);
            btnDelete.setText(R.string.delete);
            row.addView(btnDelete);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyBook myBook = myBooks.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            MyUtils.loadImage((ImageView) row.getChildAt(0), myBook.getBook().getThumbImageUri());
            ((TextView) row.getChildAt(1)).setText(myBook.getBook().getName());
            // Listeners are set on every bind, so a recycled row acts on the book it now shows and
            // not on the one it was built for.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), myBook.getBook());
                }
            });
            row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteBook(myBook);
                }
            });
        }

        @Override
        public int getItemCount() {
            return myBooks.size();
        }
    }
}
