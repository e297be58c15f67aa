/*
 * Builds the clue pages for a ViewPager from the exercise passed in. Each page view is inflated in
 * instantiateItem, added to the container and returned as the page's key. That is why
 * isViewFromObject compares the view with the object and destroyItem only removes that view. The
 * heading choice reads the shared DataHolder flag at the moment each page is built, so changing
 * the flag affects only pages built afterwards.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page per clue of the exercise: its number (or heading when numbers are hidden), its text
 * and its picture.
 */
public class OptionsPagerAdapter extends PagerAdapter {
    private Exercise currentExercise;
    private LayoutInflater layoutInflater;

    OptionsPagerAdapter(Context context, Exercise exercise) {
        currentExercise = exercise;
        layoutInflater = LayoutInflater.from(context);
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
        // The view is inflated without attaching it, so the page's own root view comes back and is
        // added to the container once, below.
        View itemView = layoutInflater.inflate(R.layout.view_pager_options_item185, container, false);
        TextView tvNumber = itemView.findViewById(R.id.option_no);
        // When the flag is 1 and a heading exists, the heading HTML replaces the number. Otherwise
        // a question numbered 3 is labelled "Q3.".
        if (DataHolder.getInstance().getIs_question_number_hide() == 1 && question.getQuestion_heading_text() != null) {
            tvNumber.setText(Html.fromHtml(question.getQuestion_heading_text()));
        } else {
            tvNumber.setText("Q" + question.getQuestionNumber() + ".");
        }
        ((TextView) itemView.findViewById(R.id.tv_option)).setText(Html.fromHtml(question.getQuestionText()));
        ImageView image = itemView.findViewById(R.id.iv_option);
        // A null image URI hides the picture with GONE, which also frees its space. Any other
        // value is handed to the shared image loader to fill the view.
        if (question.getImageUri() == null) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(question.getImageUri(), image);
        }
        // The returned view is the key that the ViewPager later passes to isViewFromObject and
        // destroyItem.
        container.addView(itemView);
        return itemView;
    }
}
