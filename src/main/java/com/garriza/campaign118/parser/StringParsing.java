/*
 * Renders a marked-up string as a vertical stack of TextViews inside a given LinearLayout. Callers
 * first adjust the shared style fields through the setters, then call parse. Each parse call reads
 * the current field values, so setters called afterwards affect only later calls. The input is
 * split into lines on a break tag, and each line becomes one full-width view. A line's alignment
 * comes from an inline tag, and its font switches when an Urdu tag is present.
 */
package com.garriza.campaign118.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.campaign118.R;

public class StringParsing {
	/**
	 * Padding and margins are passed straight to View.setPadding and LayoutParams.setMargins, so
	 * they are raw pixels, not dp.
	 */
	private int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
	private int marginLeft = 0, marginRight=0,marginTop=0,marginBottom =0;
	/**
	 * Passed to TextView.setTextSize(float), which treats the value as scaled pixels (sp).
	 */
	private int textSize = 12;
	private int textColor = Color.BLACK;
	/**
	 * Used only for lines carrying no alignment tag; tagged lines use a fixed gravity instead.
	 */
	private int textGravity = Gravity.CENTER;
	/**
	 * Typeface style constant applied on top of whatever font each line ends up with.
	 */
	private int textTypeFaceStyle = Typeface.NORMAL;

	public StringParsing() {
	}

	public void setPadding(int l, int t, int r, int b) {
		this.paddingLeft = l;
		this.paddingTop = t;
		this.paddingRight = r;
		this.paddingBottom = b;
	}

	public void setMargin(int ml, int mt, int mr, int mb) {
		this.marginLeft = ml;
		this.marginTop = mt;
		this.marginRight = mr;
		this.marginBottom = mb;
	}
	
	public void setTextSize(int textSize){
		this.textSize = textSize;
	}
	
	public void setTextGravity(int gravity){
		this.textGravity = gravity;
	}
	
	public void setTextColor(int color){
		this.textColor = color;
	}
	
	public void setTextStyle(int style){
		this.textTypeFaceStyle = style;
	}

	/**
	 * Appends one view per line and never clears ll, so calling it twice on the same layout stacks
	 * both renderings.
	 */
	public void parse(Context ctx, LinearLayout ll, String str) {
		// Only one break spelling is used per call: if any uppercase tag appears, lowercase tags
		// stay inside the lines. String.split drops trailing empty pieces, so "a<br>" yields one
		// line, while an empty str yields a single empty line and still one view. Example:
		// "a<br><CENTER>b" gives "a" aligned by textGravity and "b" centered.
		String[] strArr = (str.contains("<BR>")) ? str.split("<BR>") : str
				.split("<br>");

		for (int i = 0; i < strArr.length; i++) {
			// Tags are tested in the order LEFT, RIGHT, CENTER, so a line with several alignment
			// tags takes the first match, and only that tag is stripped.
			if (strArr[i].contains("<LEFT>")) {
				TextView tv = new TextView(ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				tv.setLayoutParams(lp);
				String linestr= strArr[i].replace("<LEFT>", "");
				if(linestr.contains("<URDU>")){
					// Set before the style call below, which reads this font back through
					// getTypeface, so the bold or italic style is layered on the Urdu font rather
					// than replacing it.
					tv.setTypeface(ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq));
				}
				// The Urdu tag is stripped before the remaining text is interpreted as HTML, so
				// inline HTML such as bold tags still renders.
				tv.setText(Html.fromHtml(linestr.replace("<URDU>", "")));
				tv.setTextSize(textSize);
				tv.setTextColor(textColor);
				tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				tv.setGravity(Gravity.LEFT);
				tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
				
				ll.addView(tv);
			} else if (strArr[i].contains("<RIGHT>")) {
				TextView tv = new TextView(ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				tv.setLayoutParams(lp);
				String linestr= strArr[i].replace("<RIGHT>", "");
				if(linestr.contains("<URDU>")){
					tv.setTypeface(ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq));
				}
				tv.setText(Html.fromHtml(linestr.replace("<URDU>", "")));
				tv.setTextSize(textSize);
				tv.setTextColor(textColor);
				tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				tv.setGravity(Gravity.RIGHT);
				tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
				
				ll.addView(tv);
			} else if (strArr[i].contains("<CENTER>")) {
				TextView tv = new TextView(ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				tv.setLayoutParams(lp);
				String linestr= strArr[i].replace("<CENTER>", "");
				if(linestr.contains("<URDU>")){
					tv.setTypeface(ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq));
				}
				tv.setText(Html.fromHtml(linestr.replace("<URDU>", "")));
				tv.setTextSize(textSize);
				tv.setTextColor(textColor);
				tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
				
				ll.addView(tv);
			} else {
				TextView tv = new TextView(ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				tv.setLayoutParams(lp);
				String linestr= strArr[i];
				if(linestr.contains("<URDU>")){
					tv.setTypeface(ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq));
				}
				tv.setText(Html.fromHtml(linestr.replace("<URDU>", "")));
				tv.setTextSize(textSize);
				tv.setTextColor(textColor);
				tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				// Untagged lines are the only ones that honour setTextGravity.
				tv.setGravity(textGravity);
				tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
				
				ll.addView(tv);
			}
		}		
	}

}
