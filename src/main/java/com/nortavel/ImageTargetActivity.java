package com.nortavel;

import com.garriza.ui.BaseActivity;

/**
 * The scan screen. Placeholder that the book details open; the scan issue (issue 8) writes it.
 */
public class ImageTargetActivity extends BaseActivity {
}
