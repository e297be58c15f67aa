/*
 * Declares four public string constants, each named as one part of an API key.
 */
package com.garriza.campaign177;

public class Constants {

    public static final String PART_FIRST = "YOUR_API_KEY_PART_1";
    public static final String PART_TWO = "YOUR_API_KEY_PART_2";
    public static final String PART_THREE = "YOUR_API_KEY_PART_3";
    public static final String PART_FOURTH = "YOUR_API_KEY_PART_4";

}
