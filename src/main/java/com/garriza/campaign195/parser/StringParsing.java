/*
 * Turns a marked-up string into a stack of TextViews appended to a LinearLayout. The setters store
 * padding, margins, size, colour, gravity and style in fields, and parse reads them when it is
 * called, so all settings must be made before parse. parse splits the string into lines on a break
 * tag, and each line becomes one TextView. Alignment and Urdu-font tags decide each line's gravity
 * and typeface, and a question number can be put in front of untagged lines.
 */
package com.garriza.campaign195.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.campaign195.DataHolder;
import com.garriza.campaign195.R;

public class StringParsing {
    /**
     * Padding values are passed straight to View.setPadding, so they are in pixels.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Margins go into each line's LinearLayout.LayoutParams, also in pixels.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    /**
     * Given to TextView.setTextSize, which reads the number as scaled pixels; the default is 12.
     */
    private int textSize;
    private int textColor;
    /**
     * Applies only to lines without a LEFT, RIGHT or CENTER tag; tagged lines use their own fixed
     * gravity.
     */
    private int textGravity;
    /**
     * Combined with whatever typeface the view already has, so a bold style still applies on top
     * of the Urdu font.
     */
    private int textTypeFaceStyle;

    public StringParsing() {
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;

        marginLeft = 0;
        marginRight = 0;
        marginTop = 0;
        marginBottom = 0;

        textSize = 12;
        textColor = Color.BLACK;

        textGravity = Gravity.CENTER;
        textTypeFaceStyle = Typeface.NORMAL;
    }

    /**
     * Arguments follow Android's left, top, right, bottom order, not the order of the fields.
     */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextGravity(int gravity) {
        this.textGravity = gravity;
    }

    public void setTextColor(int argb) {
        this.textColor = argb;
    }

    public void setTextStyle(int typeface) {
        this.textTypeFaceStyle = typeface;
    }

    /**
     * str must not be null, because contains is called on it at once. The method only appends
     * views and never clears linearLayout, so calling it twice on the same layout shows the text
     * twice.
     */
    public void parse(Context context, LinearLayout linearLayout, String str, boolean isQuestion, int questionNumber) {
        String raw;
        // Uses the uppercase break tag if it appears anywhere, otherwise the lowercase one, so a
        // mixed string "a<BR>b<br>c" is split only at <BR> into "a" and "b<br>c".
        if (str.contains("<BR>")) {
            raw = "<BR>";
        } else {
            raw = "<br>";
        }
        // String.split drops trailing empty pieces but keeps leading ones: "a<br>" yields one
        // view, while "<br>a" yields an empty view followed by "a". An empty str yields a single
        // empty view.
        String[] temp = str.split(raw);
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < temp.length; i++) {
            TextView textView;
            // The tags are tested in the order LEFT, RIGHT, CENTER; the first match wins and only
            // that tag is removed, so "<LEFT><CENTER>x" is left-aligned with "<CENTER>" still in
            // its text.
            if (temp[i].contains("<LEFT>")) {
                textView = new TextView(context);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(layoutParams);

                String text = temp[i].replace("<LEFT>", "");
                // An <URDU> tag anywhere in the line switches this view to the bundled Nastaleeq
                // font; the tag itself is removed before display.
                if (text.contains("<URDU>")) {
                    Typeface fontURDU = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(fontURDU);
                }

                text = text.replace("<URDU>", "");
                textView.setText(Html.fromHtml(text));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
                textView.setGravity(Gravity.LEFT);
                // Reapplying the style to the current typeface keeps the Urdu font chosen above
                // and adds the configured style.
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                linearLayout.addView(textView);
            } else if (temp[i].contains("<RIGHT>")) {
                textView = new TextView(context);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(layoutParams);

                String str1 = temp[i].replace("<RIGHT>", "");

                if (str1.contains("<URDU>")) {
                    Typeface fontURDU = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(fontURDU);
                }

                str1 = str1.replace("<URDU>", "");
                textView.setText(Html.fromHtml(str1));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
                textView.setGravity(Gravity.RIGHT);
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                linearLayout.addView(textView);
            } else if (temp[i].contains("<CENTER>")) {
                textView = new TextView(context);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(layoutParams);

                String st = temp[i].replace("<CENTER>", "");
                if (st.contains("<URDU>")) {
                    Typeface fontURDU = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(fontURDU);
                }
                st = st.replace("<URDU>", "");

                textView.setText(Html.fromHtml(st));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
                // CENTER_HORIZONTAL centres only across the width, unlike the default textGravity
                // of CENTER.
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                linearLayout.addView(textView);
            } else {
                textView = new TextView(context);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(layoutParams);

                String st = temp[i];
                if (st.contains("<URDU>")) {
                    Typeface fontURDU = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(fontURDU);
                }

                st = st.replace("<URDU>", "");

                // Numbering happens only here, so every untagged line of a question is numbered
                // and tagged lines never are. With questionNumber 0 the text becomes "Q1. " plus
                // the line; a hide flag of 1 in DataHolder drops the prefix.
                if (isQuestion) {
                    if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
                        textView.setText(Html.fromHtml(st));
                    } else {
                        textView.setText(Html.fromHtml("Q" + (questionNumber + 1) + ". " + st));
                    }
                } else {
                    textView.setText(Html.fromHtml(st));
                }

                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
                // Only untagged lines use the configurable gravity.
                textView.setGravity(textGravity);
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                linearLayout.addView(textView);

            }
        }
    }
}
