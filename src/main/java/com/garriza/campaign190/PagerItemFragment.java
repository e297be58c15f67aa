/*
 * Shows one exercise as a pager page and checks the learner's spoken reading of its question text.
 * newInstance puts the exercise in the argument bundle and onCreate reads it back, so the page can
 * be rebuilt from its arguments. onCreateView fills in the text, an optional image loaded with
 * Universal Image Loader, a replay button that asks MainActivity to play the exercise audio, and a
 * mic button. The mic path runs checkAudioRecordingPermission, then startRecording, then
 * onActivityResult, and ends in compareValues. That method colors the question text with the
 * right-answer or wrong-answer color and plays the matching sound.
 */
package com.garriza.campaign190;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign190.model.Exercise;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PagerItemFragment extends Fragment {
    private Exercise currentExercise;

    private static final String EXERCISE = "fragment_index";

    private TextView tvQuestion;
    public static Display display;

    /**
     * Shared by every page: a stub drawable while loading and on failure, another for an empty
     * URI, memory and disk caching, EXIF orientation applied, and RGB_565 bitmaps, which take 2
     * bytes per pixel instead of 4.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Tags the speech request so onActivityResult handles only that result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    public static Fragment newInstance(Exercise currentExercise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXERCISE, currentExercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be made with newInstance, which is where these arguments come
        // from.
        currentExercise = getArguments().getParcelable(EXERCISE);
        display = getActivity().getWindowManager().getDefaultDisplay();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item190, container, false);

        tvQuestion = (TextView) rootView.findViewById(R.id.tv_question_text);
        tvQuestion.setTextColor(getResources().getColor(
                R.color.default_text_color190));
        // Each new view starts with the default color, so a previous right or wrong color is not
        // kept when the page is rebuilt.
        tvQuestion.setText(currentExercise.getQuestion_text());


        ImageView imageView = (ImageView) rootView
                .findViewById(R.id.img_question);


        //speech to text code
        ImageView imgMic = (ImageView) rootView.findViewById(R.id.img_mic);
        imgMic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkAudioRecordingPermission();
            }
        });

        //playback button for exercise audio
        ImageView playBackBtn = (ImageView) rootView
                .findViewById(R.id.img_btn_text_sound);
        // The button is shown only for a non-empty audio URI; otherwise the layout's visibility
        // applies.
        if (currentExercise.getExercise_audio_uri() != null && !currentExercise.getExercise_audio_uri().equals("")) {
            playBackBtn.setVisibility(View.VISIBLE);
        }
        playBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked again at click time; with a null or empty URI a tap does nothing.
                if (currentExercise.getExercise_audio_uri() != null && !currentExercise.getExercise_audio_uri().equals(""))
                    playExerciseAudio();
            }
        });

        // An empty URI removes the image. A URI containing "http" or "file" is shown and loaded.
        // Any other value loads nothing and leaves the image view with its layout visibility.
        if (currentExercise.getQuestion_img_uri().equals("")) {
            imageView.setVisibility(View.GONE);

        } else {
            if (currentExercise.getQuestion_img_uri().contains("http") || currentExercise.getQuestion_img_uri().contains("file")) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(currentExercise.getQuestion_img_uri(), imageView, options, animateFirstListener);
            }
        }

        return rootView;
    }

    private void playExerciseAudio() {
        // Replay goes through MainActivity so it shares that activity's PlayingAudio path; in any
        // other host activity the button does nothing.
        if (getActivity() instanceof MainActivity) {

            ((MainActivity) getActivity()).playMediaFile(currentExercise.getExercise_audio_uri());
        }
    }

    public void startRecording() {
        // Asks for free-form recognition in the device's default language, tagged with
        // REQ_CODE_SPEECH_INPUT so the result returns to onActivityResult.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "listening... ");
        // With no speech recognizer installed, the user is told that speech input is unavailable.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Speech recognition is not available on this device",
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or failed recognition leaves the text and its color unchanged.
                if (resultCode == Activity.RESULT_OK && null != intent) {
                    ArrayList<String> result = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first candidate, the recognizer's best match, is compared.
                    if (result.get(0) != null) {
                        compareValues(result.get(0));
                    }
                }
                break;
            }

        }
    }

    private void compareValues(String spokenAns) {

        // A null question text counts as "", so only a spoken answer that strips down to nothing,
        // such as "!?", matches it.
        String ansStr = currentExercise.getQuestion_text() != null ? currentExercise
                .getQuestion_text() : "";
        // Everything except letters of any script (with their marks), digits and "_" is removed,
        // spaces included, before a case-insensitive compare. For example, "Hello, World!" and
        // "hello world" both become "helloworld" ignoring case, and they match.
        spokenAns = spokenAns.replaceAll("[^\\p{L}\\p{M}\\p{N}_]", "");
        ansStr = ansStr.replaceAll("[^\\p{L}\\p{M}\\p{N}_]", "");
        // A match gets the right-answer color and the correct sound; anything else gets the
        // wrong-answer color and sound.
        if (ansStr.equalsIgnoreCase(spokenAns)) {

            tvQuestion.setTextColor(getResources().getColor(
                    R.color.right_ans_color190));
            playCorrectSound();
        } else {

            tvQuestion.setTextColor(getResources().getColor(
                    R.color.wrong_ans_color190));
            playInCorrectSound();
        }
    }

    /**
     * The method plays correct sound for good answer attempt
     */
    public void playCorrectSound() {
        // Plays a bundled raw resource through the same PlayingAudio instance as the exercise
        // audio.
        PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                R.raw.correct_answer_audio);


    }

    /**
     * The method plays incorrect sound for wrong answer attempt
     */
    public void playInCorrectSound() {
        PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                R.raw.incorrect_audio);

    }

    private final int MY_PERMISSIONS_RECORD_AUDIO = 1;

    private void checkAudioRecordingPermission() {

        // Recording starts only when the permission is already granted; otherwise this method
        // requests it and returns, and the request made here does not start recording.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {


            // Both branches send the same request; the rationale case adds a toast asking the user
            // to grant it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {

                Toast.makeText(getActivity(), "Please grant permissions to record audio",
                        Toast.LENGTH_LONG).show();


                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);


            } else {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {

                startRecording();
            }
        }
    }


    /**
     * Each fragment has its own listener instance, but all of them share the static
     * displayedImages list.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static, so it records URIs across all pages and fragment instances; synchronized so
         * concurrent access cannot corrupt it.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A load that yields no bitmap is neither animated nor recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Each URI fades in over 500 ms the first time it loads; later loads of the same
                // URI, for example when a page is rebuilt, appear without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
