/*
 * Holds the two string values, image and text, used to name a question's type.
 */
package com.garriza.campaign1140.constants;

public final class Constant {
    public static final String QUESTIONTYPEIMAGE = "image";
    public static final String QUESTIONTYPETEXT = "text";
}
