/*
 * String constants "y" and "n" for the HAVE_IMAGE yes/no flag.
 */
package com.garriza.campaign108.model;

public final class Constant {

    public static final String HAVE_IMAGE_Y = "y";
    public static final String HAVE_IMAGE_N = "n";
}
