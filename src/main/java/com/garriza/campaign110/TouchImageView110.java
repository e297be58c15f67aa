/*
 * A TouchImageView that can be built from layout XML, always passing false as the superclass's
 * third constructor argument.
 */
package com.garriza.campaign110;

import android.content.Context;
import android.util.AttributeSet;

import com.example.commonResources.TouchImageView;

public class TouchImageView110 extends TouchImageView {
    public TouchImageView110(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
