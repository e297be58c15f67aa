/*
 * A TouchImageView that can be inflated from XML; it always passes false as the base constructor's
 * third argument.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.util.AttributeSet;

import com.example.commonResources.TouchImageView;

public class TouchImageView188 extends TouchImageView {
    public TouchImageView188(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
