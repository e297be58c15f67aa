package com.garriza.ui;

import android.content.Context;
import android.content.Intent;

import com.garriza.model.Book;

/**
 * The pages of one book. Placeholder with the starter the book details call; issue 9 writes the screen.
 */
public class MyTagsOfBookActivity extends BaseActivity {

    public static void launchMyTagsOfBookActivity(Context context, Book book) {
        context.startActivity(new Intent(context, MyTagsOfBookActivity.class).putExtra("book", book));
    }
}
