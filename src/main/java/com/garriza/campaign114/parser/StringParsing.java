/*
 * Turns a tagged text string into a column of TextViews appended to a LinearLayout, one view per
 * paragraph. Callers set padding, margins, text size, colour, gravity and style through the
 * setters first, because parse reads those fields on every call and views already added are not
 * updated. The string is split on line-break tags. Each piece is checked for an alignment tag and
 * an Urdu marker, the markers are stripped, and the rest is rendered as HTML.
 */
package com.garriza.campaign114.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.campaign114.R;

public class StringParsing {

    /**
     * Pixel padding for each created view; paragraphs with the Urdu marker use only the left and
     * right values and replace top and bottom with fixed negative numbers.
     */
    private int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
    /**
     * Pixel margins set on each view's LinearLayout.LayoutParams; as with padding, Urdu paragraphs
     * keep only the left and right values.
     */
    private int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;
    /**
     * textSize goes to TextView.setTextSize(float), so it is in scaled pixels; textGravity is used
     * only for paragraphs with no alignment tag, while textTypeFaceStyle is applied to every
     * paragraph, Urdu ones included.
     */
    private int textSize = 12, textColor = Color.BLACK, textGravity = Gravity.CENTER, textTypeFaceStyle = Typeface.NORMAL;

    /**
     * Argument order is left, top, right, bottom, the same as View.setPadding, even though the
     * fields are declared in another order.
     */
    public void setPadding(int left, int top, int right, int bottom)
    {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    public void setMargin(int left, int top, int right, int bottom)
    {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    /**
     * Takes a Gravity constant; paragraphs tagged LEFT, RIGHT or CENTER ignore it and use fixed
     * gravities instead.
     */
    public void setTextGravity(int gravity)
    {
        this.textGravity = gravity;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    /**
     * Expects a Typeface style constant such as Typeface.BOLD; it is combined with each view's
     * current typeface, so an Urdu paragraph gets the Urdu font in that style.
     */
    public void setTextStyle(int style)
    {
        this.textTypeFaceStyle = style;
    }

    /**
     * Appends one TextView per paragraph of sentence to mainLayout, in order; a null sentence
     * throws on the first contains call. size matters only for Urdu paragraphs, where 1 picks one
     * pair of negative vertical margin and padding values and any other number picks the other
     * pair.
     */
    public void parse(Context ctx, LinearLayout mainLayout, String sentence, int size)
    {
        // Only one break spelling is used per call: if "<BR>" appears anywhere, the string is
        // split on that alone, so a lowercase "<br>" in the same string stays inside its
        // paragraph.
        String br = "<br>";
        if(sentence.contains("<BR>"))
        {
            br = "<BR>";
        }

        // String.split drops trailing empty pieces, so "a<br>" gives one view, while "a<br><br>b"
        // gives three views with an empty middle one; an empty sentence still yields one empty
        // view.
        String[] paragraph = sentence.split(br);

        for(int i=0;i<paragraph.length;i++)
        {
            // Tags are tested in the order LEFT, RIGHT, CENTER and only the matched tag is
            // removed, so a paragraph holding two of them passes the second to Html.fromHtml as
            // part of its text.
            if(paragraph[i].contains("<LEFT>"))
            {
                String str = paragraph[i].replace("<LEFT>","");

                TextView textView = new TextView(ctx);
                LinearLayout.LayoutParams textLayoutParams = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The Urdu marker can sit anywhere in the paragraph; its negative vertical margins
                // and padding draw consecutive Urdu lines closer together than the configured
                // values would.
                if(str.contains("<URDU>"))
                {
                    if (size == 1) {

                        textLayoutParams.setMargins(marginLeft, -10, marginRight, -10);

                    } else {

                        textLayoutParams.setMargins(marginLeft, -20, marginRight, -20);

                    }
                    textView.setLayoutParams(textLayoutParams);
                    // The font is loaded from the app's font resources once for each Urdu
                    // paragraph.
                    Typeface tf = ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(tf);
                    // With font padding off, the font adds no extra space above and below the
                    // text, so the negative values chosen here alone set the vertical spacing.
                    textView.setIncludeFontPadding(false);

                    if (size == 1) {

                        textView.setPadding(paddingLeft, -20, paddingRight, -20);

                    } else {

                        textView.setPadding(paddingLeft, -10, paddingRight, -10);

                    }
                }
                else
                {
                    textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    textView.setLayoutParams(textLayoutParams);
                    textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

                // The Urdu marker is stripped just before HTML conversion so it never shows; other
                // markup in the paragraph, such as bold tags, is rendered by Html.fromHtml.
                textView.setText(Html.fromHtml(str.replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.LEFT);
                // Passing getTypeface keeps the Urdu font set above and changes only its style.
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);
                mainLayout.addView(textView);

            }
            else if(paragraph[i].contains("<RIGHT>"))
            {
                TextView textView = new TextView(ctx);
                LinearLayout.LayoutParams textLayoutParams = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(textLayoutParams);

                String str = paragraph[i].replace("<RIGHT>", "");
                // Same Urdu handling as the LEFT branch; the margins set just above are
                // overwritten here.
                if(str.contains("<URDU>"))
                {
                    if (size == 1) {

                        textLayoutParams.setMargins(marginLeft, -10, marginRight, -10);

                    } else {

                        textLayoutParams.setMargins(marginLeft, -20, marginRight, -20);
                    }

                    textView.setLayoutParams(textLayoutParams);
                    Typeface tf = ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(tf);
                    textView.setIncludeFontPadding(false);

                    if (size == 1) {

                        textView.setPadding(paddingLeft, -20, paddingRight, -20);

                    } else {

                        textView.setPadding(paddingLeft, -10, paddingRight, -10);

                    }
                }
                else
                {
                    textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    textView.setLayoutParams(textLayoutParams);
                    textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

                textView.setText(Html.fromHtml(str.replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.RIGHT);
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                mainLayout.addView(textView);
            }
            else if(paragraph[i].contains("<CENTER>"))
            {
                TextView textView = new TextView(ctx);
                LinearLayout.LayoutParams textLayoutParams = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(textLayoutParams);

                // Example: "<CENTER>Title" becomes a full-width view reading "Title", centred
                // horizontally.
                String str = paragraph[i].replace("<CENTER>", "");

                if(str.contains("<URDU>"))
                {
                    if (size == 1) {

                        textLayoutParams.setMargins(marginLeft, -20, marginRight, -20);

                    } else {

                        textLayoutParams.setMargins(marginLeft, -10, marginRight, -10);
                    }

                    textView.setLayoutParams(textLayoutParams);
                    Typeface tf = ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(tf);
                    textView.setIncludeFontPadding(false);

                    if (size == 1) {

                        textView.setPadding(paddingLeft, -20, paddingRight, -20);

                    } else {

                        textView.setPadding(paddingLeft, -10, paddingRight, -10);

                    }
                }
                else
                {
                    textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    textView.setLayoutParams(textLayoutParams);
                    textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

                textView.setText(Html.fromHtml(str.replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                mainLayout.addView(textView);
            }
            else
            {
                // Untagged paragraphs are the only ones that use the configurable textGravity,
                // which defaults to Gravity.CENTER.
                String str = paragraph[i];

                TextView textView = new TextView(ctx);
                LinearLayout.LayoutParams textLayoutParams = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                textView.setLayoutParams(textLayoutParams);

                if(str.contains("<URDU>"))
                {
                    if (size == 1) {

                        textLayoutParams.setMargins(marginLeft, -10, marginRight, -10);
                    } else
                    {

                        textLayoutParams.setMargins(marginLeft, -20, marginRight, -20);
                    }

                    textView.setLayoutParams(textLayoutParams);
                    Typeface tf = ResourcesCompat.getFont(ctx, R.font.jameel_noori_nastaleeq);
                    textView.setTypeface(tf);
                    textView.setIncludeFontPadding(false);

                    if (size == 1) {

                        textView.setPadding(paddingLeft, -20, paddingRight, -20);

                    } else {

                        textView.setPadding(paddingLeft, -10, paddingRight, -10);

                    }
                }
                else
                {
                    textLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    textView.setLayoutParams(textLayoutParams);
                    textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

                textView.setText(Html.fromHtml(str.replace("<URDU>", "")));
                textView.setTextSize(textSize);
                textView.setTextColor(textColor);
                textView.setGravity(textGravity);
                textView.setTypeface(textView.getTypeface(), textTypeFaceStyle);

                mainLayout.addView(textView);
            }
        }
    }
}
