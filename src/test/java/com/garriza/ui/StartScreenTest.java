/*
 * Starts the app the way the launcher would, against a local StandInServer, then saves the settled
 * screen as target/start.png and prints the text it shows. A finishing launcher activity that
 * starts another screen is followed until a screen stays open. The main looper is then pumped for
 * a while so that loaded content gets drawn. collect walks the decor view tree depth first,
 * gathering the visible text.
 */
package com.garriza.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garriza.manager.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StandInServer;

/** The README's start command: the launcher's screen (against the stand-in server) as target/start.png and its visible text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, so the activity started is whichever
        // one the manifest marks as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The port that StandInServer.start returns goes into the base URL, which is set before
        // setup() runs, so the first screen's requests reach the local server.
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // A launcher that hands on (first run: the language choice) is followed to the screen it opens.
        while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
            // getNextStartedActivity consumes the intent, so the loop ends once a built screen
            // starts nothing more or stays open.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Fifty rounds of an idle plus a 20 ms sleep give background loads about a second to post
        // their results before the screen is drawn.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // missing directories.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        StandInServer.stop();
        System.out.println("SCREEN " + activity.getClass().getName() + " -> target/start.png\n" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view hides its whole subtree, so the walk stops here and none of
        // its children's text is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are collected; empty texts
        // add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
