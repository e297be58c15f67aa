package com.garriza.ui;

import android.content.Context;
import android.content.Intent;

import com.garriza.model.Book;

/**
 * The saved pages of one book (shell for the my-tags issue).
 */
public class MyTagsOfBookActivity extends BaseActivity {

    public static void launchMyTagsOfBookActivity(Context context, Book book) {
        context.startActivity(new Intent(context, MyTagsOfBookActivity.class).putExtra("book", book));
    }
}
