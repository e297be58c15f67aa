package com.nortavel;

/**
 * Held by ImageDatabase; no member of it is used.
 */
public class ImageMatix {
}
