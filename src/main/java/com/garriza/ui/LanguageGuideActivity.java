/*
 * Shows a one-screen language guide after a first-launch language choice, asks for camera, storage
 * and audio permissions if camera or write storage is missing, and on the button press forwards
 * the fromSplash flag and a help title to HelpActivity.
 */
package com.garriza.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garriza.rebook.R;
import com.garriza.ui.viewpagerindicator.HelpActivity;

public class LanguageGuideActivity extends AppCompatActivity {

    public ImageButton btn_okGotIt;
    private boolean fromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_guide);

        int isPermitted1= ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);

        int isPermitted2= ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Permissions are requested when camera or write storage is not granted; request
        // code 101 is the same as in LanguageActivity.
        if(isPermitted1 != PackageManager.PERMISSION_GRANTED || isPermitted2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LanguageGuideActivity.this,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO}, 101);
        }

        // Requires extras on the intent. The key is "fromSplash", as written by
        // LanguageActivity.restartApp.
        fromSplash = getIntent().getExtras().getBoolean("fromSplash");

        btn_okGotIt=(ImageButton)findViewById(R.id.btn_lang_guide);
        btn_okGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after startActivity keeps the guide off the back stack, so back from
                // HelpActivity does not return here.
                Intent intent = new Intent(LanguageGuideActivity.this, HelpActivity.class);
                intent.putExtra("fromSplash", fromSplash);
                intent.putExtra("title", getResources().getString(R.string.help));
                startActivity(intent);
                finish();
            }
        });

    }
}
