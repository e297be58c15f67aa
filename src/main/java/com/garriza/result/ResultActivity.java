/*
 * Shows the outcome of a finished test. It reads a Parcelable Result from the launching intent,
 * lists each question through RecyclerViewAdapter, and prints a score line. Most state crosses
 * screens through the DataHolderResult singleton: tapping a question, confirming a retest or
 * learn-mode switch, or pressing back records flags there and then finishes. A share action
 * captures the screen, writes a PNG to Downloads after the storage permissions are granted, and
 * hands it to a chooser. The file is deleted when the chooser returns. A history action sends
 * stored test-history JSON to ShareWebViewActivity.
 */
package com.garriza.result;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.PlayingAudio;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResultActivity extends AppCompatActivity implements Communicator {
    private RecyclerView rlResultStatus;
    public static final String RESULT = "result";
    private RecyclerViewAdapter recyclerViewAdapter;
    private Result result;
    public static final String TAG = "ResultActivity";
    private ImageButton ibHome;
    private boolean changeToLearn = false;
    private int score;
    /**
     * Public and static, so other classes can read it. The retest button sets it to true and the
     * learn-mode button sets it to false, just before each opens its dialog.
     */
    public static boolean isAudioPlayRetestMode = false;
    private int backToCampaign;
    private int campId;
    private Button btnScore;
    private LinearLayout llhistory, llshare, llHistoryAndShare;

    /**
     * Request code for the storage permission request. onRequestPermissionsResult matches on it to
     * resume saving.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;

    /**
     * Records whether the storage request was already made. After a denial, the request is made
     * again only while the system still advises showing a rationale for both permissions.
     */
    private boolean storagePermissionRequested = false;

    // file path to get screen shot
    private File mainFile;

    /**
     * Set through setParams before this activity is created. onCreate casts it to
     * DatabaseAccessListener, which throws ClassCastException if the context does not implement
     * that interface.
     */
    static Context appContext;


    private FilterDialog filterDialog;

    private ParserForTestHistoryData parserForeTestHistoryData;

    private ParserForTestHistoryData.DatabaseAccessListener databaseAccessListener;

    public static void setParams(Context context) {
        ResultActivity.appContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);


        // The listener comes from the static context rather than this activity, so setParams must
        // run first.
        databaseAccessListener = (ParserForTestHistoryData.DatabaseAccessListener) ResultActivity.appContext;
        parserForeTestHistoryData = new ParserForTestHistoryData(databaseAccessListener);

        campId = (int) DataHolderResult.getInstance().getCampId();
        btnScore=(Button) findViewById(R.id.btnScore);
        llhistory=(LinearLayout) findViewById(R.id.ll_history);
        llshare=(LinearLayout) findViewById(R.id.ll_share);
        llHistoryAndShare=(LinearLayout) findViewById(R.id.ll_second);

        // The flag is used once: it is reset to false here, so the history and share row stays
        // hidden on later openings unless the flag is set again.
        if (DataHolderResult.getInstance().isShowTestHistory()){
            llHistoryAndShare.setVisibility(View.VISIBLE);
            DataHolderResult.getInstance().setShowTestHistory(false);
        }else if (!DataHolderResult.getInstance().isShowTestHistory()){
            llHistoryAndShare.setVisibility(View.GONE);
        }

        llshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The capture is taken before any permission check, so the granted path saves
                // exactly what was on screen at the tap.
                Bitmap bitmap = ScreenShot.takeScreenshotofRootView(findViewById(R.id.btnScore));


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    // Both read and write must be granted before the file is written.
                    if (ContextCompat.checkSelfPermission(ResultActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ResultActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // The file name is the timestamp plus "result.png". Second precision keeps
                        // repeated shares from overwriting each other within the same folder.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                        Date date = new Date();
                        String name = "result.png";
                        String DatedName = fmt.format(date) + name;
                        store(bitmap, DatedName);

                    } else if (!storagePermissionRequested || (ActivityCompat.shouldShowRequestPermissionRationale(ResultActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(ResultActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        storagePermissionRequested = true;
                        ActivityCompat.requestPermissions(ResultActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ResultActivity.this);
                        builder.setMessage("Permission to access \"Storage\" required to save this result");
                        builder.setCancelable(false);


                        builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Open the app's settings page so the user can grant the permission
                                launchSettings();

                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                        // Create the Alert dialog
                        AlertDialog alertDialog = builder.create();
                        // Show the Alert Dialog box
                        alertDialog.show();

                        // Dialog buttons exist only after show(), so the all-caps styling must be
                        // applied after that call.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

                    }
                } else {
                    // Below API 23, storage permissions are granted at install time, so the file
                    // is written without a runtime check.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                    Date date = new Date();
                    String name = "result.png";
                    String DatedName = fmt.format(date) + name;
                    store(bitmap, DatedName);
                }

            }
        });

        llhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDb(campId);
            }
        });

        setUpActionBar();
        rlResultStatus = (RecyclerView) findViewById(R.id.rlResultStatus);
        // Past the guarded block below, result is dereferenced without a null check, so the
        // launching intent must carry a Result under the RESULT key.
        result =  getIntent().getParcelableExtra(RESULT);
        if (result != null && result.getQuestions().size() != 0) {
            recyclerViewAdapter = new RecyclerViewAdapter(ResultActivity.this, result, new RecyclerViewAdapter.OptionClickListener() {
                @Override
                public void onOptionSelected(int position) {

                    // Marks that a question was chosen, so the flags read after finish() can jump
                    // to the matching screen.
                    DataHolderResult.getInstance().setListItemPressed(true);
                    DataHolderResult.getInstance().setComeFromBackPressResultActivity(1);

                    if (DataHolderResult.getInstance().getCampaignType() == 0) {


                        // Campaign types 0, 118 and 120 use the list position directly as the
                        // screen index. Type 171 maps it through getFragmentIndexOfQuestion. Any
                        // other type leaves the stored index unchanged.
                        DataHolderResult.getInstance().setIndexOfFragment(position);
                    } else if (DataHolderResult.getInstance().getCampaignType() == 171) {
                        DataHolderResult.getInstance().setIndexOfFragment(result.getFragmentIndexOfQuestion().get(position));

                    }else if (DataHolderResult.getInstance().getCampaignType() == 118) {
                        DataHolderResult.getInstance().setIndexOfFragment(position);
                    }else if (DataHolderResult.getInstance().getCampaignType() == 120) {
                        DataHolderResult.getInstance().setIndexOfFragment(position);
                    }

                    finish();
                }
            });
            rlResultStatus.setAdapter(recyclerViewAdapter);
            rlResultStatus.setLayoutManager(new LinearLayoutManager(this));
        }

        ImageButton ibClose = (ImageButton) findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Counts only answers equal to 1. For answers [1, 0, 1, 2], score becomes 2.
        if (result.getUserAnswers().size() != 0) {
            for (Integer _ans : result.getUserAnswers()) {
                if (_ans == 1) {
                    ++score;
                }
            }
        }

        DecimalFormat df = new DecimalFormat("#.##");
        // Float division before the int cast: 7 correct of 9 gives 77.77, which truncates to 77.
        // With zero questions the division yields NaN, and casting NaN to int gives 0.
        int percent = (int)((float) score/(float)result.getQuestions().size()*100.0F);

        btnScore.setText(getResources().getString(R.string.total_score) + " " + score + "/" + result.getQuestions().size()+"  (" + percent+ "%" + ")");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,          @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // flag is overwritten on every pass, so the decision rests on the final entry of
        // grantResults. An empty array leaves it false and shows the denial toast.
        if(requestCode == STORAGE_PERMISSION_CODE){
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i ++) {
                flag = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if(flag){

                // A fresh capture is taken here because the bitmap from the click handler does not
                // survive the permission round trip.
                Bitmap bitmap = ScreenShot.takeScreenshotofRootView(findViewById(R.id.btnScore));


                SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                Date date = new Date();
                String name = "result.png";
                String DatedName = fmt.format(date) + name;
                store(bitmap, DatedName);
            }else {
                Toast.makeText(this, "You have denied permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setUpActionBar() {
        // Resets the mode, so no dialog confirmation counts as a learn-mode switch until the learn
        // button is pressed.
        changeToLearn = false;
        ActionBar actionBar = getSupportActionBar();
        // The custom bar view replaces the default home icon and title.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_result_bar, null);
        Button btnRetest = (Button) v.findViewById(R.id.re_test);

        Button btnChangeToLearnMode = (Button) v.findViewById(R.id.btn_change_to_learn_mode);
        btnRetest.setText(R.string.re_test);

        TextView tvHead = (TextView) v.findViewById(R.id.tvHead);
        tvHead.setText(R.string.result_heading);
        ibHome = (ImageButton) v.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnRetest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retest and learn buttons share one dialog flow. changeToLearn is what
                // dialogResponseOnYes later reads to tell them apart.
                changeToLearn = false;
                isAudioPlayRetestMode = true;
                dialogOnReTest();

            }
        });
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        btnChangeToLearnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToLearn = true;
                isAudioPlayRetestMode = false;
                // A publisher id of 2 selects a different learn-mode message string. The dialog is
                // otherwise the same.
                if (DataHolderResult.getInstance().getPublisher_id() == 2) {
                    dialogOnLearn(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode));
                } else {
                    dialogOnLearn(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg));
                }
            }
        });

    }


    public void dialogOnReTest() {
        // Each call builds a new dialog and keeps it in filterDialog, so onPause can find and
        // cancel the one currently shown.
        filterDialog = new FilterDialog(this, getString(R.string.re_test_title), getString(R.string.re_test_message),true, DataHolderResult.PlayDialogAudio.playReTestAudio);
        filterDialog.show();

    }

    public void dialogOnLearn(String title, String message) {

        filterDialog = new FilterDialog(this, title, message, true, DataHolderResult.PlayDialogAudio.playLearnModeAudio);
        if (!filterDialog.isShowing()){
            filterDialog.show();
        }


    }

    @Override
    public void onBackPressed() {
        // Only a value of 0 leaves the screen: it records 0 for the campaign-list flag and
        // performs the default back action. For any other value the method only sets the
        // back-press flag and the activity stays open.
        backToCampaign = DataHolderResult.getInstance().getBackToCampFromCamp();

        DataHolderResult.getInstance().setComeFromBackPressResultActivity(1);
        if (backToCampaign == 0) {

            DataHolderResult.getInstance().setComeFromBackPressResultActivity(1);
            if (backToCampaign == 1) {
                DataHolderResult.getInstance().setBackToCampList(1);
                finish();
            } else if (backToCampaign == 0) {

                DataHolderResult.getInstance().setBackToCampList(0);
                super.onBackPressed();
            } else {
                DataHolderResult.getInstance().setBackToCampList(0);
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The retest menu item opens the same dialog as the action-bar button. The event is still
        // passed on to the superclass.
        if (item.getItemId() == R.id.retest) {
            dialogOnReTest();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void communicate() {


    }


    @Override
    public void dialogResponseOnYes() {

        // Every confirmed dialog requests a retest. Learn mode is added only when the learn button
        // opened the dialog.
        DataHolderResult.getInstance().setTakeReTest(true);
        if (changeToLearn) {
            DataHolderResult.getInstance().setChangeToLearnMode(true);
        }

        finish();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void getDataFromDb(int id_campaign) {
        // Loads the stored history for the campaign as a JSON string and passes it on unchanged. A
        // null string is handled by the caller below.
        String receivedDataRe = parserForeTestHistoryData.getTestHistoryJsonString(id_campaign);

        Log.d("receivedDataRe", String.valueOf(receivedDataRe));

        getTestHistoryUrl(receivedDataRe);

    }

    private void getTestHistoryUrl(String jsonData) {
        // Connectivity is checked before the data, so when offline the network toast shows even if
        // no history exists.
        if (!isConnectionAvailable(ResultActivity.this)) {
            Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();

        } else if (jsonData == null) {
            Toast.makeText(getApplicationContext(), "Test History not available", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(ResultActivity.this, ShareWebViewActivity.class);
            intent.putExtra("data", jsonData);
            startActivity(intent);
        }
    }

    public static boolean isConnectionAvailable(Context appContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // All three conditions must hold. A missing service or no active network also
                // returns false.
                if (networkInfo.isConnected() && networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable()) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // Saves the image to the public Downloads folder and shares it
    public void store(Bitmap bm, String fileName) {

        // Clears the previous path first, so onActivityResult only ever deletes the file from this
        // save.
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
        if (!dir.exists()) {
            // Creates the Downloads folder if it is absent. The return value is ignored, and a
            // failure shows up as an exception when the file is opened.
            dir.mkdirs();

        }
        mainFile = new File(dirPath, fileName);
        try (FileOutputStream fOut = new FileOutputStream(mainFile)) {
            // The quality argument 85 has no effect for PNG, which is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to save the result", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sharing runs only after the file was written.
        shareImage(mainFile);
    }


    private void shareImage(File file) {
        // A plain file Uri is sent, which relies on the StrictMode change made in store.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Request code 200 ties the chooser's return to the file cleanup in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Share Screenshot"), 200);


        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The saved screenshot only needs to exist while it is being shared, so it is removed as
        // soon as the chooser returns, whatever the result code.
        if (requestCode == 200 && mainFile != null) {
            deleteImage(mainFile);
        }
    }

    private void deleteImage(File file) {

        if (file.exists()) {
            if (file.delete()) {
                Log.e("-->", "file Deleted :" + mainFile);
            } else {
                Log.e("-->", "file not Deleted :" + mainFile);
            }
        }
    }

    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" Uri with this app's package name opens its own details page, where storage
        // access can be granted.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        boolean isDialogShowing = (filterDialog != null && filterDialog.isShowing());
        if (isDialogShowing) {
            // Stops the dialog's audio before the dialog is cancelled, so nothing keeps playing
            // while the activity is not in front.
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    @Override
    public void updateResource() {
    }
}
