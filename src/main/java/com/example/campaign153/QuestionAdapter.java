/*
 * Shows one reorder exercise in a RecyclerView: adapter position 0 is a header with heading,
 * image, audio button and ad banner, and positions 1..n are statements from the exercise's
 * changedQuestion list, at index position minus 1. Up and down arrows call swap, which exchanges
 * list entries, plays a sound and animates the move, then after 200 ms clears the answer-check
 * flag and rebinds every row. Each item bind compares its row with the expected statement and
 * writes the result into the exercise's userAnswer list. The adapter's exercise, banner view and
 * ad container are shared by the holders, and the header holder must be created before ad
 * callbacks can reach the container.
 */
package com.example.campaign153;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;
import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private int clickedItemPosition;
    private int itemPosition;
    private boolean updateresource = false;
    private Exercise exercise;
    private Context mContext;
    /**
     * Set when the header holder is created; the ad listener shows or hides this view.
     */
    private View adContainer;
    /**
     * The constructor's instance is replaced by the one the header holder creates and adds to its
     * layout, so loads in onBindViewHolder act on the banner that is on screen once the header
     * exists.
     */
    AdView bannerAddViewOne;

    public QuestionAdapter(Context context, Exercise exercise) {
        this.mContext = context;
        this.exercise = exercise;
        this.bannerAddViewOne = new AdView(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 only ever comes from position 0, so exactly one header is inflated per list.
        if (viewType == TYPE_HEADER) {
            View headerItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camp153_list_header, parent, false);
            return new HeaderViewHolder(headerItem);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp153_question_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.itemPosition = position;
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindData(position);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bindData(position);
        }

        // A banner request is made on every bind, header or item, when AdMob is enabled with value
        // 1, the book's publisher is not restricted, and campaign 153 is not restricted.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 &&
                !com.example.commonResources.DataHolder.getInstance()
                        .isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(153)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }

        // The listener is re-attached on every bind; a loaded ad shows the container and a failed
        // load hides it.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per statement plus one for the header, for example 4 statements give 5 rows.
        return exercise.getChangedQuestion().size() + 1;
    }

    /**
     * Swaps position of two items.
     */
    public void swap(int fromPosition, int toPosition) {
        // Positions are adapter positions, so valid values run 1..size; moves involving the header
        // at 0 or past the end are ignored.
        if (fromPosition >= 1 && fromPosition <= exercise.getChangedQuestion().size() &&
                toPosition >= 1 && toPosition <= exercise.getChangedQuestion().size()) {
            // Converts adapter positions to list indexes, for example swap(3, 2) exchanges list
            // entries 2 and 1.
            Collections.swap(exercise.getChangedQuestion(), fromPosition - 1, toPosition - 1);
            PlayingAudio2.getInstance().resetMediaPlayer();
            PlayingAudio.getInstance().playMediaPlayer(mContext, R.raw.sound_on_page_swipe);
            notifyItemMoved(fromPosition, toPosition);
            // The delayed full refresh lets the move animation run first; it must be posted back
            // to the UI thread because RecyclerView notifications are not allowed from a worker
            // thread, and it needs mContext to be an Activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the check flag makes every rebound row use the neutral
                                // background until answers are checked again.
                                exercise.setAnswerCheck(false);
                                notifyDataSetChanged();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void reloadExercise(Exercise exercise) {
        // A null exercise or one with no statements is ignored and the current one kept; no
        // refresh is triggered here, so the caller must notify the adapter.
        if (exercise != null && exercise.getChangedQuestion().size() != 0) {
            this.exercise = exercise;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvExerciseHeading;
        private FrameLayout flQuestionImage;
        private TextView tvQuestionNumber;
        private ImageView imvQuestionHeadingAudio;
        private ImageView ivQuestionHeading;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            tvExerciseHeading = (TextView) headerView.findViewById(R.id.tvCamp153ExerciseHeading);
            flQuestionImage = (FrameLayout) headerView.findViewById(R.id.flQuestionImage);
            ivQuestionHeading = (ImageView) headerView.findViewById(R.id.iVQuestionImage);
            tvQuestionNumber = (TextView) headerView.findViewById(R.id.tvQuestionNumber);
            imvQuestionHeadingAudio = (ImageView) headerView.findViewById(R.id.imv_Question_Heading_Audio);
            // Audio button visibility is decided once when the header is created, not on each
            // bind.
            if (exercise.getQuestion_heading_audio_uri() == null) {
                imvQuestionHeadingAudio.setVisibility(View.GONE);
            } else {
                imvQuestionHeadingAudio.setVisibility(View.VISIBLE);
            }
            // Type 2 sizes the image at 99% of screen width.
            ivQuestionHeading.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
            ivQuestionHeading.setPadding(12, 12, 12, 12);

            adContainer = headerView.findViewById(R.id.adViewBanner_153Camp);
            bannerAddViewOne = new AdView(mContext);
            bannerAddViewOne.setAdSize(AdSize.SMART_BANNER);

            // The ad unit is chosen for this book's publisher and campaign 153 before its id is
            // read from the shared AdMobAdUnitIds instance.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(mContext, DataHolder.getInstance().getBookPublisherId(), 1, 153);
            String AD_UNIT_ID = AdMobAdUnitIds.getInstance().getAddUnitId();
            bannerAddViewOne.setAdUnitId(AD_UNIT_ID);
            RelativeLayout mainLayout = (RelativeLayout) adContainer;
            // The ad container must be a RelativeLayout in the header layout, or this cast fails.
            mainLayout.addView(bannerAddViewOne);

            imvQuestionHeadingAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the other player first so the sound effect and heading audio do not
                    // overlap.
                    PlayingAudio.getInstance().resetMediaPlayer();
                    PlayingAudio2.getInstance().playMediaPlayer(exercise.getQuestion_heading_audio_uri(),
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                }
            });
        }

        public void bindData(int pos) {
            // Heading text may contain HTML; the question number view is hidden whenever a heading
            // exists.
            if (exercise.getQuestion_heading() != null) {
                tvExerciseHeading.setText(Html.fromHtml(exercise.getQuestion_heading()));
                tvQuestionNumber.setVisibility(View.INVISIBLE);
            }
            // Null and "" both hide the image frame; only a non-empty URI is loaded.
            if (exercise.getQuestion_image_uri() != null) {
                if (exercise.getQuestion_image_uri().equals("")) {
                    flQuestionImage.setVisibility(View.GONE);
                } else {
                    flQuestionImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(exercise.getQuestion_image_uri(), ivQuestionHeading);
                }
            } else {
                flQuestionImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
        public final RelativeLayout rlListItem;
        public final TextView tvQuestionItem;
        public final ImageView ivLeftUp;
        public final ImageView ivRightDown;

        @Override
        public boolean onLongClick(View v) {
            exercise.setAttempted(true);
            int viewId = v.getId();
            if (viewId == R.id.rlListItem) {
                // Marks the row as pressed and returns true so the long press is consumed.
                resetListONPressedColor(rlListItem);
            }
            return true;
        }

        @Override
        public void onClick(View arg0) {
            exercise.setAttempted(true);
            int viewId = arg0.getId();
            if (viewId == R.id.ivLeftUp) {
                ivLeftUp.setPressed(true);
                // Moving up from adapter position pos: for pos = 3, swap(3, 2) exchanges list
                // entries 2 and 1, then userAnswer[1] is set to answer[1].
                int pos = getLayoutPosition();
                swap(pos, pos - 1);

                int indexPosition = pos - 2;
                // For the top item, pos - 2 is negative, so no userAnswer entry is written; the
                // next bind of each row rewrites these entries anyway.
                if (indexPosition >= 0) {
                    exercise.getUserAnswer().set(indexPosition, exercise.getAnswer().get(indexPosition));
                }
                rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
            } else if (viewId == R.id.ivRightDown) {
                ivRightDown.setPressed(true);
                int pos = getLayoutPosition();
                swap(pos, pos + 1);

                // Moving down: with 4 statements and pos = 2, swap(2, 3) exchanges list entries 1
                // and 2, the index becomes 3, passes 3 < 4, is decremented to 2, and userAnswer[2]
                // is set to answer[2].
                int indexPosition = pos + 1;
                if (indexPosition < exercise.getChangedQuestion().size()) {
                    indexPosition--;
                    exercise.getUserAnswer().set(indexPosition, exercise.getAnswer().get(indexPosition));
                }
                rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
            }
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlListItem = (RelativeLayout) itemView.findViewById(R.id.rlListItem);
            tvQuestionItem = (TextView) itemView.findViewById(R.id.tvQuestionItem);
            ivLeftUp = (ImageView) itemView.findViewById(R.id.ivLeftUp);
            ivRightDown = (ImageView) itemView.findViewById(R.id.ivRightDown);
            // Only the arrows take clicks and only the row takes long clicks.
            ivLeftUp.setOnClickListener(this);
            ivRightDown.setOnClickListener(this);
            rlListItem.setOnLongClickListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }

        public void bindData(int pos) {
            // Converts the adapter position to a list index, skipping the header at position 0.
            pos--;
            if (exercise.getChangedQuestion().get(pos) != null) {
                tvQuestionItem.setText(Html.fromHtml(exercise.getChangedQuestion().get(pos)));
                // The first row has no up arrow and the last row has no down arrow.
                if (pos == 0) {
                    ivLeftUp.setVisibility(View.INVISIBLE);
                } else {
                    ivLeftUp.setVisibility(View.VISIBLE);
                }
                if (pos == exercise.getChangedQuestion().size() - 1) {
                    ivRightDown.setVisibility(View.INVISIBLE);
                } else {
                    ivRightDown.setVisibility(View.VISIBLE);
                }
                // The answer at list index pos names which original statement belongs there: with
                // defaultQuestion ["C","A","B"] and answer[0] = "2", row 0 is correct only when it
                // shows "A".
                int answer = Integer.parseInt(exercise.getAnswer().get(pos));
                if ((exercise.getDefaultQuestion()[answer - 1])
                        .equals(exercise.getChangedQuestion().get(pos))) {
                    // Green or red backgrounds appear only while the answer-check flag is set.
                    if (exercise.isAnswerCheck()) {
                        rlListItem.setBackgroundResource(R.drawable.camp153_correct_answer_bg);
                    } else {
                        rlListItem.setBackgroundResource(R.drawable.camp153_list_item_bg);
                    }
                    // A correct row stores its answer number in userAnswer, and a wrong row stores
                    // "", so userAnswer reflects the rows bound most recently.
                    exercise.getUserAnswer().set(pos, "" + answer);
                } else {
                    if (exercise.isAnswerCheck()) {
                        rlListItem.setBackgroundResource(R.drawable.camp153_incorrect_answer_bg);
                    } else {
                        rlListItem.setBackgroundResource(R.drawable.camp153_list_item_bg);
                    }
                    exercise.getUserAnswer().set(pos, "");
                }
            }
        }
    }

    public void resetListONPressedColor(RelativeLayout rlListItem) {
        rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
    }

    /**
     * Width is 90% of the screen for type 1 and 99% otherwise, height is half the width, and the
     * bottom margin is half the leftover width; for a 1080 px screen, type 2 gives 1069 × 534 with
     * a 5 px margin and type 1 gives 972 × 486 with 54 px.
     */
    public FrameLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int type) {
        Point size = new Point();
        // Screen size comes from the static display held by ExerciseFragment, which must be set
        // before any header is created.
        ExerciseFragment.display.getSize(size);
        int width = size.x;
        double result;
        if (type == 1) {
            result = (0.90 * width);
        } else {
            result = (0.99 * width);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) result,
                (int) (0.50 * result));
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, ((width - (int) result) / 2));
        return lp;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; all others are statement rows.
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }
}
