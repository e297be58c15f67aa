/*
 * Drives scanning end to end. A local StandInServer serves book 24 and its pages, DownloadService
 * runs in-process and is bound through the shadow application, and the camera is Robolectric's,
 * with camera permission granted. Tests reach ImageTargetActivity either from the book's details
 * screen after downloading the book, or from the scan tab of MainActivity. They then turn page
 * images fetched from the server into NV21 preview frames and hand them straight to the preview's
 * onPreviewFrame. The no-match path is reached by sending a blank frame and advancing the clock
 * past the scan time, and leads on to taking a picture or answering a question. Every wait goes
 * through waitFor, which also runs started downloads, and every tap goes through click, which
 * first lets a second pass.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.downloader.DownloadService;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.PageDetail;
import com.garriza.rebook.R;
import com.garriza.ui.BookDetailsTest;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.garriza.ui.fragment.QuestionImageTargetDialogFragment;
import com.garriza.util.MyUtils;
import com.google.gson.Gson;
import com.nortavel.camera.TakePictureCameraPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import server.StandInServer;

/** Scanning a page (the camera is Robolectric's; frames go in through the preview callback), and a frame that matches no page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp for each test; waitFor hands it on so that the downloads the screens start
     * are run.
     */
    private ServiceController<DownloadService> downloadService;
    /**
     * Passed to every waitFor call, so it lasts across the whole test.
     */
    private final List<Intent> startedDownloads = new ArrayList<>();
    /**
     * The base address of the StandInServer; page() also builds image addresses from it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = "http://127.0.0.1:" + StandInServer.start(0) + "/";
        // Set before any screen is built, so their first requests reach the local server.
        DataSource.setServerUrl(server);
        downloadService = Robolectric.buildService(DownloadService.class).create();
        // Any bindService call for DownloadService now receives this service's binder, so the
        // screens work with the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), downloadService.get().onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers camera 0 so the screens' Camera.open calls find a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Marks the language choice as done, so MainActivity opens directly instead of leading to
        // it.
        new MySharedPreference(app).setIsLanguageAlreadyLaunched(true);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        DataSource.setServerUrl(null);
    }

    @Test
    public void scanTabOpensTheLastBookWhereAScannedPageIsFetchedAndPlayedThenPlaysAtOnce() throws Exception {
        // Downloading book 24 through its details screen makes it the last book. That scan screen
        // is then closed so that only the new MainActivity is running.
        openScanScreenFromDetails().pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagerSlidingTabStripFragment tabs = (PagerSlidingTabStripFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_TABS);
        tabs.setCurrentTab(PagerSlidingTabStripFragment.TAB_SCAN);
        // With a downloaded book, the scan tab's touch area starts the scan screen directly.
        click(main.findViewById(R.id.ivTouch));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageTargetActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ImageTargetActivity> controller = Robolectric.buildActivity(ImageTargetActivity.class, intent).setup();
        ImageTargetActivity scan = controller.get();
        // The footer becoming visible is taken as the sign that the scan screen is ready for
        // frames.
        waitFor(() -> scan.findViewById(R.id.footer).getVisibility() == View.VISIBLE);

        // Page 102 is not yet local, so a match opens the download dialog for it.
        frame(scan, page("102"));
        DialogFragment download = dialog(scan, "ImageTargetDialogNewFragment");
        waitFor(() -> "The bread is baked".equals(text(download, R.id.tv_page_Name)));
        // The first tap downloads the page and the label turns to Play when it is ready. The
        // second tap then starts the page's campaign as a view of its web address.
        click(download.getView().findViewById(R.id.btnDownload));
        waitFor(() -> "Play".equals(text(download, R.id.btnDownload)));
        click(download.getView().findViewById(R.id.btnDownload));
        assertEquals("https://example.org/", shadowOf(scan).getNextStartedActivity().getDataString());

        // Back from the campaign the page is local: scanning it again plays it at once.
        controller.pause().resume();
        // Tapping to scan starts a new round after the pause and resume.
        click(scan.findViewById(R.id.btn_tap_to_scan));
        frame(scan, page("102"));
        // No dialog appears this time: the matched page, now local, plays at once.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals("https://example.org/", shadowOf(scan).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutADownloadedBookTheScanTabShowsTheSearchTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagerSlidingTabStripFragment tabs = (PagerSlidingTabStripFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_TABS);
        tabs.setCurrentTab(PagerSlidingTabStripFragment.TAB_SCAN);
        click(main.findViewById(R.id.ivTouch));
        // Without a downloaded book nothing is started, and the pager moves to the search tab
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(PagerSlidingTabStripFragment.TAB_SEARCH, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void noMatchThenAPictureOfNoPageAsksAgainAndAPictureOfAPageGetsSuggestions() throws Exception {
        ImageTargetActivity scan = openScanScreenFromDetails().get();
        Dialog noMatch = noMatch(scan);

        click(noMatch.findViewById(R.id.btn_Take_A_Picture));
        takeAPicture(scan, null);
        // The blank picture matches no page, so the take-a-picture dialog shows again. Passing the
        // first dialog makes the wait ignore it and find the new one.
        Dialog again = waitForDialog(R.id.btn_Take_A_Picture, noMatch);
        click(again.findViewById(R.id.btn_Take_A_Picture));
        // A picture of page 101 leads to a list of suggestions rather than a direct match.
        takeAPicture(scan, page("101"));

        DialogFragment suggestions = dialog(scan, "SuggestionImageTargetDialogFragment");
        RecyclerView pages = suggestions.getView().findViewById(R.id.rv_suggestion_page_download);
        // Rows are bound asynchronously, so row 0 is awaited before it is read.
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        View best = pages.findViewHolderForAdapterPosition(0).itemView;
        // The closest page, 101, is listed first.
        assertEquals("The hen finds wheat", ((TextView) best.findViewById(R.id.tv_page_Name)).getText().toString());
        // Downloading from a suggestion opens the same download dialog that a direct match does.
        click(best.findViewById(R.id.btnDownload));
        DialogFragment download = dialog(scan, "ImageTargetDialogNewFragment");
        waitFor(() -> "The hen finds wheat".equals(text(download, R.id.tv_page_Name)));
    }

    @Test
    public void noMatchThenAPageChosenFromTheListOpensAfterItsQuestion() throws Exception {
        ImageTargetActivity scan = openScanScreenFromDetails().get();
        click(noMatch(scan).findViewById(R.id.btn_answer_a_question));
        DialogFragment question = dialog(scan, "QuestionImageTargetDialogFragment");
        Spinner pages = question.getView().findViewById(R.id.sp_page_list);
        // Once loaded, the list for book 24 has three entries, and entry 2 is chosen.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setSelection(2);
        click(question.getView().findViewById(R.id.btn_Next));

        // The answer screen is a plain Dialog, found by its answer field.
        Dialog answer = waitForDialog(R.id.et_Answer, null);
        assertEquals("Who baked the bread?", ((TextView) answer.findViewById(R.id.tv_Question)).getText().toString());
        ((EditText) answer.findViewById(R.id.et_Answer)).setText("hen");
        click(answer.findViewById(R.id.btn_Submit));
        DialogFragment download = dialog(scan, "ImageTargetDialogNewFragment");
        waitFor(() -> "The bread is baked".equals(text(download, R.id.tv_page_Name)));
    }

    @Test
    public void theQuestionDialogListsTheOpenBooksPagesLetsGoOfTheScreenAndWithoutAListAsksForAPage() throws Exception {
        ImageTargetActivity scan = openScanScreenFromDetails().get();
        // as switching the screen to the sibling book stores it
        MyUtils.storeBook(scan, new Gson().fromJson("{id:25}", Book.class), 0);
        // The dialog is shown directly here, not through the no-match path.
        QuestionImageTargetDialogFragment.newInstance().show(scan.getSupportFragmentManager(), "QuestionImageTargetDialogFragment");
        Spinner pages = dialog(scan, "QuestionImageTargetDialogFragment").getView().findViewById(R.id.sp_page_list);
        waitFor(() -> pages.getAdapter() != null);
        // Two entries, the second being page Roots of book 25, the stored book, rather than a page
        // of book 24.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Roots", ((PageDetail) pages.getAdapter().getItem(1)).getName());

        // closed, it keeps no hold on the screen
        dialog(scan, "QuestionImageTargetDialogFragment").dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment keeps its host in a static field named activity, read here by reflection.
        // It must be null once the dialog is dismissed.
        Field host = QuestionImageTargetDialogFragment.class.getDeclaredField("activity");
        host.setAccessible(true);
        assertNull(host.get(null));

        // a list entry without a name fails the list after its rows were shown: Next asks for a page
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request with a list whose only entry has a page number but no name.
        broken.createContext("/", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write("[{\"page_no\":\"201\"}]".getBytes()); x.close(); });
        broken.start();
        // From here on, the dialog's list request goes to this server instead of StandInServer.
        DataSource.setServerUrl("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        QuestionImageTargetDialogFragment.newInstance().show(scan.getSupportFragmentManager(), "QuestionImageTargetDialogFragment");
        View question = dialog(scan, "QuestionImageTargetDialogFragment").getView();
        // The error content shows once the list has failed.
        waitFor(() -> question.findViewById(R.id.llContentError).getVisibility() == View.VISIBLE);
        // Stopped with no delay; tearDown still resets the address afterwards.
        broken.stop(0);
        // With no list, Next shows an error message instead of moving on.
        click(question.findViewById(R.id.btn_Next));
        assertEquals(View.VISIBLE, question.findViewById(R.id.tv_Error_Message).getVisibility());
    }

    /** Downloads book 24 on its details screen and opens its scan action, as a reader does first. */
    private ActivityController<ImageTargetActivity> openScanScreenFromDetails() throws Exception {
        // The extras the details screen reads for book 24.
        Intent intent = new Intent(app, CatalogDetailsActivity.class).putExtra("book_id", 24L).putExtra("is_free_book", 1)
                .putExtra("ar_nonar", 3).putExtra("android_ar", 1);
        Activity details = Robolectric.buildActivity(CatalogDetailsActivity.class, intent).setup().get();
        TextView get = details.findViewById(R.id.btnActivate);
        // Download shows once the details have loaded.
        waitFor(() -> "Download".equals(get.getText().toString()));
        click(get);
        // Scan shows once waitFor has run the download to its end.
        waitFor(() -> "Scan".equals(get.getText().toString()));
        click(get);
        // The scan action first asks for confirmation, and its positive button opens the scan
        // screen.
        click(((AlertDialog) waitForDialog(android.R.id.button1, null)).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent scan = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageTargetActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<ImageTargetActivity> controller = Robolectric.buildActivity(ImageTargetActivity.class, scan).setup();
        waitFor(() -> controller.get().findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Frames of no page until the scan time is up. */
    private Dialog noMatch(ImageTargetActivity scan) throws Exception {
        frame(scan, null);
        // Sixteen seconds of looper time let the scan timer run out with no match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        return waitForDialog(R.id.btn_Take_A_Picture, null);
    }

    /** The picture screen: capture, the count down, a preview frame (the page held in the guide), OK. */
    private void takeAPicture(ImageTargetActivity scan, Bitmap page) throws Exception {
        // The picture screen is started for a result, which is delivered back at the end.
        Intent intent = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CustomCameraActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomCameraActivity> controller = Robolectric.buildActivity(CustomCameraActivity.class, intent).setup();
        CustomCameraActivity camera = controller.get();
        click(camera.findViewById(R.id.ib_Capture));
        // Four seconds cover the countdown after capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View guide = camera.findViewById(R.id.imv_Show_Gif);
        int[] at = new int[2];
        guide.getLocationOnScreen(at);
        // The page is drawn centred on the guide's on-screen position, so it lies in the area the
        // guide marks.
        frame(camera, page, at[0] + guide.getWidth() / 2, at[1] + guide.getHeight() / 2);
        click(camera.findViewById(R.id.ib_Photo_Okay));
        // OK sets RESULT_OK. The camera screen is then closed before the result reaches the scan
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        controller.pause().stop().destroy();
        // An empty data intent goes back with RESULT_OK.
        shadowOf(scan).receiveResult(intent, Activity.RESULT_OK, new Intent());
    }

    /** A page image as the stand-in server serves it. */
    private Bitmap page(String trackableName) throws Exception {
        // Fetched from the running server, so the frames show the same images the server serves.
        try (InputStream in = new URL(server + "rebookPortal/books/24/" + trackableName + "/content/" + trackableName + "_small.png").openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private void frame(Activity activity, Bitmap page) {
        // (320, 240) is the centre of the 640×480 frame.
        frame(activity, page, 320, 240);
    }

    /** A 640x480 NV21 preview frame: white, with the page (if any) centred at (x, y). */
    private void frame(Activity activity, Bitmap page, int x, int y) {
        int w = 640, h = 480;
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        if (page != null) {
            // The page is placed with its centre at (x, y), and any part outside the frame is
            // clipped.
            canvas.drawBitmap(page, x - page.getWidth() / 2, y - page.getHeight() / 2, null);
        }
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution. For 640×480 that is 307,200 luma bytes plus 153,600 chroma bytes, 460,800 in
        // all.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luma uses the BT.601 weights, which sum to 1: white gives 255 and pure red gives
            // round(76.245) = 76. The byte cast keeps the low eight bits, which are read back as
            // unsigned.
            nv21[i] = (byte) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
        }
        // Every chroma byte set to 128 means no colour, so the frame is the grey version of the
        // picture.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        // The preview is the first child of camera_preview.
        TakePictureCameraPreview preview = (TakePictureCameraPreview) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        // Camera.open returns the Robolectric camera registered in setUp.
        preview.onPreviewFrame(nv21, Camera.open());
        // Runs whatever the frame handling posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        // The fragment must be added and must have its view, because callers read views from it at
        // once.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Dialog waitForDialog(int viewId, Dialog other) throws Exception {
        // other lets a caller skip a dialog it already holds. The latest dialog must be showing
        // and must contain viewId.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(DialogFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The screens ignore a second tap within a second. */
    private void click(View view) {
        // A second of looper time before each tap gets past the one-second guard. performClick
        // returns false when no click listener is set, which fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        // Runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the started services until the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        BookDetailsTest.waitFor(downloadService, startedDownloads, condition);
    }
}
