/*
 * Holds two public static integer constants, 30 and 3, for use by other classes.
 */
package com.example.commonResources;

public class AppConsts {

    public static final int HELP_VIDEO_ANIMATION_COUNT_DOWN_TIMER = 30;
    public static final int HELP_VIDEO_MAX_PLAY_COUNT = 3;
}
