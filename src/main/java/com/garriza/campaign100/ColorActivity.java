/*
 * Runs a colouring screen for a book of picture paths passed in the intent. onCreate wires the
 * tool buttons and a palette of swatches, then waits for the canvas frame's first real layout
 * before showing picture 0. showPicture swaps in a new ColorGFX sized to fit and preloaded with
 * the scaled picture. applyTool copies the current colour, fill and erase choices into that
 * ColorGFX after every change. The clear dialog answers through CommonResourceCommunicator, and
 * the ColorGFX is paused and resumed with the screen.
 */
package com.garriza.campaign100;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomDialog_Camp100;

/**
 * The colouring screen: one outline picture of the book at a time on a ColorGFX, a colour
 * palette, brush / fill / eraser modes, clear (after a yes/no dialog) and previous / next picture.
 */
public class ColorActivity extends AppCompatActivity implements CommonResourceCommunicator, View.OnClickListener {
    private static final String BOOK = "coloring_book";
    /**
     * Ten swatches, each shown as one palette view, in this order from left to right. The hex
     * literals all have full alpha.
     */
    private static final int[] PALETTE = {Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, 0xFF9C27B0, 0xFF795548, Color.WHITE};
    public ProgressBar pbFloodFill;
    private ColoringBook book;
    private FrameLayout flCanvas;
    private ColorGFX gfx;
    private int picture;
    private int color = Color.BLACK;
    /**
     * The tool state lives here rather than in the ColorGFX, so it carries over when the picture
     * changes.
     */
    private boolean fillMode, eraseMode;
    private MyCustomDialog_Camp100 clearDialog;

    public static void startActivity(Context context, ColoringBook book) {
        context.startActivity(new Intent(context, ColorActivity.class).putExtra(BOOK, book));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = getIntent().getParcelableExtra(BOOK);
        // With no book or no pictures there is nothing to show, so the screen closes before any
        // layout is set.
        if (book == null || book.getPictures().isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_color100);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty book name falls back to DataHolder's book name.
            getSupportActionBar().setTitle(book.getName().equals("") ? DataHolder.getInstance().getMybookName() : book.getName());
        }
        pbFloodFill = findViewById(R.id.pbFloodFill);
        flCanvas = findViewById(R.id.flCanvas);
        for (int id : new int[]{R.id.btnBrush, R.id.btnFill, R.id.btnEraser, R.id.btnClear, R.id.btnPrevious, R.id.btnNext}) {
            findViewById(id).setOnClickListener(this);
        }
        LinearLayout llPalette = findViewById(R.id.llPalette);
        for (final int swatch : PALETTE) {
            View view = new View(this);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = swatch;
                    eraseMode = false;
                    applyTool();
                }
            });
            // A width of zero with weight 1 gives each swatch an equal share of the row.
            llPalette.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // the picture is sized to the canvas area, known once it is laid out
        flCanvas.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Only the first non-empty layout builds a picture, because gfx is null until
                // then. Posting runs showPicture after the current layout pass instead of adding a
                // view in the middle of it.
                if (gfx == null && r > l && b > t) {
                    flCanvas.post(new Runnable() {
                        @Override
                        public void run() {
                            showPicture(0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a picture scaled (as ColorGFX scales it for the fill) to fit the canvas area.
     */
    private void showPicture(int index) {
        picture = index;
        String path = book.getPictures().get(index);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Fits the picture inside the frame and keeps its shape. For a 1000x500 picture in a
        // 600x800 frame, height = min(800, 600*500/1000 = 300) = 300 and width = 1000/(500/300) =
        // 600.
        int height = Math.min(flCanvas.getHeight(), flCanvas.getWidth() * options.outHeight / options.outWidth);
        int width = (int) (options.outWidth / ((float) options.outHeight / (float) height));
        // The old canvas is paused and removed, so only one ColorGFX sits in the frame. Its
        // drawing is not carried over to the next picture.
        if (gfx != null) {
            gfx.pause();
            flCanvas.removeView(gfx);
        }
        gfx = new ColorGFX(this, width, height);
        gfx.paintBitmapPath = path;
        gfx.pictureBitmapBuffer = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true);
        gfx.isNextImage = true;
        gfx.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gfx.paint.setStyle(Paint.Style.STROKE);
        gfx.paint.setStrokeCap(Paint.Cap.ROUND);
        gfx.paint.setStrokeJoin(Paint.Join.ROUND);
        gfx.paint.setStrokeWidth(12);
        // Runs before the view is added, so the new canvas starts with the current colour and
        // mode.
        applyTool();
        flCanvas.addView(gfx, 0, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        gfx.resume();
    }

    private void applyTool() {
        if (gfx != null) {
            gfx.selectedColor = color;
            gfx.isFillModeEnabled = fillMode;
            gfx.isEraseModeEnabled = eraseMode;
            gfx.paint.setColor(color);
            // Erase draws with CLEAR, which makes the painted pixels transparent. null restores
            // normal drawing.
            gfx.paint.setXfermode(eraseMode ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBrush || id == R.id.btnFill) {
            // Brush and fill share this branch: fill is on only for the fill button, and either
            // button turns erase off.
            fillMode = id == R.id.btnFill;
            eraseMode = false;
        } else if (id == R.id.btnEraser) {
            eraseMode = true;
        } else if (id == R.id.btnClear) {
            clearDialog = new MyCustomDialog_Camp100(this, null, "Clear the picture?", "No", "Yes");
            clearDialog.show();
        } else if (id == R.id.btnPrevious && picture > 0) {
            showPicture(picture - 1);
        } else if (id == R.id.btnNext && picture < book.getPictures().size() - 1) {
            showPicture(picture + 1);
        }
        // Runs after every button so the ColorGFX always matches these fields.
        applyTool();
    }

    @Override
    public void responseOnFirstBtn() {
        // The first button is No, so it only closes the dialog.
        clearDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        // The second button is Yes: it clears the drawing if a canvas exists, then closes the
        // dialog.
        if (gfx != null) {
            gfx.clear();
        }
        clearDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled as Back, which covers the up arrow enabled in onCreate.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gfx stays null until the first layout, so pause and resume are guarded.
        if (gfx != null) {
            gfx.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gfx != null) {
            gfx.pause();
        }
    }
}
