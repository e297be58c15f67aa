/*
 * Turns one marked-up answer string into a column of TextViews appended to a caller-supplied
 * LinearLayout. The setters store padding, margin, text size, colour, gravity and typeface style
 * on the instance, and parse reads them as it builds each view, so they must be called before
 * parse to affect that call. parse splits the input on a line-break tag, strips alignment and
 * <URDU> markers from each piece, renders what remains as HTML and adds one full-width view per
 * piece in input order.
 */
package com.garriza.parser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garriza.rebook.R;

public class StringParsing {

    /**
     * Inner padding in pixels, applied to every generated TextView; all four values start at zero.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    /**
     * Outer margins in pixels, set on each view's LinearLayout.LayoutParams, so they only space
     * views inside a LinearLayout.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;

    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels, so the default is
     * 12sp.
     */
    private int textSize = 12;
    private  int textColor = Color.BLACK;
    /**
     * Used only for pieces that carry no <LEFT>, <RIGHT> or <CENTER> marker; the marked branches
     * use fixed gravities instead.
     */
    private  int textGravity = Gravity.LEFT;
    /**
     * A Typeface style constant such as BOLD or ITALIC, applied on top of whichever font the view
     * ends up with.
     */
    private  int textTypeFaceStyle = Typeface.NORMAL;

    /**
     * Argument order is left, top, right, bottom, matching View.setPadding rather than the order
     * the fields are declared in.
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

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

     /**
      * Stores the value used as the style argument of setTypeface in parse.
      */
     public void setTextStyle(int textStyle) {
        this.textTypeFaceStyle = textStyle;
    }

    /**
     * Adds views to layout without removing existing children, so calling it twice on the same
     * layout appends a second copy. A null answerText throws NullPointerException at the first
     * contains call. Example: "Hi<br><CENTER><b>Name</b><br><URDU>text" yields three views: "Hi"
     * with textGravity, bold "Name" centred, and "text" in the Urdu font with textGravity.
     */
    public void parse(Context context, LinearLayout layout, String answerText) {
        String sep = "<br>";

        // Only one separator is used per call: if any uppercase <BR> appears, the string is split
        // on that alone, and lowercase <br> stays inside the pieces for Html.fromHtml to render as
        // a line break.
        if (!answerText.contains("<BR>")) {
            sep = "<br>";
        } else {
            sep = "<BR>";
        }

        // String.split drops trailing empty pieces, so a trailing separator adds no view. A
        // leading or doubled separator yields an empty piece and therefore an empty TextView, and
        // an empty input gives one empty view.
        String answers[] = answerText.split(sep); // split via "<br>" or "<BR>"

        for (int i = 0; i < answers.length; i++) {
            // check if text has <LEFT> or not
            String dataValue = answers[i];
            // Markers are tested in the order LEFT, RIGHT, CENTER. A piece containing several is
            // handled by the first match, and only that marker is removed.
            if (dataValue.contains("<LEFT>")) {
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParam.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                tv.setLayoutParams(lParam);
                dataValue = dataValue.replace("<LEFT>", "");
                // The Urdu font is loaded from app resources before the text and style are
                // applied.
                if (dataValue.contains("<URDU>")) {
                    Typeface tf = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    tv.setTypeface(tf);
                }
                // Removed whether or not it was present, so the marker never reaches
                // Html.fromHtml.
                dataValue = dataValue.replace("<URDU>", "");
                // Any remaining HTML in the piece, such as <b>, is turned into styled spans here.
                Spanned result = Html.fromHtml(dataValue);
                tv.setText(result);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                tv.setGravity(Gravity.LEFT);
                // Reusing the current typeface keeps the Urdu font if one was set and only adds
                // the configured style to it, so this must come after the font assignment above.
                tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
                layout.addView(tv); // add the text view to layout
            } else if (dataValue.contains("<RIGHT>")) { // check if text has <RIGHT> or not
                // Same steps as the <LEFT> branch, differing only in the marker removed and the
                // right gravity.
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParam.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                tv.setLayoutParams(lParam);
                dataValue = dataValue.replace("<RIGHT>", "");
                if (dataValue.contains("<URDU>")) {
                    Typeface tf = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    tv.setTypeface(tf);
                }
                dataValue = dataValue.replace("<URDU>", "");
                Spanned result = Html.fromHtml(dataValue);
                tv.setText(result);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                tv.setGravity(Gravity.RIGHT);
                tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
                layout.addView(tv); // add the text view to layout
            } else if (dataValue.contains("<CENTER>")) { // check if text has <CENTER> or not
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParam.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                tv.setLayoutParams(lParam);
                dataValue = dataValue.replace("<CENTER>", "");
                if (dataValue.contains("<URDU>")) {
                    Typeface tf = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    tv.setTypeface(tf);
                }
                dataValue = dataValue.replace("<URDU>", "");
                Spanned result = Html.fromHtml(dataValue);
                tv.setText(result);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // CENTER_HORIZONTAL centres each line across the full-width view without changing
                // its vertical placement.
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
                layout.addView(tv); // add the tex view to layout
            } else { // check if we don't have any tag
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParam.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                tv.setLayoutParams(lParam);
                // Reads the piece afresh from the array; nothing needs stripping here because no
                // alignment marker matched.
                String data = answers[i];
                if (data.contains("<URDU>")) {
                    Typeface tf = ResourcesCompat.getFont(context, R.font.jameel_noori_nastaleeq);
                    tv.setTypeface(tf);
                }
                data = data.replace("<URDU>", "");
                Spanned result = Html.fromHtml(data);
                tv.setText(result);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // The only branch that uses the configurable gravity set through setTextGravity.
                tv.setGravity(textGravity);
                tv.setTypeface(tv.getTypeface(), textTypeFaceStyle);
                layout.addView(tv); // add text view to layout
            }
        }
    }
}
