/*
 * Shows a translucent yes/no dialog over an Activity during the learn and test flow, and can voice
 * a prompt clip from the app's assets. The host Activity must implement Communicator: each
 * constructor casts it and throws ClassCastException otherwise, and button presses are reported
 * back through it. Constructors inflate the layout and fill in the title and message. They then
 * wire the buttons to one of two behaviours: createResultFilter, where Yes opens ResultActivity
 * with the Result, or createRetestFilter and onDialogResponse, where Yes may chain a follow-up
 * clip before notifying the host. Audio goes through the shared PlayingAudio player, which the No
 * handlers, the result Yes handler and onStop release.
 */
package com.garriza.result;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult.PlayDialogAudio;

public class FilterDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private Communicator communicator;
    /**
     * tv_attemp_count exists only in the layout used by the six-argument constructor; the other
     * constructors leave it null.
     */
    private TextView text_title, tv_attemp_count;
    private TextView text_message;
    private Button btnYes, btnNo;
    /**
     * Kept as passed to the string constructors; the views show the text itself.
     */
    public String title, message;
    private Result resultSet;
    /**
     * Static, so it is shared by all dialogs. It is set true when Yes opens ResultActivity and
     * false when No is pressed in the result dialog.
     */
    public static boolean isResultOpened;

    /**
     * The last clip requested through playMyDialogAudio. The retest Yes handlers read it to decide
     * whether to play a follow-up clip, and onStop resets it.
     */
    private PlayDialogAudio currentPlayAudio = PlayDialogAudio.noAudio;

    /**
     * Result-prompt dialog with the default layout and the test-over texts; no audio is played.
     */
    public FilterDialog(Activity activity, Result result)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.mActivity = activity;
        this.resultSet = result;
        initialized_views();
        createResultFilter();

        if(mActivity instanceof Communicator)
        {
            communicator = (Communicator) mActivity;
        }
        else
        {
            throw new ClassCastException();
        }
    }

    /**
     * Like the two-argument result constructor, but when isMp3Play is true it starts the given
     * clip after the buttons are wired.
     */
    public FilterDialog(Activity context, Result result, boolean isMp3Play, PlayDialogAudio audio) {
        super(context, R.style.Theme_Dialog_Translucent);
        this.mActivity = context;
        this.resultSet = result;
        initialized_views();
        createResultFilter();
        if (mActivity instanceof Communicator) {
            communicator = (Communicator) mActivity;
        } else {
            throw new ClassCastException();
        }
        if (isMp3Play) {
            playMyDialogAudio(audio);
        }
    }

    /**
     * Repeats the steps of initialized_views inline with the alternative layout, because that
     * layout adds the attempted-question count. Example: totalQuesCount 10 and remainingQuesCount
     * 3 show "Attempted Questions : 7/10".
     */
    public FilterDialog(Activity context, Result result, boolean isMp3Play, PlayDialogAudio audio, int totalQuesCount, int remainingQuesCount) {
        super(context, R.style.Theme_Dialog_Translucent);
        this.mActivity = context;
        this.resultSet = result;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent);
        setContentView(R.layout.filter_dialog_custom_118);
        text_title = (TextView) findViewById(R.id.tv_title);
        tv_attemp_count = (TextView) findViewById(R.id.tv_attemp_count);
        text_message = (TextView) findViewById(R.id.tv_message);
        tv_attemp_count.setText("Attempted Questions : " + (totalQuesCount - remainingQuesCount) + "/" + totalQuesCount);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnNo = (Button) findViewById(R.id.btnNo);

        createResultFilter();
        if (mActivity instanceof Communicator) {
            communicator = (Communicator) mActivity;
        } else {
            throw new ClassCastException();
        }
        if (isMp3Play) {
            playMyDialogAudio(audio);
        }
    }

    /**
     * Title-only dialog with the retest button behaviour. When title is null, everything after
     * initialized_views is skipped, so communicator stays unset and neither button has a listener.
     */
    public FilterDialog(Activity activity, String title)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.title = title;
        this.mActivity = activity;
        initialized_views();
        if (title != null) {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);
        if(mActivity instanceof Communicator)
        {
            communicator = (Communicator) mActivity;
        }
        else
        {
            throw new ClassCastException();
        }
        onDialogResponse();
    }
    }

    /**
     * Here the host check runs before the views exist, so a wrong Activity fails before any
     * inflation. A missing title is made INVISIBLE, which keeps its space, while a missing message
     * is GONE, and the remaining text is enlarged to 20. With both null it returns before wiring,
     * leaving the buttons without listeners.
     */
    public FilterDialog(Activity activity, String title, String message)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        if(mActivity instanceof Communicator)
        {
            communicator = (Communicator) mActivity;
        }
        else
        {
            throw new ClassCastException();
        }
        initialized_views();
        if (title != null && message != null) {
            text_message.setText(message);
            text_title.setText(title);
        }
        if (title == null && message == null) {
            return;
        } else if (title == null) {
            text_title.setVisibility(View.INVISIBLE);
            text_message.setTextSize(20);
            text_message.setText(message);
        } else if (message == null) {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);
        }
        createRetestFilter();
    }

    /**
     * Same layout rules as the three-string constructor, except that a missing title's view is
     * also shrunk to size 5; no clip is played.
     */
    public FilterDialog(Activity activity, String title, String message, boolean isMp3Play) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        if (mActivity instanceof Communicator) {
            communicator = (Communicator) mActivity;
        } else {
            throw new ClassCastException();
        }

        initialized_views();
        if (title != null && message != null) {
            text_message.setText(message);
            text_title.setText(title);
        }
        if (title == null && message == null) {
            return;
        } else if (title == null) {
            text_title.setVisibility(View.INVISIBLE);
            text_title.setTextSize(5);
            text_message.setTextSize(20);
            text_message.setText(message);
        } else if (message == null) {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);
        }
        createRetestFilter();
    }

    /**
     * Same layout rules as the three-string constructor, then plays the given clip when isMp3Play
     * is true. The early return when both texts are null also skips the audio.
     */
    public FilterDialog(Activity activity, String title, String message, boolean isMp3Play, PlayDialogAudio playDialogAudio) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        if (mActivity instanceof Communicator) {
            communicator = (Communicator) mActivity;
        } else {
            throw new ClassCastException();
        }

        initialized_views();
        if (title != null && message != null) {
            text_message.setText(message);
            text_title.setText(title);
        }
        if (title == null && message == null) {
            return;
        } else if (title == null) {
            text_title.setVisibility(View.INVISIBLE);
            text_message.setTextSize(20);
            text_message.setText(message);
        } else if (message == null) {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);
        }
        createRetestFilter();
        if (isMp3Play) {
            playMyDialogAudio(playDialogAudio);
        }
    }

    /**
     * Window features are requested before setContentView, as Android requires, and the
     * transparent background lets the layout's own shape show. The view lookups depend on the ids
     * in filter_dialog_custom.
     */
    public void initialized_views()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent);
        setContentView(R.layout.filter_dialog_custom);
        text_title = (TextView) findViewById(R.id.tv_title);
        text_message = (TextView) findViewById(R.id.tv_message);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnNo  = (Button) findViewById(R.id.btnNo);
    }

    /**
     * Maps the requested prompt to an asset file, hands it to the shared player, and closes the
     * descriptor once playMediaPlayer returns. currentPlayAudio is updated before the switch, so
     * it changes even for constants that play nothing. Any exception, including a missing asset
     * reported by openFd, is printed and swallowed, so callers never see a failure.
     */
    public void playMyDialogAudio(PlayDialogAudio playAudio) {
        try {
        currentPlayAudio = playAudio;
        AssetFileDescriptor descriptor = null;

            switch (playAudio) {
                case playResultAudio:
                    descriptor = (mActivity.getAssets()).openFd("9.mp3");
                    break;

                case playLearnModeAudio:
                    // Publisher id 2, read from the shared DataHolderResult, picks a different
                    // clip for this prompt; the test-mode prompt below follows the same rule.
                    if (DataHolderResult.getInstance().getPublisher_id() == 2) {
                        descriptor = (mActivity.getAssets()).openFd("10.mp3");
                    } else {
                        descriptor = (mActivity.getAssets()).openFd("4.mp3");
                    }
                    break;

                case playTestModeAudio:
                    if (DataHolderResult.getInstance().getPublisher_id() == 2) {
                        descriptor = (mActivity.getAssets()).openFd("11.mp3");
                    } else {
                        descriptor = (mActivity.getAssets()).openFd("5.mp3");
                    }
                    break;

                case playReStartAudio:
                    descriptor = (mActivity.getAssets()).openFd("6.mp3");
                    break;

                case playLearnAudio:
                    descriptor = (mActivity.getAssets()).openFd("2.mp3");
                    break;

                case playTestAudio:
                    descriptor = (mActivity.getAssets()).openFd("3.mp3");
                    break;

                case playReTestAudio:
                    descriptor = (mActivity.getAssets()).openFd("7.mp3");
                    break;

                case playLastQuesAudio:
                    descriptor = (mActivity.getAssets()).openFd("8.mp3");
                    break;

                // Uses the same asset as playResultAudio.
                case playQuesLeftAudio:
                    descriptor = (mActivity.getAssets()).openFd("9.mp3");
                    break;

                case playReStartActivityAudio:
                    descriptor = (mActivity.getAssets()).openFd("18.mp3");
                    break;

                // noAudio, defaultAudio, playLearnTestAudio and playResetAudio end up here and
                // return without touching the player.
                default:
                    return;
            }
            if (descriptor != null) {
                PlayingAudio.getInstance().playMediaPlayer(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (currentPlayAudio == PlayDialogAudio.playLearnAudio) {
                        } else if (currentPlayAudio == PlayDialogAudio.playTestAudio) {

                        } else {

                        }
                    }
                });
                descriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button wiring for the title-only dialog; it matches createRetestFilter.
     */
    private void onDialogResponse()
    {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a learn-mode or test-mode prompt, Yes plays the matching follow-up clip
                // instead of stopping audio, and then the host is told. The dialog is not
                // dismissed here, so the host decides what happens next.
                if (currentPlayAudio == PlayDialogAudio.playLearnModeAudio) {
                    playMyDialogAudio(PlayDialogAudio.playLearnAudio);
                } else if (currentPlayAudio == PlayDialogAudio.playTestModeAudio) {
                    playMyDialogAudio(PlayDialogAudio.playTestAudio);
                } else {
                    PlayingAudio.getInstance().releaseMediaPlayer();
                }
                communicator.dialogResponseOnYes();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stops any clip and closes the dialog without notifying the host.
                PlayingAudio.getInstance().releaseMediaPlayer();
                dismiss();
            }
        });
    }

    /**
     * Wires the same Yes and No behaviour as onDialogResponse, for the message constructors.
     */
    private void createRetestFilter()
    {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (currentPlayAudio == PlayDialogAudio.playLearnModeAudio) {
                    playMyDialogAudio(PlayDialogAudio.playLearnAudio);
                } else if (currentPlayAudio == PlayDialogAudio.playTestModeAudio) {
                    playMyDialogAudio(PlayDialogAudio.playTestAudio);
                } else {
                    PlayingAudio.getInstance().releaseMediaPlayer();
                }
                communicator.dialogResponseOnYes();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                dismiss();
            }
        });
    }

    /**
     * Overwrites the title and message with the test-over string resources and makes this dialog
     * the listener for both buttons, replacing any listener set before.
     */
    public void createResultFilter()
    {
        text_title.setText(R.string.test_over_title);
        text_message.setText(R.string.test_over_message);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity check against btnNo; any other clicked view, in practice btnYes, takes the
        // open-results path.
        if(v == btnNo)
        {
            PlayingAudio.getInstance().releaseMediaPlayer();
            isResultOpened = false;
            communicator.dialogResponseOnNo();
            this.dismiss();
        }
        else
        {
            // Audio is released before ResultActivity starts so the clip does not play over it.
            // The Result travels under the "result" extra key, the dialog stays open on this path,
            // and the host is asked to refresh through updateResource.
            PlayingAudio.getInstance().releaseMediaPlayer();
            Intent intent = new Intent(mActivity, ResultActivity.class);
            intent.putExtra("result", resultSet);
            mActivity.startActivity(intent);
            isResultOpened = true;
            communicator.updateResource();
        }
    }
    /**
     * Runs whenever the dialog stops. It releases the shared player and clears currentPlayAudio,
     * so a later Yes does not chain a follow-up clip from an old prompt.
     */
    @Override
    protected void onStop() {
        super.onStop();
        PlayingAudio.getInstance().releaseMediaPlayer();
        currentPlayAudio = PlayDialogAudio.noAudio;

        this.dismiss();
    }
}
