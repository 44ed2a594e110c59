package com.pelritor.aphone.ui.base;

import android.app.Activity;

/**
 * Base of every screen. The analytics SDK it is named for is not part of this build.
 */
public class UmengBaseActivity extends Activity {
}
