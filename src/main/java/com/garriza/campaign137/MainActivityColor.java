/*
 * Lets the user colour a campaign's pictures one page at a time. Each picture is loaded on demand
 * into a mutable copy cached per page. A tap on the image is mapped to bitmap pixels and passed to
 * fill with the chosen palette colour. The arrow buttons move between pages through showPage. The
 * colouring lives only in those cached copies.
 */
package com.garriza.campaign137;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Colouring screen of the "camp_data" campaign: one picture at a time, a palette, and a tap fills
 * the touched area (the pixels of its colour joined to it) with the chosen colour.
 */
public class MainActivityColor extends AppCompatActivity {
    private static final int[] PALETTE = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.rgb(255, 140, 0)};
    private ArrayList<Exercise> exercises;
    private Bitmap[] pictures;
    private int position;
    private int selectedColor = PALETTE[0];
    private ImageView ivPicture;
    private View ibLeft, ibRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp137_activity_color);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = campData.getExerciseData();
        pictures = new Bitmap[exercises.size()];
        getSupportActionBar().setTitle(campData.getCampaignName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tvExerciseHeading)).setText(DataHolder.getInstance().getExerciseHeading());
        ivPicture = findViewById(R.id.ivColorPicture);
        ivPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bound check covers a campaign with no exercises, where pictures is empty and
                // position stays 0. A null slot means the image is still loading, so the tap is
                // ignored.
                Bitmap picture = position < pictures.length ? pictures[position] : null;
                if (event.getAction() == MotionEvent.ACTION_DOWN && picture != null) {
                    // Maps the touch proportionally from view size to bitmap size: a tap at x 540
                    // on a 1080-wide view with a 500-wide picture gives 540 * 500 / 1080 = 250.
                    int x = (int) (event.getX() * picture.getWidth() / v.getWidth());
                    int y = (int) (event.getY() * picture.getHeight() / v.getHeight());
                    // A touch on the far edge can map to exactly the width or height, so both
                    // coordinates are clamped to the last pixel to keep fill's index inside the
                    // array.
                    fill(picture, Math.min(x, picture.getWidth() - 1), Math.min(y, picture.getHeight() - 1), selectedColor);
                    // fill changes the bitmap the view already holds, so the view must be told to
                    // redraw.
                    ivPicture.invalidate();
                }
                return true;
            }
        });
        final LinearLayout palette = findViewById(R.id.llPalette);
        for (final int color : PALETTE) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setAlpha(color == selectedColor ? 1f : 0.4f);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    for (int i = 0; i < palette.getChildCount(); i++) {
                        palette.getChildAt(i).setAlpha(palette.getChildAt(i) == v ? 1f : 0.4f);
                    }
                }
            });
            palette.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(position - 1);
            }
        });
        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(position + 1);
            }
        });
        if (!exercises.isEmpty()) {
            showPage(0);
        } else {
            ibLeft.setVisibility(View.INVISIBLE);
            ibRight.setVisibility(View.INVISIBLE);
        }
    }

    private void showPage(final int page) {
        position = page;
        // Hiding the arrow at each end keeps later calls within 0 to size - 1, since hidden views
        // take no clicks.
        ibLeft.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        ibRight.setVisibility(page < exercises.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        ivPicture.setImageBitmap(pictures[page]);
        if (pictures[page] == null) {
            ImageLoader.getInstance().loadImage(exercises.get(page).getImage_uri(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap may be immutable, and setPixels in fill needs a mutable
                    // one, so a mutable ARGB_8888 copy is cached instead. The coloured pixels then
                    // survive paging away and back.
                    pictures[page] = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                    // The user may have paged on during the load. The copy is still cached, but it
                    // is only shown if its page is current.
                    if (position == page) {
                        ivPicture.setImageBitmap(pictures[page]);
                    }
                }
            });
        }
    }

    /**
     * Paints the pixels of the colour at (x, y) that are joined to it, as a queue-based flood fill.
     */
    static void fill(Bitmap picture, int x, int y, int color) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        // Painting with the colour already there would leave every visited pixel still equal to
        // target, so the loop would keep re-queuing neighbours forever.
        if (target == color) {
            return;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // A pixel can be queued more than once, from several neighbours. Later visits find it
            // already painted and skip it.
            if (pixels[p] != target) {
                continue;
            }
            pixels[p] = color;
            // Pixel index is y * width + x, and the row edges are checked with p % width so a fill
            // never wraps into the next row. For example, (3, 1) on a 4-wide picture is index 7,
            // column 3, and gets no right neighbour.
            if (p % width > 0) queue.add(p - 1);
            if (p % width < width - 1) queue.add(p + 1);
            if (p >= width) queue.add(p - width);
            if (p < width * (height - 1)) queue.add(p + width);
        }
        picture.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
