/*
 * Shows a list of PageDetail entries as single-line text rows for any list or spinner that takes a
 * BaseAdapter. getView inflates the platform's one-line item layout the first time, keeps its
 * TextView in a Holder stored as the view's tag, and reuses that holder when a row view is
 * recycled. getDropDownView goes through the same getView path, but never hands it a view to
 * reuse.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.model.PageDetail;

import java.util.ArrayList;

public class PageDetailAdapter extends BaseAdapter {

	private ArrayList<PageDetail> pageDetails;
	private Context context;
	private LayoutInflater inflater;

	public PageDetailAdapter(Context context, ArrayList<PageDetail> pageDetails) {
		this.context = context;
		this.pageDetails = pageDetails;
	}

	@Override
	public int getCount() {
		return pageDetails.size();
	}

	@Override
	public PageDetail getItem(int position) {
		return pageDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		try {
			if (convertView == null) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(android.R.layout.simple_list_item_1,
						null);
				mHolder = new Holder();
				mHolder.tvPageName = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(mHolder);
			} else {
				// A recycled row gets its holder back from the tag set when it was first inflated,
				// so findViewById runs only once per row view.
				mHolder = (Holder) convertView.getTag();
			}
			mHolder.tvPageName.setText(pageDetails.get(position).getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Passing null instead of convertView makes the inherited method call getView with nothing
		// to reuse, so each drop-down row is inflated anew.
		return super.getDropDownView(position, null, parent);
	}

	class Holder {
		private TextView tvPageName;
	}

}
