/*
 * Turns a marked-up string into a stack of TextViews appended to a LinearLayout, one view per
 * line. The setters store padding, margins, size, colour, default gravity and type style in
 * fields. parse reads those fields as it builds each view, so the setters must be called before
 * parse to take effect. In each line, tags pick the alignment and an optional Urdu font; those
 * tags are removed and the rest is rendered as HTML.
 */
package com.garriza.campaign179.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.campaign179.R;

public class StringParsing {
    /**
     * Padding and margin values are passed unchanged to setPadding and setMargins, so they are in
     * pixels; all default to zero.
     */
    private int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
    private int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels.
     */
    private int textSize = 12;
    private int textColor = Color.BLACK;
    /**
     * Used only for lines that carry none of the three alignment tags.
     */
    private int textGravity = Gravity.CENTER;
    /**
     * A Typeface style constant such as Typeface.BOLD, applied on top of whatever typeface a view
     * already has.
     */
    private int textTypeFaceStyle = Typeface.NORMAL;


    /**
     * Argument order is left, top, right, bottom, matching View.setPadding.
     */
    public void setPadding(int padLeft, int padTop, int padRight, int padBottom) {
        paddingLeft = padLeft;
        paddingTop = padTop;
        paddingRight = padRight;
        paddingBottom = padBottom;
    }

    public void setMargin(int marLeft, int marTop, int marRight, int marBottom) {
        marginLeft = marLeft;
        marginTop = marTop;
        marginRight = marRight;
        marginBottom = marBottom;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextStyle(int typeFaceStyle) {
        this.textTypeFaceStyle = typeFaceStyle;
    }

    public void parse(Context context, LinearLayout parentLayout, String value) {
        // Splits on upper-case "<BR>" when it occurs anywhere, otherwise on "<br>", so a string
        // mixing both keeps the lower-case ones inside lines, where Html.fromHtml handles them.
        // Example: "<CENTER>Title<br>Body" gives two lines, "<CENTER>Title" and "Body".
        // String.split drops trailing empty pieces, so "a<br>" gives one line, while an empty
        // value still gives one empty line and so one empty TextView.
        String[] lines = value.split(!value.contains("<BR>") ? "<br>" : "<BR>");
        for (int i = 0; i < lines.length; i++) {
            // Alignment tags are tested in the order LEFT, RIGHT, CENTER; the first one found wins
            // and only that tag is removed, so any second alignment tag stays in the text.
            if (lines[i].contains("<LEFT>")) {
                TextView textView = new TextView(context);
                // Full width and content height, so gravity positions the text across the whole
                // row.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // LinearLayout.LayoutParams extends MarginLayoutParams, so this cast always
                // succeeds.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(marginLayoutParams);
                // Removed before the Urdu check and the HTML parse so the tag text is not handed
                // to Html.fromHtml.
                lines[i] = lines[i].replace("<LEFT>", "");
                if (lines[i].contains("<URDU>")) {
                    // Loads a bundled font resource; the URDU tag itself is then stripped from the
                    // text passed to Html.fromHtml.
                    Typeface typeface = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(typeface);
                }
                textView.setText(Html.fromHtml(lines[i].replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                textView.setGravity(Gravity.LEFT);

                // Runs after any Urdu font is set, so the style is applied to that font rather
                // than replacing it with the default family.
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                // Views are appended in line order, after any children the layout already has.
                parentLayout.addView(textView);
            } else if (lines[i].contains("<RIGHT>")) {
                TextView textView = new TextView(context);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(marginLayoutParams);
                lines[i] = lines[i].replace("<RIGHT>", "");
                if (lines[i].contains("<URDU>")) {
                    Typeface typeface = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(typeface);
                }
                textView.setText(Html.fromHtml(lines[i].replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Same build as the LEFT branch, with the RIGHT tag removed and right gravity.
                textView.setGravity(Gravity.RIGHT);

                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                parentLayout.addView(textView);
            } else if (lines[i].contains("<CENTER>")) {
                TextView textView = new TextView(context);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(marginLayoutParams);
                lines[i] = lines[i].replace("<CENTER>", "");
                if (lines[i].contains("<URDU>")) {
                    Typeface typeface = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(typeface);
                }
                textView.setText(Html.fromHtml(lines[i].replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Same build again, centred horizontally only; vertical placement follows the
                // view's default.
                textView.setGravity(Gravity.CENTER_HORIZONTAL);

                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                parentLayout.addView(textView);
            } else {
                TextView textView = new TextView(context);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(marginLayoutParams);
                // Untagged lines keep all their text apart from URDU, and use the configurable
                // gravity instead of a fixed one.
                if (lines[i].contains("<URDU>")) {
                    Typeface typeface = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(typeface);
                }
                textView.setText(Html.fromHtml(lines[i].replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                textView.setGravity(textGravity);

                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                parentLayout.addView(textView);
            }
        }
    }
}
