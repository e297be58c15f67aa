/*
 * Shows a zoomable image whose URI arrives in the "image_uri" extra, loaded through Universal
 * Image Loader, and a single tap on it toggles the action bar. An options menu item opens a PDF
 * whose name and path come from DataHolder. The item is hidden when no PDF URL is set. Otherwise
 * its title and the shared download status are recomputed from whether the PDF exists in the
 * external Download directory, both when the menu is created and on every resume.
 */
package com.garriza.campaign110;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Method;

public class ImageViewActivity extends AppCompatActivity {

    private ActionBar actionBar;
    Menu menu;
    /**
     * Shared by every instance. Images are never cached in memory or on disk and are decoded as
     * RGB_565 at exact scale, with the same error drawable for an empty URI or a failed load.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_not_found_or_wrong_url)
            .showImageOnFail(R.drawable.image_not_found_or_wrong_url)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view110);

        // enable Up button
        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setTitle("");
        }


        // load the zoomed image
        String image_uri = getIntent().getStringExtra("image_uri");
        final TouchImageView110 touchView = (TouchImageView110) findViewById(R.id.touchImageView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        touchView.setZoom(1.0f);

        // The image view is hidden and the progress bar shown while loading; a failure or a
        // completed load reverses this, and a failure also shows a toast.
        ImageLoader.getInstance().displayImage(image_uri, touchView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                Toast.makeText(ImageViewActivity.this, "falied to load", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        });

        // listen to touch event
        // and show or hide action bar
        touchView.setOnSingleTap(new TouchImageView110.OnSingleTap() {
            @Override
            public void onSingleTap() {
                if (actionBar.isShowing()) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        });
    }

    /**
     * Home goes back and the PDF item opens the PDF; either way the item is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //respond to menu item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_pdff) {
            viewPDFFromInternalStorage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu; onResume can run first. The
     * status becomes DOWNLOADED when the named PDF exists in the Download directory and DEFAULT
     * otherwise, and both of these map to the open_Pdf title.
     */
    public void updateMenu() {
        if (menu != null) {
            File file = (isDirectoryPresent() != null && DataHolder.getInstance().getPdf_name() != null) ? isPdfExist(DataHolder.getInstance().getPdf_name()) : null;
            if (file != null) {
                DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DOWNLOADED);
            } else {
                DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DEFAULT);
            }
            switch (DataHolder.getInstance().getDownloadStatus()) {
                case DEFAULT: {
                    menu.findItem(R.id.action_pdff).setTitle(R.string.open_Pdf);
                    break;
                }
                case DOWNLOADED: {
                    menu.findItem(R.id.action_pdff).setTitle(R.string.open_Pdf);
                    break;
                }
                case CANCELLED: {
                    menu.findItem(R.id.action_pdff).setTitle(R.string.download_Pdf);
                    break;
                }
            }
        }
    }

    /**
     * Keeps the menu so updateMenu can retitle it later, and hides the PDF item outright when
     * DataHolder has no PDF URL.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        this.menu = menu;
        if (DataHolder.getInstance().getPdf_url() == null) {
            menu.findItem(R.id.action_pdff).setVisible(false);
        } else {
            updateMenu();
        }
        return true;
    }

    /**
     * Creates the Download directory under external storage if it is missing. It returns that File
     * in every case and never returns null.
     */
    public File isDirectoryPresent() {
        String sdCartPath = Environment.getExternalStorageDirectory().toString();
        File file = new File(sdCartPath, "Download");

        if (!file.exists()) {
            file.mkdir();
            return file;
        } else {
            return file;
        }
    }

    /**
     * Resolves the name inside the Download directory and returns null when no such file exists
     * there.
     */
    public File isPdfExist(String path) {
        File file = new File(isDirectoryPresent(), path);

        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Opens Download/<pdf_name> from external storage in an external viewer with CLEAR_TOP, and
     * shows a toast when no app can handle PDFs.
     */
    public void viewPDF() {
        File file = new File(Environment.getExternalStorageDirectory() + "/Download/" + DataHolder.getInstance().getPdf_name());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application Available to view this file type", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the path from the base URI and the PDF URL. For example, base "/data/files" and URL
     * "a.pdf" give "/data/files/a.pdf". It opens that path through a chooser titled "Open File"
     * with NO_HISTORY set, so the viewer is not kept on the back stack.
     */
    private void viewPDFFromInternalStorage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = DataHolder.getInstance().getBaseUri().concat("/").concat(DataHolder.getInstance().getPdf_url());
        File file = new File(path);

        // Allows passing a file:// Uri to other apps on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent target = Intent.createChooser(intent, "Open File");
        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application Available to fiew this file type", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the PDF item's title on every return to this screen, so a PDF that has since
     * appeared in Download is reflected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMenu();
    }
}
