/*
 * Turns a marked-up text string into a vertical run of TextViews appended to a given LinearLayout.
 * The caller first sets padding, margins, size, colour, gravity and style through the setters.
 * parse then reads those fields for every view it builds, so a setter only affects later parse
 * calls. parse splits the text into segments at a line-break tag and picks each segment's
 * alignment from a LEFT, RIGHT or CENTER tag. It switches to the Urdu font when an URDU tag
 * appears and renders the rest as HTML.
 */
package com.garriza.campaign143.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.campaign143.DataHolder;
import com.garriza.campaign143.R;

public class StringParsing {

    /**
     * Padding and margin values are handed straight to TextView.setPadding and
     * LayoutParams.setMargins, so they are raw pixels, not dp.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    /**
     * Passed to TextView.setTextSize(float), which treats the number as scaled pixels (sp).
     */
    private int textSize = 12;
    private int textColor = Color.BLACK;
    /**
     * Applied only to segments with no alignment tag; tagged segments use fixed gravities.
     */
    private int textGravity = Gravity.CENTER;
    private int textTypeFaceStyle = Typeface.NORMAL;

    /**
     * Argument order is left, top, right, bottom, matching Android's own setPadding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setTextGravity(int gravity) {
        this.textGravity = gravity;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextStyle(int style) {
        this.textTypeFaceStyle = style;
    }

    /**
     * txt must be non-null, since contains is called on it immediately. index is zero-based and
     * only feeds the question number.
     */
    public void parse(Context context, LinearLayout linearLayout, String txt, boolean addQuestionNumber, int index) {
        String fl;
        // The uppercase tag is the separator only when present; if txt holds "<BR>", any "<br>"
        // stays inside a segment and is left to Html.fromHtml.
        if (!txt.contains("<BR>")) {
            fl = "<br>";
        } else {
            fl = "<BR>";
        }
        // split drops trailing empty strings, so "a<br>b<br>" yields two views, while a leading
        // "<br>" yields an empty first segment and thus an empty TextView.
        String[] str_arr = txt.split(fl);
        for (int w = 0; w < str_arr.length; w++) {
            // Tags are tested in LEFT, RIGHT, CENTER order and only the matched tag is removed, so
            // a segment carrying two alignment tags keeps the second one in its text.
            if (str_arr[w].contains("<LEFT>")) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                textView.setLayoutParams(textParam);

                String text = str_arr[w].replace("<LEFT>", "");
                // The font is chosen before the tag is stripped, because the check needs the tag
                // still in the text.
                if (text.contains("<URDU>")) {
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                text = text.replace("<URDU>", "");

                textView.setText(Html.fromHtml(text));
                textView.setTextSize(this.textSize);
                textView.setTextColor(this.textColor);
                textView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                textView.setGravity(Gravity.LEFT);
                // Style is applied on top of the current typeface, so a previously set Urdu font
                // is kept rather than reset to the default.
                textView.setTypeface(textView.getTypeface(), this.textTypeFaceStyle);

                linearLayout.addView(textView);
            } else if (str_arr[w].contains("<RIGHT>")) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                textView.setLayoutParams(textParam);

                String text = str_arr[w].replace("<RIGHT>", "");
                if (text.contains("<URDU>")) {
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                text = text.replace("<URDU>", "");

                textView.setText(Html.fromHtml(text));
                textView.setTextSize(this.textSize);
                textView.setTextColor(this.textColor);
                textView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                textView.setGravity(Gravity.RIGHT);
                textView.setTypeface(textView.getTypeface(), this.textTypeFaceStyle);

                linearLayout.addView(textView);
            } else if (str_arr[w].contains("<CENTER>")) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                textView.setLayoutParams(textParam);

                String text = str_arr[w].replace("<CENTER>", "");
                if (text.contains("<URDU>")) {
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                text = text.replace("<URDU>", "");

                textView.setText(Html.fromHtml(text));
                textView.setTextSize(this.textSize);
                textView.setTextColor(this.textColor);
                textView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTypeface(textView.getTypeface(), this.textTypeFaceStyle);

                linearLayout.addView(textView);
            } else {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParam.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                textView.setLayoutParams(textParam);

                // Untagged segments keep their full text; only the URDU tag is removed below.
                String text = str_arr[w];
                if (text.contains("<URDU>")) {
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                text = text.replace("<URDU>", "");

                // Only untagged segments get a number, and every untagged segment in the same call
                // gets the same one: index 2 gives "Q3. " before each.
                if (addQuestionNumber) {
                    // A DataHolder flag of 1 suppresses the prefix even when addQuestionNumber is
                    // true.
                    if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
                        textView.setText(Html.fromHtml(text));
                    } else {
                        textView.setText(Html.fromHtml("Q" + (index + 1) + ". " + text));
                    }
                } else {
                    textView.setText(Html.fromHtml(text));
                }

                textView.setTextSize(this.textSize);
                textView.setTextColor(this.textColor);
                textView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                // This is the only branch that uses the configurable gravity.
                textView.setGravity(this.textGravity);
                textView.setTypeface(textView.getTypeface(), this.textTypeFaceStyle);
                linearLayout.addView(textView);
            }
        }
    }
}
