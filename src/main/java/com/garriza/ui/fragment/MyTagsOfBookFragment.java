/*
 * Lists every stored page of one book in ascending _id order, using MyTagsFragment's layout,
 * loader and play. The book comes from the arguments set by newInstance and is read in
 * onCreateView, so onResume can query by its id. The list is reloaded on each resume, and a tap
 * plays the page at that position. refresh and MyErrorView.show let other code redraw the rows or
 * reveal the no-pages text.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.adapter.MyTagsAdapter;
import com.garriza.ui.view.CampaignOverlayLayout;

import java.util.ArrayList;

/**
 * The pages of one book (its mytags rows, in page order). MyTagsAdapter offers download or scan for
 * the pages not downloaded; a downloaded page plays on tap.
 */
public class MyTagsOfBookFragment extends Fragment implements MyRecyclerItemClickListener.MyClickListener {

    /**
     * An inner-class instance whose show touches this fragment's tvNoPages, so it works only after
     * onCreateView.
     */
    public MyErrorView myErrorView = new MyErrorView();
    private TextView tvNoPages;
    private CampaignOverlayLayout overlay;
    private MyTagsAdapter adapter;
    private ArrayList<MyTag> myTags = new ArrayList<>();
    private Book book;

    public static MyTagsOfBookFragment newInstance(Book book) {
        MyTagsOfBookFragment fragment = new MyTagsOfBookFragment();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        book = getArguments().getParcelable("book");
        tvNoPages = new TextView(inflater.getContext());
        tvNoPages.setText(R.string.no_tags_found);
        adapter = new MyTagsAdapter(getActivity(), this, myTags, book);
        overlay = new CampaignOverlayLayout(inflater.getContext());
        return MyTagsFragment.tagsView(tvNoPages, adapter, overlay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the My Tags tab, no download filter is applied, so pages that are not yet
        // downloaded are listed too.
        myTags = MyTagsFragment.loadTags(getActivity(), MyContract.Tags.BOOK_ID + " = ?", new String[]{"" + book.getId()}, "_id");
        adapter.reloadData(myTags);
        tvNoPages.setVisibility(myTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Shows the rows again after a page of the list changed. */
    public void refresh() {
        // Only redraws the current list; it does not query the database again.
        adapter.notifyDataSetChanged();
    }

    public void play(MyTag myTag) {
        MyTagsFragment.play(getActivity(), overlay, myTag);
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes the list loaded in the last onResume.
        play(myTags.get(position));
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    public class MyErrorView {

        public void show() {
            tvNoPages.setVisibility(View.VISIBLE);
        }
    }
}
