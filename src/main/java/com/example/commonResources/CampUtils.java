package com.example.commonResources;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Helpers shared by the campaigns.
 */
public class CampUtils {

    /** Applies the chosen language to the application's resources, which the campaigns read. */
    public static void setLanguageStrings(Context context, String language) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        String[] parts = language.split("-");
        configuration.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isStringValid(String text) {
        return CommonAndroidUtilities.isStringValid(text);
    }
}
