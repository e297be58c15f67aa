/*
 * Runs letter-tracing exercises one page at a time. onCreate reads the campaign data from the
 * intent, adds a TraceView into fl_trace, wires every button to onClick, puts the brush in pencil
 * mode with the saved colour and shows page 0. showPage replaces the heading and both images,
 * wipes the drawing, updates the arrows and replay button, and plays the page's audio. Tool state
 * (pencil or eraser, colour) lives in the DataHolder singleton, and TraceView reads it on every
 * touch move, so a tool change applies from the next segment drawn. selectedItem is shared state:
 * navigation sets it and TraceView uses it to pick the brush thickness.
 */
package com.garriza.campaign179;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign179.parser.StringParsing;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Letter tracing: each exercise shows its heading, a background picture and the letter or number
 * to trace, over which the child draws with a brush of the exercise's thickness. The pencil,
 * eraser, colour and clear tools (hidden by hide_menu_options 1) and the arrows act on the page.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * COLORS and COLOR_NAMES are parallel: the row index picked in the colour dialog indexes both,
     * so they must keep the same length and order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN};
    private static final String[] COLOR_NAMES = {"Black", "Red", "Blue", "Green"};
    private ArrayList<Exercise> exercises;
    /**
     * Index into exercises of the page on screen; TraceView reads it to pick the brush thickness.
     */
    private int selectedItem = 0;
    private LinearLayout llHeading;
    private ImageView ivBackground, ivAlphanumeric;
    private TraceView traceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Only the value 1 forces landscape; any other value leaves the orientation from the
        // manifest.
        if (campData.getOrientaion() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_main179);
        setTitle(Html.fromHtml(campData.getCampaignName()));
        exercises = campData.getExercises();
        llHeading = findViewById(R.id.ll_heading);
        ivBackground = findViewById(R.id.iv_background);
        ivAlphanumeric = findViewById(R.id.iv_alphanumeric);
        traceView = new TraceView(this);
        ((FrameLayout) findViewById(R.id.fl_trace)).addView(traceView);
        // Only the value 1 hides the tool bar; the arrows and replay button are wired in the loop
        // below regardless.
        findViewById(R.id.ll_tools).setVisibility(DataHolder.getInstance().getIsMenuOptionsHide() == 1 ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.ibLeft, R.id.ibRight, R.id.ib_pencil, R.id.ib_eraser, R.id.ib_color, R.id.ib_clear, R.id.ib_replay}) {
            findViewById(id).setOnClickListener(this);
        }
        // Each launch starts in pencil mode and re-applies the saved brush colour, so an eraser
        // left on from an earlier visit does not carry over.
        DataHolder.getInstance().setPencilStatus(true);
        DataHolder.getInstance().setColor(DataHolder.getInstance().getSavedColorBrush());
        // Needs at least one exercise, because showPage reads exercises.get(position).
        showPage(0);
    }

    private void showPage(int position) {
        selectedItem = position;
        Exercise exercise = exercises.get(position);
        // The heading is rebuilt for each page; without removeAllViews the parsed views of earlier
        // pages would pile up.
        llHeading.removeAllViews();
        if (exercise.getQuestionHeading() != null) {
            StringParsing parsing = new StringParsing();
            parsing.setTextSize(20);
            parsing.parse(this, llHeading, exercise.getQuestionHeading());
        }
        // uri turns campaign-relative file names into file addresses before the loader sees them.
        ImageLoader.getInstance().displayImage(uri(exercise.getBackgroundPage()), ivBackground);
        ImageLoader.getInstance().displayImage(uri(exercise.getMainPage()), ivAlphanumeric);
        // Wipes the strokes so a drawing does not carry over to the next letter.
        traceView.clear();
        // Hiding the arrows at both ends is what keeps selectedItem - 1 and + 1 in onClick inside
        // the list; INVISIBLE keeps their space in the layout.
        findViewById(R.id.ibLeft).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.ibRight).setVisibility(position == exercises.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // GONE when the page has no heading audio, since replay would have nothing to play.
        findViewById(R.id.ib_replay).setVisibility(exercise.getQuestion_heading_mp3_uri() == null ? View.GONE : View.VISIBLE);
        playAudio();
    }

    /** A name relative to the campaign folder becomes a file address; other addresses stay. */
    private static String uri(String name) {
        // Null passes through, and anything containing "://" already has a scheme, so it is
        // returned unchanged.
        if (name == null || name.contains("://")) {
            return name;
        }
        String base = DataHolder.getInstance().getBaseUri();
        return "file:///" + base + (base.endsWith("/") ? "" : "/") + name;
    }

    private void playAudio() {
        String audio = exercises.get(selectedItem).getQuestion_heading_mp3_uri();
        if (audio != null) {
            // The completion listener is empty; playback and its lifetime are left to
            // PlayingAudio2.
            PlayingAudio2.getInstance().playMediaPlayer(audio, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            showPage(selectedItem - 1);
        } else if (id == R.id.ibRight) {
            showPage(selectedItem + 1);
        } else if (id == R.id.ib_pencil) {
            // Re-applies the saved brush colour along with pencil mode, so the colour last chosen
            // in the dialog is the one drawn.
            DataHolder.getInstance().setPencilStatus(true);
            DataHolder.getInstance().setColor(DataHolder.getInstance().getSavedColorBrush());
        } else if (id == R.id.ib_eraser) {
            // The eraser only flips the status; TraceView then draws with CLEAR blending at four
            // times the width.
            DataHolder.getInstance().setPencilStatus(false);
        } else if (id == R.id.ib_clear) {
            traceView.clear();
        } else if (id == R.id.ib_replay) {
            playAudio();
        } else if (id == R.id.ib_color) {
            new AlertDialog.Builder(this).setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row; saving it as the brush colour is what lets later
                    // pencil presses and the next onCreate reuse it, and it also switches back to
                    // pencil.
                    DataHolder.getInstance().setSavedColorBrush(COLORS[which]);
                    DataHolder.getInstance().setColor(COLORS[which]);
                    DataHolder.getInstance().setPencilStatus(true);
                }
            }).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the heading audio once the activity is no longer visible.
        PlayingAudio2.getInstance().resetMediaPlayer();
    }

    /** The drawing laid over the letter: brush strokes in DataHolder's colour, or erased. */
    class TraceView extends View {
        private Bitmap bitmap;
        private Canvas canvas;
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        TraceView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // A fresh bitmap is made at every size change, so strokes drawn before the change are
            // dropped; the canvas is replaced so drawing goes into the new bitmap.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        void clear() {
            // The bitmap is null until the first layout, and then clear only redraws.
            if (bitmap != null) {
                bitmap.eraseColor(Color.TRANSPARENT);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas c) {
            if (bitmap != null) {
                c.drawBitmap(bitmap, 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            // A press starts a new path at the touch point; nothing is painted until the finger
            // moves or lifts.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.reset();
                path.moveTo(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                // Smooths the stroke with a curve that uses the previous point as its control and
                // ends at the midpoint, then a line to the current point. For example, with last
                // (0,0) and now (10,20), the curve ends at (5,10) and the line reaches (10,20).
                // The whole path since the press is painted again on each event.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                path.lineTo(x, y);
                boolean pencil = DataHolder.getInstance().isPencilStatus();
                // CLEAR blending turns the pixels under the stroke transparent, so erasing
                // uncovers the letter image beneath rather than painting a colour.
                paint.setXfermode(pencil ? null : new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setColor(DataHolder.getInstance().getColor());
                // Thickness is in dp scaled to pixels: a thickness of 5 at density 2 gives 10 px
                // for the pencil and 40 px for the eraser.
                float width = exercises.get(selectedItem).getBrush_thickness() * getResources().getDisplayMetrics().density;
                paint.setStrokeWidth(pencil ? width : width * 4);
                canvas.drawPath(path, paint);
                invalidate();
            }
            // Kept for the next event, where it becomes the curve's control point.
            lastX = x;
            lastY = y;
            // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
            return true;
        }
    }
}
