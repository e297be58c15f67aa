/*
 * Opens a PDF from the URI in the "pdfUrl" Intent extra in a vertically scrolling PDFView, with
 * the "title" extra as the action bar title. Both extras are read in onCreate, so the launching
 * Intent must carry them.
 */
package com.garriza.ui;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

public class MenuListOpenStaticUrlActivity extends AppCompatActivity {

    private static final String TAG = "MenuListOpenStaticUrlAc";
    String pdfUrl;
    PDFView pdfView;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list_open_static_url);
        pdfUrl = getIntent().getExtras().getString("pdfUrl");
        title = getIntent().getExtras().getString("title");
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // showActionBar uses title, so title is read before it is called.
        showActionBar();
        openPdf(pdfUrl);
    }

    private void openPdf(String file_url) {

        // Pages scroll vertically because horizontal swiping is off; DefaultScrollHandle adds a
        // draggable position handle, and nothing is rendered until load() is called.
        pdfView.fromUri(Uri.parse(file_url))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including the up arrow, returns to the previous screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
