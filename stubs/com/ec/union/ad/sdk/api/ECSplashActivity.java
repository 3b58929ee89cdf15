// Stand-in for the ad SDK's splash activity.
package com.ec.union.ad.sdk.api;

import android.app.Activity;

public class ECSplashActivity extends Activity {
}
