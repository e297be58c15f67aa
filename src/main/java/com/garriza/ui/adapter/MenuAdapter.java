/*
 * Fills a ListView menu from parallel arrays, with one row per title, and takes each row's
 * background choice and icon from the same index. Icons load through Picasso, first from its
 * offline cache and then over the network if the cache misses.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garriza.rebook.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class MenuAdapter extends BaseAdapter {

	/**
	 * The titles array sets the count, and icon_url and bg_color_code are read at the same
	 * position, so both must be at least as long as titles.
	 */
	private String[] titles;
	private int[] bg_color_code;
	private String[] icon_url;
	private LayoutInflater inflater = null;
	private Context context;

	public MenuAdapter(Context context, String[] titles, String[] icon_url,
			int[] resources) {
		super();
		this.titles = titles;
		this.icon_url = icon_url;
		this.bg_color_code = resources;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Log.d("colorValues", String.valueOf(resources));
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder = new Holder();
		View rowView;

		// A new row is inflated on every call and convertView is never reused, so this Holder
		// stays local and is not stored on the view.
		rowView = inflater.inflate(R.layout.menu_item_one, null);

		holder.relativeLayout = (RelativeLayout) rowView
				.findViewById(R.id.rl_main);

		holder.item_no = (TextView) rowView.findViewById(R.id.item_no);

		holder.item_title = (TextView) rowView.findViewById(R.id.item_title);

		holder.iconImage = (ImageView) rowView.findViewById(R.id.item_image);

		// Titles are parsed as HTML, so markup in a title is rendered rather than shown as plain
		// text.
		holder.item_title.setText(Html.fromHtml(titles[position]));

		// Only a code of 0 sets a background; any other value leaves the background from the
		// layout.
		if (bg_color_code[position] == 0) {

			holder.relativeLayout.setBackgroundColor(this.context
					.getResources().getColor(R.color.menuListBgColorZero));

		}
		// An empty URL hides the icon instead of loading one; a null entry is not accepted here.
		if (icon_url[position].equalsIgnoreCase("")) {
			holder.iconImage.setVisibility(View.GONE);
		} else {
			loadImage(icon_url[position], holder.iconImage);
		}

		return rowView;
	}

	// Tries the offline cache first and falls back to the network on a miss.
	private void loadImage(final String imgUri, final ImageView imageView) {

		Picasso.with(context).load(Uri.parse(imgUri))

				.networkPolicy(NetworkPolicy.OFFLINE).into(imageView,

						new Callback() {

							@Override
							public void onError() {
								// When the offline-only load fails, this retries with Picasso's
								// default policy and shows sample_img while loading and again if
								// the retry also fails.
								Picasso.with(context).load(Uri.parse(imgUri))

										.placeholder(R.drawable.sample_img)

										.error(R.drawable.sample_img)

										.into(imageView);

							}

							@Override
							public void onSuccess() {

							}

						});

	}

	public class Holder {
		TextView item_title;
		TextView item_no;
		RelativeLayout relativeLayout;
		ImageView iconImage;

	}
}
