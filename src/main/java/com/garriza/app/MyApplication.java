package com.garriza.app;

import android.app.Application;
import android.content.Context;

import com.example.commonResources.ParserForTestHistoryData;
import com.garriza.result.ResultActivity;
import com.garriza.sqlite.DBSource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the application context and initialises Universal Image Loader,
 * which every screen uses. It also gives the quiz result screen the test history of the local database.
 */
public class MyApplication extends Application implements ParserForTestHistoryData.DatabaseAccessListener {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ResultActivity.setParams(this);
    }

    @Override
    public String getTestHistoryData(int campId) {
        return new DBSource().getTestHistoryData(this, campId);
    }
}
