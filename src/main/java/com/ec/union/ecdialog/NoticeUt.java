package com.ec.union.ecdialog;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's local config: assets/ecdialog.json, keyed like the init params. Read once; a missing
 * or unreadable file counts as empty. Entry.onDestroy drops it so the next read loads it again.
 */
public class NoticeUt {

    /**
     * Read from the app's assets folder, so each app can ship its own values.
     */
    private static final String LOCAL_CONFIG = "ecdialog.json";

    static JSONObject localJsObj;

    private static JSONObject getLocalJsObj(Context context) {
        if (localJsObj == null) {
            try (InputStream in = context.getAssets().open(LOCAL_CONFIG)) {
                // The \\A delimiter makes next() return the whole stream as one token; an empty
                // file makes next() throw, which the catch treats like a missing file.
                localJsObj = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                localJsObj = new JSONObject();
            }
        }
        return localJsObj;
    }

    public static String getTitle(Context context) {
        return getLocalJsObj(context).optString(Config.TITLE);
    }

    public static String getContent(Context context) {
        return getLocalJsObj(context).optString(Config.CONTENT);
    }

    public static String getConfirmText(Context context) {
        return getLocalJsObj(context).optString(Config.CONFIRM_TEXT);
    }

    public static boolean isShowEntry(Context context) {
        // optBoolean gives false when the key is absent.
        return getLocalJsObj(context).optBoolean(Config.IS_SHOW_ENTRY);
    }
}
