/*
 * String values of an Exercise question type, compared case-insensitively in setQuestion.
 */
package com.garriza.campaign105.model;

final public class Constant {
    final static public String QUESTIONTYPEIMAGE = "image";
    final static public String QUESTIONTYPETEXT = "text";
}
