/*
 * Lets layouts use TouchImageView with its third constructor argument fixed to true; only the
 * XML-inflation constructor is provided.
 */
package com.garriza.campaign143;

import android.content.Context;
import android.util.AttributeSet;

import com.example.commonResources.TouchImageView;

public class TouchImageView143 extends TouchImageView {
    public TouchImageView143(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
