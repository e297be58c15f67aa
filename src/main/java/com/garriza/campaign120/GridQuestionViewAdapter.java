/*
 * Presents each of an Exercise's user answers as one square grid cell, whose size and background
 * are worked out in getView. Size is set once per inflated view, from the DataHolder singleton's
 * max character count and from whether the screen is large. The background is set in layers, where
 * each later step overrides the earlier: the default, then the per-position answer status, then a
 * border on the clicked position that depends on the DataHolderResult mode, and last a filled look
 * when a question option exists. Each list from Exercise is read at the same position index.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.result.DataHolderResult;

public class GridQuestionViewAdapter extends BaseAdapter {
	private static final String TAG = "GridQuestionViewAdapter";
	int i = 0;
	Context context;
	int decPosition;
	int pagePosition;
	/**
	 * The answer, status, right-answer and option lists are all indexed by the same grid position,
	 * so each needs at least getCount() entries.
	 */
	public Exercise exercise;
	LayoutInflater inflater;

	ViewHolder holder;

	public static class ViewHolder {
		public TextView tvQuestion;
	}

	GridQuestionViewAdapter(Exercise exercise, Context context) {
		if (exercise != null) {
			this.exercise = exercise;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One cell per user answer, so the user answer list sets the grid length.
		return exercise.getUserAnswer().size();
	}

	@Override
	public Object getItem(int position) {
		return exercise.getUserAnswer().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Sizing happens only when a new view is inflated; recycled views keep the size they got
		// on creation.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.grid_layout_question, null);
			holder.tvQuestion = (TextView) convertView
					.findViewById(R.id.tvQuestion);

			ViewGroup.LayoutParams params = holder.tvQuestion.getLayoutParams();

			// Cell size grows with the maximum character count of the answers
			if (DataHolder.getInstance().getMax_character_count() == 1
					|| DataHolder.getInstance().getMax_character_count() == 2) {

				// Example: on a phone with density 2.0, a 30 dp cell becomes 60 px square.
				if (isTablet(context)) {
					params.width = dpToPx(50);
					params.height = dpToPx(50);

					holder.tvQuestion.setLayoutParams(params);

				} else {
					params.width = dpToPx(30);
					params.height = dpToPx(30);

					holder.tvQuestion.setLayoutParams(params);

				}
			} else if (DataHolder.getInstance().getMax_character_count() == 3) {

				if (isTablet(context)) {
					params.width = dpToPx(65);
					params.height = dpToPx(65);

					holder.tvQuestion.setLayoutParams(params);

				} else {
					params.width = dpToPx(45);
					params.height = dpToPx(45);

					holder.tvQuestion.setLayoutParams(params);

				}
			} else if (DataHolder.getInstance().getMax_character_count() == 4
					|| DataHolder.getInstance().getMax_character_count() == 0) {

				if (isTablet(context)) {
					params.width = dpToPx(80);
					params.height = dpToPx(80);

					holder.tvQuestion.setLayoutParams(params);
				} else {

					params.width = dpToPx(60);
					params.height = dpToPx(60);

					holder.tvQuestion.setLayoutParams(params);

				}
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Answers may hold HTML markup, which is rendered rather than shown raw.
		holder.tvQuestion.setText(Html.fromHtml(exercise.getUserAnswer().get(
				position)));
		// Reset to the default first, because a recycled view still carries the background of the
		// cell it showed before.
		holder.tvQuestion.setBackgroundResource(R.drawable.tv_question);

		if (exercise.getUserAnswer() != null) {
			// "1" gives tv_right, "2" gives tv_wrong, "3" and "4" give tv_test, and any other
			// value keeps tv_question.
			switch (exercise.getUserAnswerStatus().get(position)) {
			case "1":
				holder.tvQuestion.setBackgroundResource(R.drawable.tv_right);
				break;
			case "2":
				holder.tvQuestion.setBackgroundResource(R.drawable.tv_wrong);
				break;
			case "3":
				holder.tvQuestion.setBackgroundResource(R.drawable.tv_test);
				break;
			case "4":
				holder.tvQuestion.setBackgroundResource(R.drawable.tv_test);
				break;

			default:
				break;
			}
		}

		// The clicked cell first gets a border from getClickedPositionFromResult (0 gives the
		// question boundary, anything else the wrong border). An answered cell may then replace it
		// according to correctness and mode.
		if (position == exercise.getClickedPosition()) {

			if (exercise.getClickedPositionFromResult() == 0) {
				holder.tvQuestion
						.setBackgroundResource(R.drawable.tv_question_boundary);
			} else {

				holder.tvQuestion
						.setBackgroundResource(R.drawable.tv_wrong_border);
			}
			// An empty answer keeps the border chosen just above.
			if (!exercise.getUserAnswer().get(position).equalsIgnoreCase("")) {
				if (exercise.getRightanswer().get(position)
						.equalsIgnoreCase(exercise.getUserAnswer().get(position))) {
					if (DataHolderResult.getInstance().isLearnMode()) {
						holder.tvQuestion
								.setBackgroundResource(R.drawable.tv_right_border);
					} else if (DataHolderResult.getInstance().isTestMode()) {
						if (exercise.getClickedPositionFromResult() == 0) {
							holder.tvQuestion
									.setBackgroundResource(R.drawable.tv_test_border);
						} else {
							holder.tvQuestion
									.setBackgroundResource(R.drawable.tv_right_border);
						}

					}

				}
				// This test is the exact opposite of the previous one, so at most one of the two
				// branches runs.
				if (!exercise.getRightanswer().get(position)
						.equalsIgnoreCase(exercise.getUserAnswer().get(position))) {

					if (DataHolderResult.getInstance().isLearnMode()) {
						holder.tvQuestion
								.setBackgroundResource(R.drawable.tv_wrong_border);
					} else if (DataHolderResult.getInstance().isTestMode()) {
						if (exercise.getClickedPositionFromResult() == 0) {
							holder.tvQuestion
									.setBackgroundResource(R.drawable.tv_test_border);
						} else {
							holder.tvQuestion
									.setBackgroundResource(R.drawable.tv_wrong_border);
						}

					}

				}
			}

		}

		// A non-empty question option overrides every earlier background, the clicked border
		// included.
		if (!exercise.getQuestionoptions().get(position).equalsIgnoreCase("")) {
			holder.tvQuestion
					.setBackgroundResource(R.drawable.tv_question_filled);
		}

		holder.tvQuestion.setTag(exercise);
		return convertView;
	}

	/**
	 * Uses system density and truncates, e.g. 45 dp at density 1.5 gives 67.5, stored as 67 px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		return (int) (dp * displayMetrics.density);
	}

	/**
	 * Large and xlarge size classes both count as tablet, since the masked value is compared with
	 * >=.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
