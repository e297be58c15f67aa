/*
 * newInstance packs the content, type, video URL and HTML flag into the arguments. onCreateView
 * builds the whole dialog in code from them. It makes a vertical LinearLayout holding either an
 * HTML TextView or an image loaded by ImageLoader, and adds a video button when the URL is valid.
 */
package com.garriza.campaign118;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.commonResources.CampUtils;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a question's hint (type 0) or solution (type 1): the HTML text when isHtmlFormat, else the
 * picture at the URI. A solution with a video gets a button that plays it full screen.
 */
public class HintSolutionDialogFragment extends DialogFragment {
    private static final String CONTENT = "content";
    private static final String TYPE = "type";
    private static final String VIDEO_URL = "solution_video_url";
    private static final String IS_HTML = "is_html_format";

    public static HintSolutionDialogFragment newInstance(String content, int type, String solution_video_url, String content_solution_video_url, boolean isHtmlFormat) {
        HintSolutionDialogFragment fragment = new HintSolutionDialogFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        args.putInt(TYPE, type);
        args.putString(VIDEO_URL, solution_video_url);
        args.putBoolean(IS_HTML, isHtmlFormat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null only while the fragment is shown as a dialog; type 0 gives the
        // hint title, and every other value gives the solution title.
        getDialog().setTitle(getArguments().getInt(TYPE) == 0 ? R.string.campaign_hint : R.string.campaign_solution);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are in pixels, not dp.
        layout.setPadding(24, 24, 24, 24);
        if (getArguments().getBoolean(IS_HTML)) {
            TextView text = new TextView(getActivity());
            text.setTextSize(20);
            text.setText(Html.fromHtml(getArguments().getString(CONTENT)));
            layout.addView(text);
        } else {
            ImageView image = new ImageView(getActivity());
            image.setAdjustViewBounds(true);
            // When the content is not HTML, it is used as the image URI given to ImageLoader.
            ImageLoader.getInstance().displayImage(getArguments().getString(CONTENT), image);
            layout.addView(image);
        }
        final String videoUrl = getArguments().getString(VIDEO_URL);
        // The button is added for any URL that CampUtils accepts, whatever the type.
        if (CampUtils.isStringValid(videoUrl)) {
            Button video = new Button(getActivity());
            video.setText(R.string.campaign_solution_video);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Movie movie = new Movie();
                    movie.setMoviePath(videoUrl);
                    // FullscreenPlayback receives the URL wrapped in a Movie under its MOVIE key.
                    startActivity(new Intent(getActivity(), FullscreenPlayback.class).putExtra(FullscreenPlayback.MOVIE, movie));
                }
            });
            layout.addView(video);
        }
        return layout;
    }
}
