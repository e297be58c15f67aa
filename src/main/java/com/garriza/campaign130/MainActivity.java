/*
 * Builds two columns of image rows from the exercises in "camp_data" and grades drag-and-drop
 * matches. Each row view is tagged with its exercise index. A long press on a right image starts a
 * drag that carries that index. A drop on a left image records the pairing on both exercises and
 * compares the dragged row's 1-based number with the target's right answer.
 */
package com.garriza.campaign130;

import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Left images (targets) and right images (dragged by a long press) in rows; a right image dropped
 * on a left one marks that pair green (a match) or red, with the matching sound.
 */
public class MainActivity extends AppCompatActivity implements View.OnLongClickListener, View.OnDragListener {
    private ArrayList<Exercises> exercises;
    private LinearLayout llLeft, llRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampaignContent content = getIntent().getParcelableExtra("camp_data");
        // Without the extra the screen closes at once, and return keeps the rest of onCreate from
        // running.
        if (content == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity130_main);
        // The image loader is initialised here, before any row calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        getSupportActionBar().setTitle(content.getCampaign_name());
        ((TextView) findViewById(R.id.tvTitle)).setText(content.getExercise_title());
        llLeft = (LinearLayout) findViewById(R.id.llLeft);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        exercises = content.getExercises();
        for (int i = 0; i < exercises.size(); i++) {
            // Row i of both columns comes from exercise i, so both images of a row come from the
            // same exercise; the right column is not shuffled.
            View left = addItem(llLeft, exercises.get(i).getLeft_img_uri(), exercises.get(i).getLeft_img_desc(), i);
            left.setOnDragListener(this);
            addItem(llRight, exercises.get(i).getRight_img_uri(), exercises.get(i).getRight_img_desc(), i).setOnLongClickListener(this);
        }
        if (content.getHeading_audio() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(content.getHeading_audio(), null);
        }
    }

    private View addItem(LinearLayout column, String imageUri, String desc, int index) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(12, 12, 12, 12);
        // onLongClick and onDrag read this row index back as an Integer.
        item.setTag(index);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(imageUri, imageView);
        item.addView(imageView);
        TextView tvDesc = new TextView(this);
        tvDesc.setText(desc);
        item.addView(tvDesc);
        column.addView(item);
        return item;
    }

    @Override
    public boolean onLongClick(View v) {
        // The row index travels as the drag's local state, which is only available to views in
        // this activity; the clip data is empty.
        v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), v.getTag(), 0);
        return true;
    }

    @Override
    public boolean onDrag(View target, DragEvent event) {
        // Every drag event returns true, so the left row keeps receiving the drag through to the
        // drop.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            int targetIndex = (Integer) target.getTag();
            int dragIndex = (Integer) event.getLocalState();
            // The dragged exercise remembers where it was dropped, and the target remembers which
            // row was dropped on it.
            exercises.get(dragIndex).setTargetIndex(targetIndex);
            Exercises exercise = exercises.get(targetIndex);
            exercise.setDragItemIndex(dragIndex);
            // Dragging right row 0 onto a left row whose right answer is " 1 " stores "1". That
            // equals the trimmed answer, so the row turns green.
            exercise.setUserAnswer(String.valueOf(dragIndex + 1));
            boolean right = exercise.getUserAnswer().equals(exercise.getRightAnswer().trim());
            target.setBackgroundResource(right ? R.drawable.green : R.drawable.red);
            PlayingAudio.getInstance().playMediaPlayer(this, right ? R.raw.correct_answer_audio : R.raw.incorrect_audio);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the heading player is reset here.
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
