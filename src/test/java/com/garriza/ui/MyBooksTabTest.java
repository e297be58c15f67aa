/*
 * Stores one book through DBService and checks that the My Books tab lists it by name. Its delete
 * button then removes the row at once, and the stored book goes once the queued database action
 * runs.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.MyBooksFragment;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A stored book shows on the My Books tab and can be deleted there. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksTabTest extends TabsTestBase {

    /** Runs the DBService actions started so far. */
    private void runDatabaseActions() {
        Intent action;
        // Robolectric only records started services, so each queued intent is taken in order and
        // handled synchronously on a freshly built DBService. The loop ends when the queue is
        // empty.
        while ((action = shadowOf(main.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(DBService.class, action).create().handleIntent();
        }
    }

    @Test
    public void storedBookShowsAndCanBeDeleted() throws Exception {
        MyBook myBook = new MyBook();
        myBook.setBook(new Gson().fromJson("{\"id\": 24, \"name\": \"The Little Red Hen\"}", Book.class));
        ArrayList<MyBook> books = new ArrayList<>();
        books.add(myBook);
        // This only queues a service start; the book is written by runDatabaseActions on the next
        // line.
        DBService.actionCreateOrUpdateBook(main, books);
        runDatabaseActions();

        // The list is the second child of the fragment's root view, and the row's title is the
        // second child of its item view.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) tab(PagerSlidingTabStripFragment.TAB_MY_BOOKS, MyBooksFragment.class).getView()).getChildAt(1);
        waitForRows(list, 1);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("The Little Red Hen", ((TextView) ((android.view.ViewGroup) row.itemView).getChildAt(1)).getText().toString());
        row.itemView.findViewById(R.id.btn_Delete_Book).performClick();
        // The adapter drops the row before the database is touched.
        assertEquals(0, list.getAdapter().getItemCount());
        runDatabaseActions();
        // With its only book deleted, getALLBooks returns null rather than an empty list.
        assertNull(new DBSource().getALLBooks(main));
    }
}
