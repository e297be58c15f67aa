/*
 * Opens each account and info screen from MainActivity's options menu, against a local HTTP
 * server. It checks registration, login, tester login, the profile edit, payment, the about page
 * and notifications. Screens are chained by taking each intent the shadow recorded and building
 * the next activity from it. waitFor alternates short sleeps with main-looper idles until a server
 * reply has been handled. runDbService then runs the DBService requests, so the stored user and
 * notification rows can be read back.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import server.StandInServer;

/** The account and info screens, each opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private MainActivity main;
    private MySharedPreference preference;
    private String server;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server on a free port, and with it the server's fixed set of
        // accounts, so tests do not affect one another.
        server = "http://127.0.0.1:" + StandInServer.start(0) + "/";
        DataSource.setServerUrl(server);
        // The menu entries shown depend on the login state that MySharedPreference holds for this
        // main screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        preference = new MySharedPreference(main);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        DataSource.setServerUrl(null);
    }

    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        LoginActivity login = pick(R.id.action_login, LoginActivity.class);
        login.findViewById(R.id.btnRegister).performClick();
        // The Register button on the login screen hands over to RegisterActivity. The registration
        // request runs against the server, and the screen finishes once it succeeds.
        final RegisterActivity register = started(login, RegisterActivity.class);
        type(register, R.id.etRegisterName, "New Reader");
        type(register, R.id.etRegisterEmail, "new@example.com");
        type(register, R.id.etRegisterPassword, "secret");
        type(register, R.id.etRegisterConfirmPassword, "secret");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> register.isFinishing());
        started(register, MainActivity.class);
        // The user row is written by DBService, so its queued request must run before the name can
        // be read back.
        runDbService();
        assertTrue(preference.getLoginStatus());
        assertEquals("New Reader", DBSource.getUserName(main, "new@example.com"));

        pick(R.id.action_logout, null);
        assertFalse(preference.getLoginStatus());
        // Logging out removes the stored user details; an unknown email gives an empty string.
        assertEquals("", DBSource.getUserDetails(main, "new@example.com"));

        logIn("new@example.com", "secret");
        assertEquals("new@example.com", preference.getLoginEmail());
        // After login the email is kept in preferences but the password is not.
        assertEquals("", preference.getLoginPassword());
        assertEquals("New Reader", DBSource.getUserName(main, "new@example.com"));
    }

    @Test
    public void loginAndRegistrationRefuseWhatTheServerOrTheFormRejects() throws Exception {
        final LoginActivity login = pick(R.id.action_login, LoginActivity.class);
        type(login, R.id.etLoginEmail, "reader@example.com");
        type(login, R.id.etUserPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A known email with a wrong password shows an alert dialog.
        assertEquals("Wrong password", dialogText(R.id.tv_alert_msg));
        type(login, R.id.etLoginEmail, "nobody@example.com");
        login.findViewById(R.id.btnLogin).performClick();
        // An unknown email produces a toast instead of a dialog.
        waitFor(() -> "User Not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(preference.getLoginStatus());

        login.findViewById(R.id.btnRegister).performClick();
        RegisterActivity register = started(login, RegisterActivity.class);
        type(register, R.id.etRegisterName, "Someone");
        type(register, R.id.etRegisterEmail, "reader@example.com");
        type(register, R.id.etRegisterPassword, "a");
        type(register, R.id.etRegisterConfirmPassword, "b");
        register.findViewById(R.id.btnRegister).performClick();
        // Mismatched passwords are caught as a field error before anything is sent.
        assertEquals("Passwords do not match", ((EditText) register.findViewById(R.id.etRegisterConfirmPassword)).getError());
        type(register, R.id.etRegisterConfirmPassword, "a");
        register.findViewById(R.id.btnRegister).performClick();
        // Once the passwords match, the server rejects an email that is already registered.
        assertEquals("This email is already registered", dialogText(R.id.tv_alert_msg));
        assertFalse(preference.getLoginStatus());
    }

    @Test
    public void testerLoginLetsATesterInAndRefusesAReader() throws Exception {
        TesterLoginActivity tester = pick(R.id.action_tester_login, TesterLoginActivity.class);
        type(tester, R.id.etLoginEmail, "reader@example.com");
        type(tester, R.id.etUserPassword, "reader");
        tester.findViewById(R.id.btnLogin).performClick();
        // A reader account's valid credentials are refused on the tester screen and leave the
        // login status unset.
        waitFor(() -> "Testing permissions required".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(preference.getLoginStatus());

        type(tester, R.id.etLoginEmail, "tester@example.com");
        type(tester, R.id.etUserPassword, "tester");
        tester.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> tester.isFinishing());
        started(tester, MainActivity.class);
        assertTrue(preference.getLoginStatus());
        assertEquals("tester@example.com", preference.getLoginEmail());
        // Even after a tester login, Subscribe leads to the login screen.
        pick(R.id.action_subscribe, LoginActivity.class);
    }

    @Test
    public void testerPasswordErrorStaysWhileThePasswordIsBlank() throws Exception {
        TesterLoginActivity tester = pick(R.id.action_tester_login, TesterLoginActivity.class);
        type(tester, R.id.etLoginEmail, "tester@example.com");
        tester.findViewById(R.id.btnLogin).performClick();
        EditText password = tester.findViewById(R.id.etUserPassword);
        // Clicking into the blank password field does not clear the error set by the failed login
        // attempt.
        password.performClick();
        assertEquals("Password can't be blank", password.getError());
    }

    @Test
    public void profileAndSubscriptionAskForALoginFirst() throws Exception {
        pick(R.id.action_profile, LoginActivity.class);
        pick(R.id.action_subscribe, LoginActivity.class);
    }

    @Test
    public void profileEditIsStoredAndSent() throws Exception {
        logIn("reader@example.com", "reader");
        UserProfileActivity profile = pick(R.id.action_profile, UserProfileActivity.class);
        // The ISD-code spinner fills in only after the server answers, and saving before that
        // could fail, so the test waits for a selected item.
        waitFor(() -> ((Spinner) profile.findViewById(R.id.spISDCode)).getSelectedItem() != null);
        profile.findViewById(R.id.ib_Edit_Avtar).performClick();
        // The intent is only peeked here, because started() consumes it next. The peeked copy is
        // needed to deliver the gallery's result back to the profile.
        Intent pickAvatar = shadowOf(profile).peekNextStartedActivity();
        AvtarGallaryActivity gallery = started(profile, AvtarGallaryActivity.class);
        ((GridView) gallery.findViewById(R.id.gv_Male_Avatar)).performItemClick(null, 1, 1);
        shadowOf(profile).receiveResult(pickAvatar, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        type(profile, R.id.tie_User_Name, "Read Er");
        type(profile, R.id.et_Phone_No, "12345");
        profile.findViewById(R.id.btn_Save).performClick();
        // A 5-digit phone number is refused as invalid; the 10-digit one is accepted.
        assertEquals("Please enter valid phone number", ((EditText) profile.findViewById(R.id.et_Phone_No)).getError());
        type(profile, R.id.et_Phone_No, "9876543210");
        profile.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> profile.isFinishing());
        runDbService();
        User stored = User.create(DBSource.getUserDetails(main, "reader@example.com"));
        assertEquals("Read Er", stored.getName());
        assertEquals("9876543210", stored.getPhone());
        assertEquals("boy3", stored.getProfileImagePath());

        pick(R.id.action_logout, null);
        // Logging in again reloads the user from the server, so the edits must have been sent and
        // not only stored locally.
        logIn("reader@example.com", "reader");
        User again = User.create(DBSource.getUserDetails(main, "reader@example.com"));
        assertEquals("Read Er", again.getName());
        assertEquals("9876543210", again.getPhone());
        assertEquals("boy3", again.getProfileImagePath());
    }

    @Test
    public void paymentEndsUnpaidAndSaysSo() throws Exception {
        logIn("reader@example.com", "reader");
        PayTMActivity payment = pick(R.id.action_subscribe, PayTMActivity.class);
        // Opening payment shows a rejection dialog. The status label reads as verifying, and the
        // dialog's first button offers Retry.
        assertEquals("Unfortunately payment was rejected due to some technical issue", dialogText(R.id.tv_Body));
        assertEquals("Verifying transaction status on server", ((TextView) payment.findViewById(R.id.lbl_status)).getText().toString());
        assertEquals("Retry", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_First)).getText().toString());
    }

    @Test
    public void aboutUsLoadsTheServersPage() throws Exception {
        WebviewOfflineActivity about = pick(R.id.action_about_us, WebviewOfflineActivity.class);
        final WebView webView = about.findViewById(R.id.about_html_text);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The about page is loaded from the configured server URL plus "about_us.html".
        assertEquals(server + "about_us.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void notificationOpensAndIsMarkedRead() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MyContract.Notification.TILTE, "New books");
        values.put(MyContract.Notification.MESSAGE, "Two new readers are in the store");
        values.put(MyContract.Notification.TIMESTAMP, 0L);
        // The notification is inserted unread; opening its detail must set its read status to 1
        // through DBService.
        values.put(MyContract.Notification.READ_STATUS, 0);
        main.getContentResolver().insert(MyContract.Notification.CONTENT_URI, values);
        NotificationActivity list = pick(R.id.action_notifications, NotificationActivity.class);
        // The notification list is the first child of the activity's content frame, and each item
        // is shown as a bullet followed by the title.
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("• New books", listView.getAdapter().getItem(0));
        listView.performItemClick(null, 0, 0);
        NotificationDetailActivity detail = started(list, NotificationDetailActivity.class);
        assertEquals("Two new readers are in the store", ((TextView) detail.findViewById(R.id.tvDetailMessage)).getText().toString());
        runDbService();
        assertEquals(1, DBSource.getAllNotifications(main).get(0).getReadStatus());
    }

    /** Picks an entry of the main screen's options menu; returns the screen it started, if any. */
    private <T extends Activity> T pick(int id, Class<T> screen) {
        // The menu is created and prepared each time, so item visibility reflects the current
        // login state. Asserting visibility ensures a hidden entry is never picked by mistake.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(id).isVisible());
        main.onOptionsItemSelected(menu.findItem(id));
        // With a null screen the selection must start nothing that the caller checks, as logout
        // does.
        return screen == null ? null : started(main, screen);
    }

    /**
     * Logs in through the menu, waits for the login screen to finish and return to main, then runs
     * the service so the user row is stored.
     */
    private void logIn(String email, String password) throws Exception {
        final LoginActivity login = pick(R.id.action_login, LoginActivity.class);
        type(login, R.id.etLoginEmail, email);
        type(login, R.id.etUserPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing());
        started(login, MainActivity.class);
        runDbService();
        assertTrue(preference.getLoginStatus());
    }

    /**
     * Consumes the next started intent, fails if none was started or if it targets another class,
     * and builds that screen.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of a view of the dialog that shows up. */
    private static String dialogText(final int id) throws Exception {
        // Waits for a dialog to be showing and then dismisses it, so a later call cannot pick up
        // the same dialog. Its views stay readable after dismissal.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lets the server answer and the main thread run until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 400 times with 25 ms sleeps, about 10 s. The final assertion fails the
        // test if the condition never held.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Runs the DBService requests that the screens started. */
    public static void runDbService() throws Exception {
        // Reflection reaches onHandleIntent from this package; DBServiceTest calls it directly
        // only because it sits in DBService's own package. Unlike that test's run(), the intent is
        // not parceled first.
        Method handle = DBService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Intent intent;
        // Each request is handled by a newly created service instance. The loop continues until no
        // started service intent is left, including any started during handling.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            handle.invoke(Robolectric.buildService(DBService.class, intent).create().get(), intent);
        }
    }
}
