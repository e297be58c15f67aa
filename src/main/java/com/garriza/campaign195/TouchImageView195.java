/*
 * A TouchImageView that can be inflated from XML; it always passes true as the base constructor's
 * third argument.
 */
package com.garriza.campaign195;

import android.content.Context;
import android.util.AttributeSet;

import com.example.commonResources.TouchImageView;

public class TouchImageView195 extends TouchImageView {
    public TouchImageView195(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
