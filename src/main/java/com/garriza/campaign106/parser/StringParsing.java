/*
 * Turns a lightly tagged string into a column of TextViews added to a given LinearLayout. A caller
 * first sets padding, margins, text size, colour, default gravity and style on an instance, and
 * parse then applies those stored values to every view it creates. parse splits the text on a
 * line-break tag and gives each piece its own view. An alignment tag fixes that view's gravity,
 * <URDU> switches it to the bundled Urdu font, and the rest is rendered as HTML. The static
 * helpers deal only with <URDU> for callers that fill a single TextView or need a plain string.
 */
package com.garriza.campaign106.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.campaign106.R;

public class StringParsing {

    /**
     * Passed to TextView.setPadding, so these are pixels, not dp.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    /**
     * Passed to LayoutParams.setMargins, also in pixels.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;

    /**
     * TextView.setTextSize(float) reads this value as sp.
     */
    private int textSize = 12;
    private int textColor = Color.BLACK;
    /**
     * Applies only to pieces without a <LEFT>, <RIGHT> or <CENTER> tag.
     */
    private int textGravity = Gravity.CENTER;
    /**
     * Applied through setTypeface(current, style) after any Urdu font is set, so bold or italic is
     * layered onto whichever font the view ends up with.
     */
    private int textTypeFaceStyle = Typeface.NORMAL;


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

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextStyle(int s) {
        this.textTypeFaceStyle = s;
    }

    // Adds one TextView per <br>/<BR> line; <LEFT>, <RIGHT> and <CENTER> set its alignment, <URDU> its font.
    public void parse(Context context, LinearLayout linearLayout, String text) {

        // Splits on uppercase "<BR>" if it appears anywhere, otherwise on lowercase. So
        // "A<br>B<BR>C" gives ["A<br>B", "C"], and the leftover "<br>" is rendered by
        // Html.fromHtml as a line break inside one view. Text with no tag gives one piece,
        // trailing empty pieces are dropped by split, and null text throws.
        String[] desc = !text.contains("<BR>") ? text.split("<br>") : text.split("<BR>");
        for (int i = 0; i < desc.length; i++) {

            // Tags are tested in the order LEFT, RIGHT, CENTER; a piece with several tags takes
            // the first match, and only that tag is removed.
            if (desc[i].contains("<LEFT>")) {
                TextView sampleText = new TextView(context);

                // Full-width views let gravity place the text across the whole row rather than
                // inside a text-sized box.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                sampleText.setLayoutParams(textParams);

                String des = desc[i].replace("<LEFT>", "");
                // The font is set before the style call below, which reads getTypeface(), so the
                // Urdu font keeps the configured style. The tag is removed whether or not it was
                // present.
                if (des.contains("<URDU>")) {
                    sampleText.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                des = des.replace("<URDU>", "");
                sampleText.setText(Html.fromHtml(des));
                sampleText.setTextSize(textSize);
                sampleText.setTextColor(textColor);
                sampleText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Fixed left alignment; the configured textGravity is ignored for this piece.
                sampleText.setGravity(Gravity.LEFT);
                sampleText.setTypeface(sampleText.getTypeface(), textTypeFaceStyle);

                // Views are added after any children the layout already has, one per piece in text
                // order; the layout is never cleared.
                linearLayout.addView(sampleText);

            } else if (desc[i].contains("<RIGHT>")) {
                TextView sampleText = new TextView(context);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                sampleText.setLayoutParams(textParams);
                String des = desc[i].replace("<RIGHT>", "");
                if (des.contains("<URDU>")) {
                    sampleText.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                des = des.replace("<URDU>", "");
                sampleText.setText(Html.fromHtml(des));
                sampleText.setTextSize(textSize);
                sampleText.setTextColor(textColor);
                sampleText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Fixed right alignment, independent of textGravity.
                sampleText.setGravity(Gravity.RIGHT);
                sampleText.setTypeface(sampleText.getTypeface(), textTypeFaceStyle);

                linearLayout.addView(sampleText);

            } else if (desc[i].contains("<CENTER>")) {
                TextView sampleText = new TextView(context);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                sampleText.setLayoutParams(textParams);

                String des = desc[i].replace("<CENTER>", "");
                if (des.contains("<URDU>")) {
                    sampleText.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                des = des.replace("<URDU>", "");
                sampleText.setText(Html.fromHtml(des));
                sampleText.setTextSize(textSize);
                sampleText.setTextColor(textColor);
                sampleText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Centres only horizontally, while the default textGravity of CENTER also centres
                // vertically.
                sampleText.setGravity(Gravity.CENTER_HORIZONTAL);
                sampleText.setTypeface(sampleText.getTypeface(), textTypeFaceStyle);

                linearLayout.addView(sampleText);

            } else {
                TextView sampleText = new TextView(context);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                sampleText.setLayoutParams(textParams);
                String des = desc[i];
                if (des.contains("<URDU>")) {
                    sampleText.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
                }
                des = des.replace("<URDU>", "");
                sampleText.setText(Html.fromHtml(des));
                sampleText.setTextSize(textSize);
                sampleText.setTextColor(textColor);
                sampleText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // Untagged pieces are the only ones that use the configured gravity.
                sampleText.setGravity(textGravity);
                sampleText.setTypeface(sampleText.getTypeface(), textTypeFaceStyle);
                linearLayout.addView(sampleText);
            }
        }

    }

    /**
     * Unlike parse, sets plain text without HTML rendering, so any other tags stay in the text as
     * written; a null desc throws.
     */
    public static void setFontFamily(Context context, String desc, TextView sampleText) {
        if (desc.contains("<URDU>")) {
            sampleText.setTypeface(ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq));
            desc = desc.replace("<URDU>", "");
            sampleText.setText(desc);
        } else {
            sampleText.setText(desc);
        }
    }

    /**
     * Removes every "<URDU>" and nothing else, so "<URDU>abc<URDU>" becomes "abc" while "<LEFT>"
     * would remain.
     */
    public static String removeTag(String importantText) {

        importantText = importantText.replace("<URDU>", "");
        return importantText;
    }

}
