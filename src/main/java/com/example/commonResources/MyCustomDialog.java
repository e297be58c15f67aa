/*
 * Shows a translucent dialog with no title bar, a title, a message, and either a horizontal No/Yes
 * pair or a vertical first/second pair of buttons, and forwards clicks to the creating activity
 * through CommonResourceCommunicator. Each constructor records its variant in a static field.
 * Then, only if the activity implements that interface, it finds the views, sets button text, sets
 * the title and message, and attaches listeners, in that order, because each later step uses the
 * views found by the first. Every button click first releases the PlayingAudio player. The play
 * methods open an asset file, hand its descriptor to PlayingAudio, and retry on failure using one
 * counter shared among them.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyCustomDialog extends Dialog {

    private TextView text_message, text_title;
    private Button btnYes, btnNo, btnFirst, btnSecond;
    private Activity mActivity;
    public String message, title;
    private LinearLayout llHorizontalBtn, llVerticalBtn;
    private CommonResourceCommunicator communicator;
    /**
     * Static, so every MyCustomDialog shares it: it holds the variant of the most recently
     * constructed dialog (1 for title and message only, 2 for the button variants), and
     * setTitleAndMsg reads it to pick text sizes.
     */
    public static int constructor;
    /**
     * Counts consecutive failed attempts of the asset-playing methods in this dialog; success
     * resets it to 0.
     */
    private int trials = 0;




    /**
     * Title-and-message variant: it sets no button text, so the buttons keep the labels the layout
     * gives them.
     */
    public MyCustomDialog(Activity activity, String _title, String description) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = description;
        this.title = _title;
        mActivity = activity;
        constructor = 1;
        // Without the interface, no layout is inflated and no listener is attached, which leaves
        // the view fields and communicator null.
        if (activity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) activity;
            initialized_views();
            setTitleAndMsg(_title, description);
            onDialogResponse();
        }
    }

    public MyCustomDialog(Activity activity, String _title, String description, String firstBtn, String secondBtn,
                          Boolean isVertical, boolean isMediaPlayingNeeded, DataHolder.PlayDialogAudio audio) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = description;
        this.title = _title;
        mActivity = activity;
        constructor = 2;
        if (activity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) activity;
            // initialized_views must come first, since the next three calls use the views it
            // finds.
            initialized_views();
            setBtnLayoutAndText(firstBtn, secondBtn, isVertical);
            setTitleAndMsg(_title, description);
            onDialogResponse();

        }
    }

    public MyCustomDialog(Activity activity, String _title, String description, String firstBtn, String secondBtn, Boolean isVertical) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = description;
        this.title = _title;
        mActivity = activity;
        constructor = 2;
        if (activity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) activity;
            initialized_views();
            setBtnLayoutAndText(firstBtn, secondBtn, isVertical);
            setTitleAndMsg(_title, description);
            onDialogResponse();

        }
    }

    /**
     * isVertical is unboxed, so a null value throws NullPointerException. Vertical mode labels
     * btnFirst and btnSecond; horizontal mode puts firstBtn on btnNo and secondBtn on btnYes. In
     * both layouts the first label sits on a button that reports responseOnFirstBtn and the second
     * on one that reports responseOnSecondBtn.
     */
    private void setBtnLayoutAndText(String firstBtn, String secondBtn, Boolean isVertical) {
        if (isVertical) {
            llVerticalBtn.setVisibility(View.VISIBLE);
            llHorizontalBtn.setVisibility(View.GONE);
            if (btnFirst != null) {
                btnFirst.setText(firstBtn);
            }
            if (btnSecond != null) {
                btnSecond.setText(secondBtn);
            }
        } else {
            llVerticalBtn.setVisibility(View.GONE);
            llHorizontalBtn.setVisibility(View.VISIBLE);
            if (btnFirst != null) {
                btnNo.setText(firstBtn);
            }
            if (btnSecond != null) {
                btnYes.setText(secondBtn);
            }
        }
    }

    /**
     * With both strings given, both texts are set and the null-handling block only adjusts sizes.
     * With title null and description "Done", the title is hidden but keeps its space, and the
     * message gets the text at size 20; with both null, nothing is touched. When the static
     * constructor value is 2, sizes then become 20 for the title and 16 for the message, which
     * overrides the 20 just given to a lone message.
     */
    private void setTitleAndMsg(String _title, String description) {
        if (_title != null && description != null) {
            text_message.setText(description);
            text_title.setText(_title);
        }

        if (_title != null || description != null) {
            if (_title == null) {
                text_title.setVisibility(View.INVISIBLE);
                text_message.setTextSize(20f);
                text_message.setText(description);
            } else if (description == null) {
                text_message.setVisibility(View.GONE);
                text_title.setTextSize(20f);
                text_title.setText(_title);
            }
            if (MyCustomDialog.constructor == 2) {
                text_title.setTextSize(20f);
                text_message.setTextSize(16f);
            }
        }
    }


    /**
     * Window features must be requested before setContentView, so those calls come first; the
     * window background is made transparent so that only the layout draws.
     */
    private void initialized_views() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.windowAnimations = R.style.Theme_Dialog_Translucent;
        this.requestWindowFeature(lp.windowAnimations);
        setContentView(R.layout.custom_dialog);
        text_title = findViewById(R.id.tv_title);
        text_message = findViewById(R.id.tv_message);
        llHorizontalBtn = findViewById(R.id.llHorizontalBTN);
        llVerticalBtn = findViewById(R.id.llVerticalBTN);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        btnFirst = findViewById(R.id.btnFirst);
        btnSecond = findViewById(R.id.btnSecond);

    }

    /**
     * Both button pairs are wired even though only one layout is visible. Each click releases the
     * PlayingAudio player before reporting, so popup audio stops before the activity reacts. The
     * dialog is not dismissed here; that is left to the communicator.
     */
    private void onDialogResponse() {
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnSecondBtn();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnFirstBtn();
            }
        });

        btnFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnFirstBtn();
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnSecondBtn();
            }
        });
    }

    /**
     * Opens 8.mp3 from the assets and plays it through PlayingAudio with an empty completion
     * callback. On any exception it calls itself again until trials reaches 3, giving at most
     * three attempts: failures move trials from 0 to 1, 2 and 3, and the third failure stops the
     * retries.
     */
    public void playLastScreenAudio() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("8.mp3");
            if (afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
                // The descriptor is closed once playMediaPlayer has returned.
                afd.close();
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // The pre-increment counts this failure before the limit is checked.
            if (++trials < 3) {
                playLastScreenAudio();
            }
        }
    }

    /**
     * Same open, play, close and retry steps as playLastScreenAudio, but with 21.mp3; the inner
     * braces only form a plain block.
     */
    public void playLastSlideAudioFor114() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("21.mp3");
            {
                if (afd != null) {
                    PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                        }
                    });
                    afd.close();

                }
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (++trials < 3) {
                playLastSlideAudioFor114();
            }
        }
    }


    /**
     * Same pattern with this_is_last_page.mp3, sharing the trials counter with the other play
     * methods.
     */
    public void playLastSlideAudioFor110Or1140() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("this_is_last_page.mp3");
            {
                if (afd != null) {
                    PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                        }
                    });
                    afd.close();

                }
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (++trials < 3) {
                playLastSlideAudioFor110Or1140();
            }
        }
    }


    /**
     * Plays restart.mp3 with the same open, play, close and reset steps.
     */
    public void playRestartAudio() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("restart.mp3");
            if (afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
                afd.close();
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (++trials < 3) {
                playLastScreenAudio();
            }
        }
    }


    /**
     * Acts on whatever player PlayingAudio.getInstance() returns, not on any state held by this
     * dialog.
     */
    public void pausePopUpAudio() {
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    /**
     * Also called at the start of every button click in onDialogResponse.
     */
    public void releasePopUpAudio() {
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
