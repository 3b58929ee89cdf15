// Stand-in for the ad SDK's utilities that entries use.
package com.ec.union.ad.sdk;

import android.util.Log;

public class Ut {

    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void logD(String msg) {
        Log.d("ECAdSdk", msg);
    }
}
