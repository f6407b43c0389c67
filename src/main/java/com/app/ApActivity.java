package com.app;

import android.app.Activity;

/**
 * The SDK's activity, declared in the library's manifest with a translucent theme.
 */
public class ApActivity extends Activity {
}
