/*
 * Shows one exercise question as a scrolling list. Position 0 is a header with the about text, the
 * question text or math view, the question image, the sub-question HTML, and the hint, solution,
 * zoom and audio buttons; each later position is one answer option. Display choices come from
 * flags in the DataHolder and DataHolderResult singletons, read both when holders are built and
 * when they are bound. Option taps go to the OptionClickListener with the option's index, and
 * getCurrentOptionStatus turns each option's checked flag and the user's answers into the colour
 * and right/wrong icon shown. Images inside the sub-question HTML are loaded through getDrawable
 * and sized from the text size saved during binding.
 */
package com.garriza.campaign118;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CampUtils;
import com.example.commonResources.MathView;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.parser.StringParsing;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

/**
 * The adapter is also the Html.ImageGetter for the sub-question text, so getDrawable runs once for
 * each img tag while Html.fromHtml builds the span.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Html.ImageGetter {

    /**
     * View type for adapter position 0. Every other position uses TYPE_ITEM and maps to option
     * index position - 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Intent extra key that gotoZoomActivity uses to pass the image URI to ImageViewActivity.
     */
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    /**
     * Results of parsing the last img source in getDrawable. They are static, so all adapter
     * instances share them and they keep their values between calls.
     */
    private static String relativePath;
    private static String scale;
    private static String imageRatio;

    /**
     * Pixel text size of the sub-question TextView, saved in onBindViewHolder just before
     * Html.fromHtml so getDrawable can size inline images. While it is 0, getDrawable sets no
     * bounds.
     */
    private static float floatTvSize;
    private Context context;
    private Exercise currentExercise;
    private OptionClickListener optionClickListener;
    /**
     * Last span built for the sub-question; it is only written in onBindViewHolder.
     */
    private Spanned spanned;
    /**
     * Static and public, so setting it affects every adapter. When it is true and
     * test_with_correct_answer is 1, getCurrentOptionStatus marks every right option as correct,
     * whether or not the user chose it.
     */
    public static boolean showRightAns = false;

    /**
     * The exercise is held by reference, so later reads in binding and click handlers see its
     * current answers and option flags.
     */
    public RecyclerViewAdapter(Context context, Exercise currentExercise, OptionClickListener optionClickListener) {
        this.context = context;
        this.currentExercise = currentExercise;
        this.optionClickListener = optionClickListener;
    }

    /**
     * Inflates the header layout for TYPE_HEADER and the option row layout for anything else. Both
     * holder constructors read DataHolder flags and screen size, so those must be ready before the
     * first row is created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_header118, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item118, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Binds the header from the exercise's question and the mode flags, or binds option position -
     * 1 with its text, image and status colours. Holders are reused by RecyclerView, which is why
     * many visibilities are set explicitly in both branches.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // About text is shown only when it is non-null and non-empty. The container is cleared
            // first so that views from an earlier parse are not kept when the row is rebound.
            if (currentExercise.getAboutExercise() != null && !currentExercise.getAboutExercise().equals("")) {
                ((HeaderViewHolder) holder).llAboutExercise.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).rlAboutExercise.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).llAboutExercise.removeAllViews();
                StringParsing stringParsing = new StringParsing();
                stringParsing.setTextSize(22);
                stringParsing.setTextColor(context.getResources().getColor(R.color.textColorPrimary118));
                stringParsing.parse(context, ((HeaderViewHolder) holder).llAboutExercise, currentExercise.getAboutExercise());
            } else {
                ((HeaderViewHolder) holder).llAboutExercise.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).rlAboutExercise.setVisibility(View.GONE);
            }

            // A null question text hides both text containers and shows the question-number label
            // instead.
            if (currentExercise.getQuestion().getQuestionText() != null) {
                // Math modes 1 and 2 render the question in tvMathQuestionText as an HTML string.
                // Any other mode parses the text into llQuestionText with bold, size-22 styling
                // and right and left spacing.
                if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
                    // questionStripHide 1 adds the number as a prefix: question 3 with text "Find
                    // x" becomes "Q3. Find x" inside the centred white h5. A value of 0 shows the
                    // text alone, and any other value leaves the math view's text unchanged.
                    if (DataHolder.getInstance().getQuestionStripHide() == 1) {
                        ((HeaderViewHolder) holder).tvMathQuestionText.setText("<center><font color='white'><h5>" + "Q" + currentExercise.getQuestion().getQuestionNumber() + ". " + currentExercise.getQuestion().getQuestionText() + "</h5></font></center>");
                    } else if (DataHolder.getInstance().getQuestionStripHide() == 0) {
                        ((HeaderViewHolder) holder).tvMathQuestionText.setText("<center><font color='white'><h5>" + currentExercise.getQuestion().getQuestionText() + "</h5></font></center>");
                    }

                    ((HeaderViewHolder) holder).tvMathQuestionText.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder) holder).llQuestionText.setVisibility(View.GONE);
                    ((HeaderViewHolder) holder).lvQuestionText.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).llQuestionText.removeAllViews();
                    StringParsing stringParsing = new StringParsing();
                    stringParsing.setMargin(0, 0, 24, 0);
                    stringParsing.setPadding(12, 0, 0, 0);
                    stringParsing.setTextSize(22);
                    stringParsing.setTextStyle(Typeface.BOLD);
                    stringParsing.setTextColor(context.getResources().getColor(R.color.textColorPrimary118));
                    stringParsing.parse(context, ((HeaderViewHolder) holder).llQuestionText, currentExercise.getQuestion().getQuestionText());
                }
            } else {
                ((HeaderViewHolder) holder).llQuestionText.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).lvQuestionText.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).tvQuestionNumber.setVisibility(View.VISIBLE);
            }
            // When there is a question image, the number strip is either hidden
            // (is_question_number_hide 1) or labelled "Question no. n". The number is drawn on the
            // image only when there is no question text and the number is not 0.
            if (currentExercise.getQuestion().getQuestionImage() != null) {
                ImageLoader.getInstance().displayImage(currentExercise.getQuestion().getQuestionImage(),
                        ((HeaderViewHolder) holder).iVQuestionImage);
                if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
                    ((HeaderViewHolder) holder).flQuestionStrip.setVisibility(View.GONE);
                    if (currentExercise.getQuestion().getQuestionText() == null && currentExercise.getQuestion().getQuestionNumber() != 0) {
                        ((HeaderViewHolder) holder).tvQuestionNumberOnImage.setVisibility(View.VISIBLE);
                        String s = context.getString(R.string.question_symbol) + currentExercise.getQuestion().getQuestionNumber() + ". ";
                        ((HeaderViewHolder) holder).tvQuestionNumberOnImage.setText(s);
                    } else {
                        ((HeaderViewHolder) holder).tvQuestionNumberOnImage.setVisibility(View.GONE);
                    }
                } else {
                    ((HeaderViewHolder) holder).tvQuestionNumber.setText(Html.fromHtml("Question no. " + currentExercise.getQuestion().getQuestionNumber()));
                }
            } else {
                ((HeaderViewHolder) holder).flQuestionImage.setVisibility(View.GONE);
            }
            // Repeats the strip rule for questions that have text, so the number label is also set
            // when there is no image.
            if (currentExercise.getQuestion().getQuestionText() != null) {
                if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
                    ((HeaderViewHolder) holder).flQuestionStrip.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).tvQuestionNumber.setText(Html.fromHtml("Question no. " + currentExercise.getQuestion().getQuestionNumber()));
                }
            }
            // The sub-question is rendered as HTML with this adapter as the image getter. A null
            // sub-question hides the view.
            if (currentExercise.getQuestion().getSubQuestionText() != null) {
                // When the text holds an img tag, updateTextForSpann rewrites the source quoting
                // and the result is written back into the question. The view's text size is then
                // saved. This must happen before Html.fromHtml, because getDrawable reads
                // floatTvSize while the span is built.
                if (currentExercise.getQuestion().getSubQuestionText().contains("<img src")) {
                    ((HeaderViewHolder) holder).tvSubQuestionText.setVisibility(View.VISIBLE);
                    currentExercise.getQuestion().setSubQuestionText(updateTextForSpann(currentExercise.getQuestion().getSubQuestionText()));
                    floatTvSize = ((HeaderViewHolder) holder).tvSubQuestionText.getTextSize();
                }
                spanned = Html.fromHtml(currentExercise.getQuestion().getSubQuestionText(), RecyclerViewAdapter.this, null);
                ((HeaderViewHolder) holder).tvSubQuestionText.setText(spanned);
            } else {
                ((HeaderViewHolder) holder).tvSubQuestionText.setVisibility(View.GONE);
            }

            // The solution button appears only for a checked, correctly attempted question in
            // learn mode that has either a solution URI or solution text. INVISIBLE keeps the
            // button's space in the layout.
            if ((currentExercise.getQuestion().isQuesChecked() && currentExercise.getQuestion().getSolutionUri() != null && currentExercise.getQuestion().isCorrectlyAttempted() && DataHolderResult.getInstance().isLearnMode())) {
                ((HeaderViewHolder) holder).bSolution.setVisibility(View.VISIBLE);
            } else if ((currentExercise.getQuestion().isQuesChecked() && currentExercise.getQuestion().getAnswer_solution_text() != null && currentExercise.getQuestion().isCorrectlyAttempted() && DataHolderResult.getInstance().isLearnMode())) {
                ((HeaderViewHolder) holder).bSolution.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).bSolution.setVisibility(View.INVISIBLE);
            }

            // In learn mode the hint button shows when there is a hint URI or hint text; the
            // literal strings "null" and " " count as no URI. In test mode, hideHint 0 hides the
            // button and 1 applies the same test. In neither mode is the button's visibility
            // changed here.
            if (DataHolderResult.getInstance().isLearnMode()) {
                if (!"null".equals(currentExercise.getQuestion().getHintUri()) && currentExercise.getQuestion().getHintUri() != null && !" ".equals(currentExercise.getQuestion().getHintUri())) {
                    ((HeaderViewHolder) holder).bHint.setVisibility(View.VISIBLE);
                } else if (currentExercise.getQuestion().getAnswer_hint_text() != null) {
                    ((HeaderViewHolder) holder).bHint.setVisibility(View.VISIBLE);
                } else {
                    ((HeaderViewHolder) holder).bHint.setVisibility(View.INVISIBLE);
                }
            } else if (DataHolderResult.getInstance().isTestMode()) {
                if (DataHolder.getInstance().getHideHint() == 0) {
                    ((HeaderViewHolder) holder).bHint.setVisibility(View.INVISIBLE);
                } else if (DataHolder.getInstance().getHideHint() == 1) {
                    if (!"null".equals(currentExercise.getQuestion().getHintUri()) && currentExercise.getQuestion().getHintUri() != null && !" ".equals(currentExercise.getQuestion().getHintUri())) {
                        ((HeaderViewHolder) holder).bHint.setVisibility(View.VISIBLE);
                    } else if (currentExercise.getQuestion().getAnswer_hint_text() != null) {
                        ((HeaderViewHolder) holder).bHint.setVisibility(View.VISIBLE);
                    } else {
                        ((HeaderViewHolder) holder).bHint.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // hideOptionStrip 1 removes the options strip from the layout; any other value shows
            // it.
            if (DataHolder.getInstance().getHideOptionStrip() == 1) {
                ((HeaderViewHolder) holder).ll_optionsView.setVisibility(View.GONE);
            } else {
                ((HeaderViewHolder) holder).ll_optionsView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ItemViewHolder) {
            // The header takes position 0, so adapter position 3 is option index 2.
            int optionIndex = position - 1;
            Option currentOption = currentExercise.getQuestion().getOptions().get(optionIndex);
            // Status codes: 1 right, 2 wrong, 3 chosen but not yet checked, 4 not chosen, 0
            // checked but not part of the user's answer.
            int optionStatus = getCurrentOptionStatus(currentOption, optionIndex);
            MathView tvMathOptionText = ((ItemViewHolder) holder).tvMathOptionText;
            LinearLayout llOptionText = ((ItemViewHolder) holder).llOptionText;
            ImageView iVOptionImage = ((ItemViewHolder) holder).iVOptionImage;
            LinearLayout llTransparentImageView = ((ItemViewHolder) holder).llTransparentImageView;
            ImageView iVResult = ((ItemViewHolder) holder).iVResultImage;

            ((ItemViewHolder) holder).position = optionIndex;

            // Math mode 2 shows option text in the math view. Other modes parse it into
            // llOptionText with size-20 text. Null text hides llOptionText but does not change the
            // math view's visibility.
            if (currentOption.getOptionText() != null) {
                if (DataHolder.getInstance().getMathMode() == 2) {
                    llOptionText.setVisibility(View.GONE);
                    tvMathOptionText.setVisibility(View.VISIBLE);
                    tvMathOptionText.setText(currentOption.getOptionText());
                } else {
                    llOptionText.setVisibility(View.VISIBLE);
                    llOptionText.removeAllViews();
                    StringParsing stringParsing = new StringParsing();
                    stringParsing.setTextSize(20);
                    stringParsing.setPadding(0, 10, 0, 10);
                    stringParsing.setTextColor(context.getResources().getColor(R.color.textColorPrimary118));
                    stringParsing.parse(context, llOptionText, currentOption.getOptionText());
                }
            } else {
                llOptionText.setVisibility(View.GONE);
            }

            // The option image frame is shown and loaded only when an image URI exists.
            if (currentOption.getOptionImage() != null) {
                ((ItemViewHolder) holder).flOptionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(currentOption.getOptionImage(), iVOptionImage);
            } else {
                ((ItemViewHolder) holder).flOptionImage.setVisibility(View.GONE);
            }

            // The overlay and result icon are hidden before the switch so a reused row does not
            // keep the icons of its previous option. Cases 1 to 3 turn the overlay back on.
            llTransparentImageView.setVisibility(View.GONE);

            iVResult.setVisibility(View.GONE);

            // Mode 2 colours the math view, and other modes colour llOptionText. Status 0 matches
            // no case, so that row only gets the hidden overlay and icon set above, and its
            // background is not changed here.
            if (DataHolder.getInstance().getMathMode() == 2) {

                // Case 1 sets the right-answer colour, a transparent overlay and the right icon;
                // case 2 does the same with the wrong colour and icon; case 3 sets the overlay and
                // the selected colour with no icon; case 4 sets the default colour.
                switch (optionStatus) {
                    case 1:
                        tvMathOptionText.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color118));
                        llTransparentImageView.setVisibility(View.VISIBLE);
                        llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent118));
                        iVResult.setVisibility(View.VISIBLE);
                        iVResult.setBackgroundResource(R.drawable.right);

                        break;

                    case 2:
                        tvMathOptionText.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color118));
                        llTransparentImageView.setVisibility(View.VISIBLE);
                        llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent118));
                        iVResult.setVisibility(View.VISIBLE);
                        iVResult.setBackgroundResource(R.drawable.wrong);
                        break;
                    case 3:
                        llTransparentImageView.setVisibility(View.VISIBLE);
                        llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent118));
                        tvMathOptionText.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundSelected118));
                        break;

                    case 4:
                        tvMathOptionText.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundDefault118));

                        break;
                }
            } else {
                // Same four cases as the math branch, applied to the parsed text container.
                switch (optionStatus) {
                    case 1:
                        llOptionText.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color118));
                        llTransparentImageView.setVisibility(View.VISIBLE);
                        llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent118));
                        iVResult.setVisibility(View.VISIBLE);
                        iVResult.setBackgroundResource(R.drawable.right);

                        break;

                    case 2:
                        llOptionText.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color118));
                        llTransparentImageView.setVisibility(View.VISIBLE);
                        llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent118));
                        iVResult.setVisibility(View.VISIBLE);
                        iVResult.setBackgroundResource(R.drawable.wrong);
                        break;
                    case 3:
                        llTransparentImageView.setVisibility(View.VISIBLE);
                        llTransparentImageView.setBackgroundColor(context.getResources().getColor(R.color.transparent118));
                        llOptionText.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundSelected118));
                        break;

                    case 4:
                        llOptionText.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundDefault118));
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per option plus the header. An empty option list gives a single header row.
        return currentExercise.getQuestion().getOptions().size() + 1;  // Add 1 for header
    }

    /**
     * Example: option 1 is checked, the user's answer contains 1, the right answers are {2} and
     * anyAnsMayCorrect is 0, so the status is 2. With anyAnsMayCorrect 1 the same option gets 1.
     * The showRightAns override below can then raise a right option to 1.
     */
    public int getCurrentOptionStatus(Option currentOption, int optionIndex) {
        int status;
        if (currentOption.isChecked()) {
            if (currentExercise.getQuestion().getUserAnswer().contains(optionIndex)) {
                // user option selected
                if (contains(currentExercise.getQuestion().getRightAnswer(), optionIndex) || currentExercise.getAnyAnsMayCorrect() == 1) {
                    // right answer
                    status = 1;
                } else {
                    //wrong answer
                    status = 2;
                }
            } else {
                // No case in the bind switches handles status 0.
                status = 0;
                // checked option that is not part of the user's answer
            }
        } else {
            if (currentExercise.getQuestion().getUserAnswer().contains(optionIndex)) {
                // selected by the user, not checked yet
                status = 3;
            } else {
                //option currently not selected
                status = 4;
            }
        }
        // if true, right answer will be shown to the user
        if (showRightAns) {
            // The override applies only when test_with_correct_answer is 1. It only turns right
            // options into 1; other statuses pass through unchanged.
            if (DataHolder.getInstance().getTest_with_correct_answer() == 1) {
                if (contains(currentExercise.getQuestion().getRightAnswer(), optionIndex)) {
                    status = 1;
                }
            }

        }
        return status;
    }

    /**
     * Sorts the given array in place before the binary search, so the question's right-answer
     * array stays sorted after the first call. The binary search needs that sort. Example: {2, 0}
     * with index 2 becomes {0, 2}, the search returns 1, and the result is true.
     */
    public boolean contains(int[] rightAnswer, int optionIndex) {
        Arrays.sort(rightAnswer);
        return Arrays.binarySearch(rightAnswer, optionIndex) >= 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Option row holder. Options are selected by clicks on the text container or image, or by
     * touching the math view; the zoom button opens the option image.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        private MathView tvMathOptionText;
        /**
         * Option index, not adapter position; set on every bind.
         */
        int position;
        private ImageView iVOptionImage;
        private LinearLayout llOptionText;
        private LinearLayout llTransparentImageView;
        private FrameLayout flOptionImage;
        private ImageView iBZoom;
        private ImageView iVResultImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            llOptionText = itemView.findViewById(R.id.ll_Option_Text);
            tvMathOptionText = itemView.findViewById(R.id.tvMathOptionText);
            iVOptionImage = itemView.findViewById(R.id.iVOptionImage);
            iVResultImage = itemView.findViewById(R.id.iVResultImage);
            llTransparentImageView = itemView.findViewById(R.id.llTransparentImageView);
            flOptionImage = itemView.findViewById(R.id.flOptionImage);
            // Sizes the option image frame from the screen width, using type 2.
            flOptionImage.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
            iBZoom = itemView.findViewById(R.id.iBZoomOption);
            // In math mode 2 the math view replaces the parsed text for the life of this holder,
            // with default font size 20.
            if (DataHolder.getInstance().getMathMode() == 2) {
                llOptionText.setVisibility(View.GONE);
                tvMathOptionText.setVisibility(View.VISIBLE);
                tvMathOptionText.getSettings().setDefaultFontSize(20);
            }

            // Zoom flag 0 shows the button and 1 makes it invisible. Other values keep the
            // layout's own visibility.
            if (DataHolder.getInstance().getIsZoomBtnHide() == 0) {
                iBZoom.setVisibility(View.VISIBLE);
            } else if (DataHolder.getInstance().getIsZoomBtnHide() == 1) {
                iBZoom.setVisibility(View.INVISIBLE);
            }

            tvMathOptionText.setOnTouchListener(this);
            llOptionText.setOnClickListener(this);
            iVOptionImage.setOnClickListener(this);
            iBZoom.setOnClickListener(this);
        }

        /**
         * Text and image clicks report the stored option index. Zoom opens that option's image
         * URI.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_Option_Text:
                case R.id.iVOptionImage:
                    optionClickListener.onOptionSelected(position);
                    break;

                case R.id.iBZoomOption:
                    gotoZoomActivity(currentExercise.getQuestion().getOptions().get(position).getOptionImage());
                    break;
            }
        }

        /**
         * Selection fires on ACTION_DOWN, so any touch that starts on the math view selects the
         * option. Returning false lets the view keep handling the rest of the gesture.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (view.getId()) {
                case R.id.tvMathOptionText:
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        optionClickListener.onOptionSelected(position);
                    }
            }
            return false;
        }
    }

    /**
     * Header holder. Visibility of the audio and zoom buttons is decided once, here, from the
     * adapter's exercise, and not again on each bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MathView tvMathQuestionText;
        private LinearLayout llQuestionText;
        private RelativeLayout lvQuestionText;
        private ImageView iVQuestionImage;
        private TextView tvSubQuestionText;
        private FrameLayout flQuestionImage;
        private FrameLayout flQuestionStrip;
        private TextView tvQuestionNumber;
        private TextView tvQuestionNumberOnImage;
        private ImageView iBZoom;
        private ImageView ivQustionTextwhenStripHidden;
        private Button bSolution;
        private Button bHint;
        private LinearLayout llAboutExercise;
        private RelativeLayout rlAboutExercise;
        private ImageView ibQuestionText;
        private ImageView ibHeadingText;
        private LinearLayout ll_optionsView;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            rlAboutExercise = headerView.findViewById(R.id.rlAboutExercise);
            llAboutExercise = headerView.findViewById(R.id.ll_About_Exercise);
            tvMathQuestionText = headerView.findViewById(R.id.tvMathQuestionText);
            llQuestionText = headerView.findViewById(R.id.ll_Question_Text);
            lvQuestionText = headerView.findViewById(R.id.lvQuestionText);
            iVQuestionImage = headerView.findViewById(R.id.iVQuestionImage);
            tvSubQuestionText = headerView.findViewById(R.id.tvSubQuestionText);
            flQuestionImage = headerView.findViewById(R.id.flQuestionImage);
            flQuestionImage.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
            flQuestionStrip = headerView.findViewById(R.id.fm_question_strip);
            tvQuestionNumber = headerView.findViewById(R.id.tvQuestionNumber);
            tvQuestionNumberOnImage = headerView.findViewById(R.id.tvQuestionNumberOnImage);
            iBZoom = headerView.findViewById(R.id.iBZoom);
            ivQustionTextwhenStripHidden = headerView.findViewById(R.id.ivQustionTextwhenStripHidden);
            bSolution = headerView.findViewById(R.id.bSolution);
            bHint = headerView.findViewById(R.id.bHint);
            ibQuestionText = headerView.findViewById(R.id.ivQustionText);
            ibHeadingText = headerView.findViewById(R.id.ivHeadingTitle);
            ll_optionsView = headerView.findViewById(R.id.ll_optionsView);

            // Math modes 1 and 2 hide the parsed text containers and show the math view with
            // default font size 20.
            if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
                llQuestionText.setVisibility(View.GONE);
                lvQuestionText.setVisibility(View.GONE);
                tvMathQuestionText.setVisibility(View.VISIBLE);
                tvMathQuestionText.getSettings().setDefaultFontSize(20);
            }

            // With question audio, questionStripHide 1 shows the icon used when the strip is
            // hidden. A value of 0 keeps that icon invisible and shows the strip's own audio icon.
            // Without audio, neither icon changes from the layout.
            if(CampUtils.isStringValid(currentExercise.getQuestion().getQuestionAudioUri())) {
                if(DataHolder.getInstance().getQuestionStripHide()==1) {
                    ivQustionTextwhenStripHidden.setVisibility(View.VISIBLE);
                }
            }

            if(CampUtils.isStringValid(currentExercise.getQuestion().getQuestionAudioUri())) {
                if(DataHolder.getInstance().getQuestionStripHide()==0) {
                    ivQustionTextwhenStripHidden.setVisibility(View.INVISIBLE);
                    ibQuestionText.setVisibility(View.VISIBLE);
                }
            }

            // The heading audio icon is shown only when the exercise has a valid heading audio
            // string.
            if (CampUtils.isStringValid(currentExercise.getHeading_title_audio())) {
                ibHeadingText.setVisibility(View.VISIBLE);
            } else {
                ibHeadingText.setVisibility(View.INVISIBLE);
            }

            // Same 0/1 rule as the option zoom button, using the question zoom flag.
            if (DataHolder.getInstance().getIsZoomBtnHideQuestion() == 0) {
                iBZoom.setVisibility(View.VISIBLE);
            } else if (DataHolder.getInstance().getIsZoomBtnHideQuestion() == 1) {
                iBZoom.setVisibility(View.INVISIBLE);
            }

            iBZoom.setOnClickListener(this);
            bSolution.setOnClickListener(this);
            bHint.setOnClickListener(this);
            ibQuestionText.setOnClickListener(this);
            ibHeadingText.setOnClickListener(this);
            ivQustionTextwhenStripHidden.setOnClickListener(this);
        }

        /**
         * Dispatches by view id: zoom, solution, hint, and three audio icons. Each audio icon
         * plays its URI through the shared PlayingAudio player with an empty completion listener.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iBZoom) {
                gotoZoomActivity(currentExercise.getQuestion().getQuestionImage());
            } else if (v.getId() == R.id.bSolution) {
                // Media type 2 plays the solution URI full screen. Otherwise the dialog opens with
                // type 1, using the solution URI or, when there is none, the solution text flagged
                // as HTML. When neither exists, nothing happens.
                if (currentExercise.getQuestion().getMedia_types() == 2) {
                    openMediaPlayer(currentExercise.getQuestion().getSolutionUri());
                } else if (currentExercise.getQuestion().getSolutionUri() != null) {
                    showHintSolutionDialog(currentExercise.getQuestion().getSolutionUri(), 1, currentExercise.getQuestion().getSolution_video_url(), currentExercise.getQuestion().getContent_solution_video_url(), false);
                } else if (currentExercise.getQuestion().getAnswer_solution_text() != null) {
                    showHintSolutionDialog(currentExercise.getQuestion().getAnswer_solution_text(), 1, currentExercise.getQuestion().getSolution_video_url(), currentExercise.getQuestion().getContent_solution_video_url(), true);
                }
            } else if (v.getId() == R.id.bHint) {
                // Same "null" and " " rule as when binding. Hints use type 0 with empty video
                // URLs, and the text form is flagged as HTML.
                if (!"null".equals(currentExercise.getQuestion().getHintUri()) && currentExercise.getQuestion().getHintUri() != null && !" ".equals(currentExercise.getQuestion().getHintUri())) {
                    showHintSolutionDialog(currentExercise.getQuestion().getHintUri(), 0, "", "", false);
                } else if (currentExercise.getQuestion().getAnswer_hint_text() != null) {
                    showHintSolutionDialog(currentExercise.getQuestion().getAnswer_hint_text(), 0, "", "", true);
                }
            } else if (v.getId() == R.id.ivQustionText) {
                // Both the strip icon and the icon shown when the strip is hidden play the
                // question audio.
                PlayingAudio.getInstance().playMediaPlayer(currentExercise.getQuestion().getQuestionAudioUri(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
            }
            else if (v.getId() == R.id.ivQustionTextwhenStripHidden) {
                PlayingAudio.getInstance().playMediaPlayer(currentExercise.getQuestion().getQuestionAudioUri(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
            }else if (v.getId() == R.id.ivHeadingTitle) {
                // Plays the exercise's heading audio.
                PlayingAudio.getInstance().playMediaPlayer(currentExercise.getHeading_title_audio(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
            }
        }
    }

    /**
     * Starts ImageViewActivity with the URI under ZOOM_IMAGE_URI.
     */
    private void gotoZoomActivity(String imageUri) {
        Intent i = new Intent(context, ImageViewActivity.class);
        i.putExtra(ZOOM_IMAGE_URI, imageUri);
        context.startActivity(i);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The dialog is shown
     * through the platform FragmentManager with an empty tag.
     */
    private void showHintSolutionDialog(String question, int type, String solution_video_url, String content_solution_video_url, boolean isHtmlFormat) {
        android.app.FragmentManager fragmentManager = ((Activity) context).getFragmentManager();

        HintSolutionDialogFragment hintDialogFragment = HintSolutionDialogFragment.newInstance(question, type, solution_video_url, content_solution_video_url, isHtmlFormat);
        hintDialogFragment.show(fragmentManager, "");
    }

    /**
     * Wraps the URI in a Movie and starts FullscreenPlayback with it under the "movie" extra.
     */
    private void openMediaPlayer(String uri) {
        Movie movie = new Movie();
        movie.setMoviePath(uri);
        Intent intent = new Intent(context, FullscreenPlayback.class);
        intent.putExtra("movie", movie);
        context.startActivity(intent);
    }

    /**
     * Example with a screen 1080 px wide and type 2: frameWidth is (int)(1080 * 0.97) = 1047, the
     * height is (int)(523.5) = 523, and diff is 33 / 2 = 16. With type 1 the values are 972, 486
     * and 54.
     */
    public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int type) {

        // PagerItemFragment.display must be set before any holder is created, because it is
        // dereferenced here.
        Display display = PagerItemFragment.display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int frameWidth;
        if (type == 1) {
            frameWidth = (int) (width * 0.9);
        } else {
            frameWidth = (int) (width * 0.97);
        }
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(frameWidth, (int) (frameWidth * 0.5));

        mImageParams.gravity = Gravity.CENTER;

        // Half the unused width becomes the bottom margin; the other three sides get 8.
        int diff = (width - frameWidth) / 2;
        mImageParams.setMargins(8, 8, 8, diff);
        return mImageParams;
    }


    /**
     * Receives the 0-based index into the question's option list, not the adapter position.
     */
    interface OptionClickListener {
        void onOptionSelected(int optionIndex);
    }

    /**
     * Turns an img src such as "#BASE_URL/img/a.png #SCALE=1.5" into a drawable loaded from the
     * local base URI, optionally sized from the sub-question text size.
     */
    @Override
    public Drawable getDrawable(String source) {

        LevelListDrawable levelListDrawable = new LevelListDrawable();

        // A source without "#BASE_URL" gets an empty LevelListDrawable with no bounds.
        if(source.contains("#BASE_URL")) {

            source = source.replace("#BASE_URL/", "").trim();

            // Example: "img/a.png #SCALE=1.5" puts '#' at index 10. relativePath becomes
            // substring(0, 9) = "img/a.png", dropping the one character before '#'. scale becomes
            // "#SCALE=1.5" and imageRatio becomes "1.5".
            if(source.contains("#SCALE")) {
                int index = source.indexOf("#");
                relativePath = source.substring(0, index - 1);
                scale = source.substring(index);
                int indexOfEqualTo = scale.indexOf("=");
                imageRatio = scale.substring(indexOfEqualTo + 1).trim();
            } else {
                // The prefix was already removed above, so this only trims again.
                relativePath = source.replace("#BASE_URL/", "").trim();
            }

            // Loads the local file at base URI + relative path. Drawable.createFromPath returns
            // null when the file cannot be decoded, and that null is what goes in at level 0.
            Drawable sourceDrawable = Drawable.createFromPath(DataHolder.getInstance().getBaseUri() + relativePath);
            levelListDrawable.addLevel(0, 0, sourceDrawable);

            int width = 0;
            int height = 0;
            // Example: floatTvSize 40 and ratio "1.5" give a 60 by 60 square. imageRatio is
            // static, so a source without #SCALE reuses the last parsed ratio. A non-numeric ratio
            // makes parseFloat throw NumberFormatException.
            if(floatTvSize != 0 && imageRatio != null) {
                float imgRatio = Float.parseFloat(imageRatio);
                width = Math.round(floatTvSize * imgRatio);
                height = Math.round(floatTvSize * imgRatio);
            }

            // Bounds are set only when both sizes are non-zero; otherwise the drawable keeps its
            // default bounds.
            if(width != 0 && height != 0) {
                levelListDrawable.setBounds(0, 0, width, height);
            }
        }
        return levelListDrawable;
    }

    /**
     * Example: "<img src='a.png'/>" becomes "<img src='a.png''/>" after the first replace, and
     * removing the quote after ".png" gives "<img src='a.png'/>" again. The ".png '" form loses
     * its quote and space in the same way. Null input is returned as null.
     */
    public String updateTextForSpann(String s) {

        if (null != s) {
            String newString = s.replace("/>", "'/>");
            if (s.contains(".png'")) {
                s = newString.replace(".png'", ".png");
            } else if (s.contains(".png '")) {
                s = newString.replace(".png '", ".png");
            } else {
                s = newString;
            }
        }
        return s;

    }


}
