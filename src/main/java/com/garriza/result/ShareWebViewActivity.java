/*
 * Shows a test-history page fetched by POST from the server inside a WebView, and lets the user
 * share a screenshot of the surrounding scroll view as a PNG. onCreate builds the WebView, which
 * stays hidden until the page finishes loading, and posts the intent's "data" extra as a form
 * field. The action bar's share button captures the scroll view and asks for storage permission
 * when the platform needs it. It then writes the image to the public Downloads folder and opens a
 * share chooser. The written file is kept in mainFile, saved across recreation, and deleted when
 * the chooser returns or when writing fails.
 */
package com.garriza.result;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class ShareWebViewActivity extends AppCompatActivity {
    /**
     * Request code that ties the storage permission prompt to onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 102;
    private FrameLayout mView = null;
    private WebView mWebview = null;
    private ProgressBar mPbar = null;
    private String testHistoryUrl = "";
    private String testHistoryData;
    private Button btn_change_to_learn_mode;
    private ImageButton ibHome;
    private Button share;
    private ScrollView scrollView;
    /**
     * Last screenshot written by store; shareImage, onActivityResult and onSaveInstanceState all
     * read it, so it must point at the file the chooser is sharing.
     */
    private File mainFile;
    /**
     * Set on the first request so later taps prompt again only while the system still offers a
     * rationale for both permissions; otherwise the settings dialog is shown. It is not saved
     * across recreation, so a recreated activity starts with a fresh request.
     */
    private boolean storagePermissionRequested = false;
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_web_view);
        // Restores the screenshot path saved by onSaveInstanceState so the file can still be
        // deleted when the chooser result arrives after the activity was recreated.
        if (savedInstanceState != null && savedInstanceState.getString("main_file") != null) {
            mainFile = new File(savedInstanceState.getString("main_file"));
        }

        testHistoryUrl = com.garriza.manager.DataSource.getServerUrl() + "rebook/app/ws/1.5/testHistory.php";

        // The extra must be present and hold a String; an intent without extras makes getExtras()
        // return null, and a non-String value fails the cast, either of which ends onCreate with
        // an exception.
        testHistoryData = (String) getIntent().getExtras().get("data");
        setUpActionBar();

        mPbar = findViewById(R.id.web_view_progress);
        mView = findViewById(R.id.web_view);
        mView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        scrollView = findViewById(R.id.scroll_view);
        // The WebView is built in code and starts GONE; MyWebViewClient makes it visible in
        // onPageFinished, so the progress bar is the only feedback while loading.
        mWebview = new WebView(this);
        mWebview.setVisibility(View.GONE);
        mWebview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        if (testHistoryUrl != null) {
            mWebview.setWebViewClient(new MyWebViewClient());
            mWebview.setWebChromeClient(new MyWebChromeClient());
            mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebview.getSettings().setUseWideViewPort(true);
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            mWebview.getSettings().setBuiltInZoomControls(true);
            mWebview.getSettings().setSupportZoom(true);
            mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebview.getSettings().setAllowFileAccess(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Hides the on-screen zoom buttons while keeping the pinch zoom enabled by the
            // settings above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mWebview.getSettings().setDisplayZoomControls(false);


            // The body is a single form field: Uri.encode percent-encodes the data, json_data= is
            // put in front, and the result is sent as UTF-8 bytes, so the server reads it as an
            // ordinary POST parameter.
            String json_data = "json_data=" + Uri.encode(testHistoryData);
            mWebview.postUrl(testHistoryUrl, EncodingUtils.getBytes(json_data, "UTF-8"));

        }


        mView.addView(mWebview);

    }

    /**
     * Replaces the title bar with the inflated custom_result_bar. The learn-mode button is hidden,
     * the re_test button is relabeled SHARE and drives the screenshot flow, and the home button
     * acts as back.
     */
    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(ShareWebViewActivity.this);
        View v = inflator.inflate(R.layout.custom_result_bar, null);
        TextView textViewHead = v.findViewById(R.id.tvHead);
        textViewHead.setText(getResources().getString(R.string.test_history));

        ibHome = v.findViewById(R.id.ibHome);
        btn_change_to_learn_mode = v.findViewById(R.id.btn_change_to_learn_mode);
        share = v.findViewById(R.id.re_test);
        btn_change_to_learn_mode.setVisibility(View.GONE);
        share.setVisibility(View.VISIBLE);
        share.setText("SHARE");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the scroll view at its first child's full height and width, so content
                // scrolled off screen is included. The bitmap is taken before any permission
                // check, so it is simply dropped if a prompt or dialog is shown instead.
                Bitmap fullScreenShot = ScreenShot.getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());

                // From Marshmallow on, both storage permissions must be granted at runtime; below
                // it they come from the manifest and the image is stored right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ShareWebViewActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(ShareWebViewActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // File names are a second-resolution timestamp with underscores followed
                        // by screenshot.png. Two shares in the same second therefore reuse one
                        // name, and FileOutputStream replaces the earlier file.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                        Date now = new Date();
                        store(fullScreenShot, formatter.format(now) + "screenshot" + ".png");

                    } else if (!storagePermissionRequested || (ActivityCompat.shouldShowRequestPermissionRationale(ShareWebViewActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(ShareWebViewActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        // Trace: on the first tap the flag is false, so the system prompt appears.
                        // A plain denial keeps both rationales true, so the next tap prompts
                        // again; after a denial with don't ask again both rationale calls return
                        // false and later taps reach the settings dialog.
                        storagePermissionRequested = true;
                        ActivityCompat.requestPermissions(ShareWebViewActivity.this, new String[]
                                {
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, STORAGE_PERMISSION_CODE);
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ShareWebViewActivity.this);
                        builder1.setMessage("Permission to access \"Storage\" required to save this result");
                        builder1.setCancelable(false);

                        builder1.setPositiveButton(
                                "Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        launchSettings();

                                    }
                                });

                        builder1.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                        // The dialog's buttons exist only after show(), so their caps styling is
                        // changed here rather than through the builder.
                        final Button positiveButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setAllCaps(false);
                        final Button negBut = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negBut.setAllCaps(false);
                    }
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                    Date now = new Date();
                    store(fullScreenShot, formatter.format(now) + "screenshot" + ".png");

                }

            }
        });
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            boolean permission = false;
            // Each pass overwrites the flag, so the outcome follows the last entry of
            // grantResults. An empty array, as when the prompt is interrupted, leaves it false and
            // shows the denial toast.
            for (int i = 0; i < grantResults.length; i++) {
                permission = grantResults[i] == PackageManager.PERMISSION_GRANTED;

            }
            if (permission) {
                // A fresh capture is taken here because the bitmap from the click handler was not
                // kept.
                Bitmap fullScreenShot = ScreenShot.getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(),
                        scrollView.getChildAt(0).getWidth());

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                Date now = new Date();
                store(fullScreenShot, formatter.format(now) + "screenshot" + ".png");
            } else {
                Toast.makeText(this, "You have denied permission", Toast.LENGTH_SHORT).show();
            }

        }


    }

    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Writes the bitmap as PNG into the public Downloads directory, creating that directory if
     * needed, and then hands the file to shareImage. On any failure the partial file is deleted, a
     * toast is shown, and nothing is shared.
     */
    public void store(Bitmap bm, String fileName) {
        mainFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();

        mainFile = new File(dirPath, fileName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mainFile);
            // compress reports an encoding failure by returning false rather than by throwing, so
            // that case is turned into an IOException to reach the same cleanup path.
            if (!bm.compress(Bitmap.CompressFormat.PNG, 85, fOut)) {
                throw new IOException("Bitmap compress failed");
            }
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            deleteImage(mainFile);
            Toast.makeText(this, "Could not save screenshot", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }

        shareImage(mainFile);
    }

    /**
     * share image to other apps
     */
    private void shareImage(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {

            // Request code 200 is matched in onActivityResult, which deletes the shared file once
            // the chooser returns.
            startActivityForResult(Intent.createChooser(intent, "Share ScreenShot"), 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the File from it.
        if (mainFile != null) {
            outState.putString("main_file", mainFile.getAbsolutePath());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletes whatever the resultCode is, so a cancelled chooser also removes the file.
        if (requestCode == 200 && mainFile != null) {
            deleteImage(mainFile);
        }

    }

    /**
     * Delete the image from local storage
     */
    private void deleteImage(File main) {
        // A missing file is ignored; the outcome of delete is only logged.
        if (main.exists()) {
            if (main.delete()) {
                Log.e("-->", "file Deleted :" + mainFile);
            } else {
                Log.e("-->", "file not Deleted :" + mainFile);
            }

        }

    }


    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the new URL, and
     * nothing else loads it, so links in the page do not navigate. onPageFinished ends the hidden
     * state set in onCreate.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the bar again whenever a load reports less than 100 and hides it at exactly 100.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The progress meter will automatically disappear when we reach 100%

            if (progress < 100 && mPbar.getVisibility() == ProgressBar.GONE) {
                mPbar.setVisibility(ProgressBar.VISIBLE);

            }

            mPbar.setProgress(progress);
            if (progress == 100) {
                mPbar.setVisibility(ProgressBar.GONE);
            }
        }

    }
}
