/*
 * Shows an Exercise's answer option strings as square grid cells, one cell per option. The cells
 * are sized by the same DataHolder max character count and tablet check used for the question
 * grid, so both grids get matching cell sizes. Options are rendered as HTML.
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

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	private static final String TAG = "AudioListAdapter";
	/**
	 * Starts as an empty list, so a null exercise gives a grid with zero cells instead of a null
	 * list.
	 */
	public ArrayList<String> answeroptions = new ArrayList<String>();
	Context context;
	public Exercise exercise;
	LayoutInflater inflater;
	int pagePosition;

	ViewHolder holder;

	public static class ViewHolder {
		private TextView tvAlphabet;

	}

	public GridViewAdapter(Exercise exercise, Context context) {
		if (exercise != null) {
			this.exercise = exercise;
			// Keeps the list object returned by the exercise, and count and items are read from it
			// on each call.
			answeroptions = exercise.getAnsweroptions();
		}

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return answeroptions.size();
	}

	@Override
	public Object getItem(int position) {
		return answeroptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Size is applied only on inflation; recycled views keep their original size even if the
		// max character count has changed since.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.grid_layout_item, null);
			holder.tvAlphabet = (TextView) convertView
					.findViewById(R.id.tvAlphabet);

			ViewGroup.LayoutParams params = holder.tvAlphabet.getLayoutParams();

			// Cell size grows with the maximum character count of the options
			if (DataHolder.getInstance().getMax_character_count() == 1
					|| DataHolder.getInstance().getMax_character_count() == 2) {

				if (isTablet(context)) {
					params.width = dpToPx(50);
					params.height = dpToPx(50);

					holder.tvAlphabet.setLayoutParams(params);

				} else {
					params.width = dpToPx(30);
					params.height = dpToPx(30);

					holder.tvAlphabet.setLayoutParams(params);

				}
			} else if (DataHolder.getInstance().getMax_character_count() == 3) {

				if (isTablet(context)) {
					params.width = dpToPx(65);
					params.height = dpToPx(65);

					holder.tvAlphabet.setLayoutParams(params);

				} else {
					params.width = dpToPx(45);
					params.height = dpToPx(45);

					holder.tvAlphabet.setLayoutParams(params);

				}
			} else if (DataHolder.getInstance().getMax_character_count() == 4
					|| DataHolder.getInstance().getMax_character_count() == 0) {

				if (isTablet(context)) {
					params.width = dpToPx(80);
					params.height = dpToPx(80);

					holder.tvAlphabet.setLayoutParams(params);
				} else {

					params.width = dpToPx(60);
					params.height = dpToPx(60);

					holder.tvAlphabet.setLayoutParams(params);

				}
			}
					
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Option text may contain HTML markup, which is parsed before display.
		holder.tvAlphabet.setText(Html.fromHtml(answeroptions.get(position)));

		return convertView;
	}

	/**
	 * Uses system density and truncates to int, e.g. 65 dp at density 1.5 gives 97.5, stored as 97
	 * px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		return (int) (dp * displayMetrics.density);
	}

	/**
	 * Masks out the screen size class; large and xlarge both count as tablet.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
