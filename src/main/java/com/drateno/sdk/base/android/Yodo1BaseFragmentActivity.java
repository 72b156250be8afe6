package com.drateno.sdk.base.android;

import android.app.Activity;

/**
 * Base of the SDK's own full-screen activities.
 */
public class Yodo1BaseFragmentActivity extends Activity {
}
