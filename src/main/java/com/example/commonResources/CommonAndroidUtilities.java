/*
 * Static helpers for Android screens: soft keyboard control, density-based size conversion, tablet
 * layout sizing, a network check, MD5 hex digests, salted Base64 encoding, date formatting and
 * small version and string checks. The size helpers read the shared static fields density and
 * displaySize, which start at 1 and (0,0), so their results follow whatever those fields hold when
 * called. base64 and base64toString work as a round trip: base64 writes a fixed-length salt prefix
 * and base64toString strips it.
 */
package com.example.commonResources;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

@SuppressWarnings("ALL")
public class CommonAndroidUtilities {

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();
    private static final String TAG = "AndroidUtilities";
    private static int prevOrientation = -1;
    public static int statusBarHeight = 0;
    public static float density = 1;
    public static Point displaySize = new Point();
    public static Integer photoSize = null;
    private static Boolean isTablet = null;
    /**
     * Seeded from the current time; supplies the salt bytes in base64.
     */
    private static Random rand = new Random(new Date().getTime());

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        inputManager.showSoftInput(view, 0);
    }

    public static boolean isKeyboardShowed(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.isActive(view);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the hide request when no view is currently served by the input method.
        if (!imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Scales by density and truncates, but never returns less than 1: with density 1.5, dp(3) is 4
     * and dp(0) is 1.
     */
    public static int dp(int value) {
        return (int)Math.max(1, density * value);
    }

    /**
     * Rounds up instead: with density 1.5, dpf(3) is 5.
     */
    public static int dpf(float value) {
        return (int)Math.ceil(density * value);
    }

    public static float dpf2(float value) {
        return density * value;
    }

    /**
     * Converts the shorter screen side to density-independent units; 700 or less counts as small,
     * e.g. 1400 px at density 2 gives exactly 700.
     */
    public static boolean isSmallTablet() {
        float minSide = Math.min(displaySize.x, displaySize.y) / density;
        return minSide <= 700;
    }

    /**
     * Returns the size left after reserving a side panel of 35% of a screen side, at least
     * dp(320). For 1600x2560 at density 2, the short side is 800 dp, so the first branch runs: 35%
     * of 1600 is 560, raised to 640, leaving 960.
     */
    public static int getMinTabletSide() {
        if (!isSmallTablet()) {
            int smallSide = Math.min(displaySize.x, displaySize.y);
            int leftSide = smallSide * 35 / 100;
            if (leftSide < dp(320)) {
                leftSide = dp(320);
            }
            return smallSide - leftSide;
        } else {
            // Small tablets base the panel on the long side and cap the result at the short side.
            int smallSide = Math.min(displaySize.x, displaySize.y);
            int maxSide = Math.max(displaySize.x, displaySize.y);
            int leftSide = maxSide * 35 / 100;
            if (leftSide < dp(320)) {
                leftSide = dp(320);
            }
            return Math.min(smallSide, maxSide - leftSide);
        }
    }

    public static void clearCursorDrawable(EditText editText) {
        if (editText == null || Build.VERSION.SDK_INT < 12) {
            return;
        }
        try {
            // Reaches the private TextView field by reflection and sets it to 0; any failure, such
            // as the field not existing, is swallowed, so the call then has no effect.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.setInt(editText, 0);
        } catch (Exception e) {
        }
    }
    public static boolean isConnectionAvailable(Context context){
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Every status check must pass; a null manager or no active network gives false.
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    // MD5 hash as a hex string
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset encodes it.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so each byte is exactly two hex digits and the digest
                // is 32 characters; 0x0A becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable, and callers then get an empty string.
        return "";
    }

    // Same as md5: returns the MD5 hash as a hex string
    public static final String md5Decode(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static final String base64(String string) {

        byte[] salt = new byte[8];
        rand.nextBytes(salt);
        byte[] value = new byte[0];
        try {
            value = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Eight salt bytes encode to 12 characters including one padding sign, and DEFAULT adds a
        // line break after each encoded part, giving salt, break, value, break.
        String base64Salt = Base64.encodeToString(salt, Base64.DEFAULT);
        String base64Value = Base64.encodeToString(value, Base64.DEFAULT);

        return  base64Salt + base64Value;
    }

    // Skips the 12-character encoded salt prefix written by base64()
    public static final String base64toString(String string) {

        // A string shorter than 12 characters throws StringIndexOutOfBoundsException; the line
        // break left after the salt is skipped by the decoder.
        byte[] decodedBytes = Base64.decode(string.substring(12), Base64.DEFAULT);
        try {
            return new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void encodeVideoTobase64(){

        // Reads one fixed path under external storage; if the file cannot be opened, the method
        // prints the error and returns.
        File file = new File(Environment.getExternalStorageDirectory() + "/my/part/my_0.mp4");
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        int bytesRead;
        try {
            // Copies in 8 KB chunks until read returns -1, so the whole video is held in memory
            // before encoding.
            while (true) {
                if (!((bytesRead = inputStream.read(buffer)) != -1))
                    break;
                byteArray.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String vedio2 = Base64.encodeToString(byteArray.toByteArray(), Base64.DEFAULT);

        // The encoded result is only written to the log, not returned.
        Log.i("Strng",vedio2);
    }

    public static String getFormattedDate(Date date) {
        Date currentDate = new Date();
        // Compares the day of the month, the month and the year. On a match, only the time is
        // printed.
        SimpleDateFormat sdf = (date.getDate() == (currentDate.getDate()) && date.getMonth() == currentDate.getMonth() && date.getYear() == currentDate.getYear()) ? new SimpleDateFormat("hh:mm a") : new SimpleDateFormat("hh:mm a \n dd/MM/yyyy");
        return sdf.format(date);
    }

    public static boolean isSdkBellow16() {
        return Build.VERSION.SDK_INT < 16;
    }

    public static boolean isSdkBellow17() {
        return Build.VERSION.SDK_INT < 17;
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size bucket; large and xlarge count as tablets, normal and small do
        // not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setOrientation(int orientation) {
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // Uses the label resource when labelRes is nonzero and the literal label otherwise.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static boolean isStringValid(String string) {
        // Only null and the empty string are rejected; a string of spaces counts as valid.
        return string != null && !string.equalsIgnoreCase("");
    }
}
