/*
 * Runs one host-style pass over Entry and prints the init outcome, the entry's name, version and
 * needShowEntry, then every dialog shown. The fields are set before onApplicationCreate, the
 * activity is created before showDialog, and the looper is advanced five seconds so the delayed
 * dialogs exist before they are listed.
 */
package com.ec.union.ecdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.InitListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the ad SDK's part: loads the entry with the init params from the file named by -Dparams,
 * then prints what the plug-in shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Entry entry = new Entry();
        entry.mContext = RuntimeEnvironment.getApplication();
        // The path comes from the params system property; without it Paths.get receives null and
        // throws, and the file must hold one JSON object in UTF-8.
        entry.mInitParams = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("params"))), "UTF-8"));
        entry.mInitListener = new InitListener() {
            @Override
            public void onSuccess() {
                System.out.println("init: success");
            }

            @Override
            public void onFail(ECAdError error) {
                System.out.println("init: failed " + error.code + " " + error.msg);
            }
        };
        entry.onApplicationCreate();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        entry.onActivityCreate(activity);
        System.out.println(entry.sdkNm + " " + entry.sdkVer + ", needShowEntry: " + Entry.needShowEntry());
        Entry.showDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Goes through every dialog shown in this run in order, so the menu and a privacy dialog
        // both print when both appear.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            AlertDialog alert = (AlertDialog) dialog;
            // Only the menu is built from items and so has a list view; the privacy dialog has a
            // message and a positive button instead.
            if (alert.getListView() != null) {
                System.out.println("menu: " + Arrays.toString(shadowOf(alert).getItems()));
            } else {
                System.out.println("dialog: " + shadowOf(alert).getTitle() + " | "
                        + ((TextView) alert.findViewById(android.R.id.message)).getText().toString().trim() + " | "
                        + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            }
        }
    }
}
