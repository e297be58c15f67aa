/*
 * Pages through the questions of one exercise, inflating one view per question with a number
 * label, optional HTML text and an optional image loaded through Universal Image Loader.
 * instantiateItem adds each page view to the container and returns that same view as the page key,
 * so isViewFromObject compares by identity and destroyItem removes that view. The label shows the
 * question heading text in place of "Q<n>." only when the DataHolder hide flag is 1 and the
 * heading is not null.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.Model.Question;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class OptionsPagerAdapter extends PagerAdapter {

    private Exercise currentExercise;
    private LayoutInflater layoutInflater;
    private DisplayImageOptions option1;
    private Context context;

    /**
     * Keeps a reference to the exercise, so getCount reads the size of its current question list.
     */
    OptionsPagerAdapter(Context context, Exercise exercise) {
        currentExercise = exercise;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        return currentExercise.getQuestions().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Question question = currentExercise.getQuestions().get(position);
        View itemView = layoutInflater.inflate(R.layout.view_pager_options_item175, container, false);

        AppCompatTextView tvOption = (AppCompatTextView) itemView.findViewById(R.id.tv_option);
        final TextView tvOptionNumber = (TextView) itemView.findViewById(R.id.option_no);
        ImageView optionImage = (ImageView) itemView.findViewById(R.id.iv_option);

        // With the flag at 1 and a null heading, or with any other flag value, question number 3
        // is labelled "Q3.".
        if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
            if (question.getQuestion_heading_text() != null) {
                tvOptionNumber.setText(question.getQuestion_heading_text());
            } else {
                tvOptionNumber.setText("Q" + question.getQuestionNumber() + ".");
            }
        } else {
            tvOptionNumber.setText("Q" + question.getQuestionNumber() + ".");
        }

        // A question with empty text and no image hides the text, the image and the number label.
        if (question.getQuestionText().equals("") && question.getImageUri() == null) {
            tvOption.setVisibility(View.GONE);
            optionImage.setVisibility(View.GONE);
            tvOptionNumber.setVisibility(View.GONE);
        }
        // Image only: the text view is hidden and the image is loaded.
        if (question.getImageUri() != null && question.getQuestionText().equals("")) {
            tvOption.setVisibility(View.GONE);
            loadImage(optionImage, question.getImageUri());
        }

        // Text only: the HTML text is shown and the image view is hidden.
        if (question.getImageUri() == null && (question.getQuestionText() != null)) {
            if (!question.getQuestionText().equals("")) {
                tvOption.setText(Html.fromHtml(question.getQuestionText()));
                optionImage.setVisibility(View.GONE);
            }
        }

        if (question.getImageUri() != null && question.getQuestionText() == null
                || !question.getQuestionText().equals("")) {
            loadImage(optionImage, question.getImageUri());
            tvOption.setText(Html.fromHtml(question.getQuestionText()));
        }

        // The view added here is also the returned page key, as isViewFromObject and destroyItem
        // require.
        container.addView(itemView);
        return itemView;
    }

    public boolean isTablet(Context con) {
        // Masks screenLayout down to its size class and returns true for the large and xlarge
        // classes.
        return (con.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void loadImage(ImageView optionImage, String imagePath) {
        ImageLoader.getInstance().displayImage(imagePath, optionImage, option1, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The 1000 ms fade-in runs only when a bitmap actually arrived.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                }
            }
        });
    }
}
