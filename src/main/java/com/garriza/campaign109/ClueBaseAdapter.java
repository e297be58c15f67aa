/*
 * Adapter for a list of Clue rows. Each row inflates clue_items and shows the clue number and
 * text, with the text visible only on the row whose position equals that clue's click position.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign109.model.Clue;

import java.util.ArrayList;

public class ClueBaseAdapter extends BaseAdapter {
	
	private Context context;
	LayoutInflater inflater;
	
	private ArrayList<Clue> clueList = new ArrayList<Clue>();
	
	public ClueBaseAdapter(Context context, ArrayList<Clue> clueList)
	{	
		
		
			this.clueList = clueList;
		
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// Reports one fewer than the list size, so the last clue is never shown; an empty list
		// gives -1.
		return clueList.size()-1;
		
	}

	@Override
	public Object getItem(int position) {
		return clueList.get(position);
	}

	 
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call; convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Get row view
		View view = inflater.inflate(R.layout.clue_items, parent,
				false);
		
		TextView clueNo=(TextView)view.findViewById(R.id.clueNo);
		TextView clueText=(TextView)view.findViewById(R.id.clueText);
		
		
			clueNo.setText(clueList.get(position).getClue_no());
			clueText.setText(clueList.get(position).getClue_text());
		
		if(position==0)
		{
			clueNo.setVisibility(View.VISIBLE);
			clueText.setVisibility(View.VISIBLE);
		}
		
		// For example, a clue whose click position is 2 shows its text only when drawn at row 2.
		if(clueList.get(position).getClick_position()==position)
		{
			clueText.setVisibility(View.VISIBLE);
		}
		else
		{
			clueText.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

}
