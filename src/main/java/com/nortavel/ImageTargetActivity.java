package com.nortavel;

import com.garriza.ui.BaseActivity;

/**
 * The page scanner (shell for the scan issue).
 */
public class ImageTargetActivity extends BaseActivity {
}
