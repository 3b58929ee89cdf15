/*
 * Drives Entry through Robolectric as the ad SDK host would: each test builds an entry from JSON
 * init params, runs onApplicationCreate and onActivityCreate, then advances the main looper and
 * inspects the latest AlertDialog the notice-library stub shows. Together the tests pin the
 * five-second delay, the text fallback from param to local config to built-in default, the menu
 * item flags, the wait while the splash activity is in front, and the static local-config cache
 * that onDestroy clears.
 */
package com.ec.union.ecdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;

import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.InitListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * Collects the listener's outcome as one string, either "success" or the error code and
     * message, so a test compares a single value; a test that runs init twice clears it by hand in
     * between.
     */
    private final StringBuilder initResult = new StringBuilder();

    /**
     * NoticeUt caches the asset config in a static field, so each test starts from null and reads
     * assets/ecdialog.json afresh unless it puts its own object there.
     */
    @Before
    public void dropCachedConfig() {
        NoticeUt.localJsObj = null;
    }

    /**
     * Sets the fields the host fills in, then runs onApplicationCreate, whose result lands in
     * initResult; a null params string leaves mInitParams null rather than empty.
     */
    private Entry entry(Context context, String params) throws Exception {
        Entry entry = new Entry();
        entry.mContext = context;
        entry.mInitParams = params == null ? null : new JSONObject(params);
        entry.mInitListener = new InitListener() {
            @Override
            public void onSuccess() {
                initResult.append("success");
            }

            @Override
            public void onFail(ECAdError error) {
                initResult.append(error.code).append(' ').append(error.msg);
            }
        };
        entry.onApplicationCreate();
        return entry;
    }

    /**
     * The entry gets the application context while onActivityCreate gets a fully set-up activity,
     * as a host would.
     */
    private Activity created(String params) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        entry(RuntimeEnvironment.getApplication(), params).onActivityCreate(activity);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns title, message and positive-button text; trim drops the line breaks that rendering
     * an HTML paragraph adds around the message.
     */
    private static String[] texts(AlertDialog dialog) {
        return new String[]{shadowOf(dialog).getTitle().toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim(),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()};
    }

    /**
     * Waits the full 5000 ms so the delayed privacy dialog is the latest one shown.
     */
    private AlertDialog privacyDialog(String params) throws Exception {
        created(params);
        Entry.showDialog();
        idle(5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void initSucceedsOnlyWhenTheNoticeLibraryLoads() throws Exception {
        entry(RuntimeEnvironment.getApplication(), "{}");
        assertEquals("success", initResult.toString());

        initResult.setLength(0);
        // A class loader with a null parent sees only bootstrap classes, so the notice library's
        // class cannot be found through this context.
        ContextWrapper withoutLibrary = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        };
        entry(withoutLibrary, "{}");
        // Expects the failure to arrive through onFail with code 112 and the missing-class message
        // instead of success.
        assertEquals("112 " + Config.MAIN_CLS_NOT_EXIST, initResult.toString());
    }

    @Test
    public void privacyDialogShowsTheParamTextsAfterTheDelay() throws Exception {
        created("{'title':'T','content':'<p>C</p>','confirm_text':'OK'}");
        Entry.showDialog();
        // Nothing shows at 4999 ms and the dialog appears after the 1 ms that makes 5000, which
        // pins the delay exactly.
        idle(4999);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1);
        assertArrayEquals(new String[]{"T", "C", "OK"}, texts(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void menuShowsJustTheEnabledItemsAfterTheDelay() throws Exception {
        // is_show_item_more is absent, so only Privacy and the ad item carrying its position id
        // are listed.
        created("{'is_show_menu':true,'is_show_item_priv':true,'is_show_item_ad':true,'item_ad_posid':'p1'}");
        idle(4999);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1);
        assertEquals("[Privacy, Ad p1]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void menuNeedsIsShowMenuAndItsAdItemDefaultsToDef() throws Exception {
        // Without is_show_menu no menu shows even with an item enabled; with it, an ad item
        // lacking item_ad_posid is labelled def.
        created("{'is_show_item_ad':true}");
        idle(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        created("{'is_show_menu':true,'is_show_item_ad':true}");
        idle(5000);
        assertEquals("[Ad def]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void needShowEntryFollowsTheParamElseTheLocalConfig() throws Exception {
        created("{'is_show_entry':false}");
        assertFalse(Entry.needShowEntry());
        created("{'is_show_entry':true}");
        assertTrue(Entry.needShowEntry());
        // With no param the value comes from the test assets' ecdialog.json, which must hold
        // is_show_entry true for this to pass.
        created("{}");
        assertTrue(Entry.needShowEntry());
    }

    @Test
    public void textsFallBackToTheLocalConfigThenTheDefaults() throws Exception {
        // An empty title param yields the built-in default title, while content and confirm text,
        // absent from the params, come from the local config.
        assertArrayEquals(new String[]{"示例公司隐私政策", "Local content", "Local OK"},
                texts(privacyDialog("{'title':''}")));
        // Null params take the title from the local config.
        assertEquals("Local title", texts(privacyDialog(null))[0]);

        // An empty local config placed in the cache makes every text fall through to the built-in
        // defaults.
        NoticeUt.localJsObj = new JSONObject();
        String[] defaults = texts(privacyDialog("{}"));
        assertEquals("示例公司隐私政策", defaults[0]);
        assertTrue(defaults[1].startsWith("我们会遵循隐私政策"));
        assertEquals("好的", defaults[2]);
    }

    @Test
    public void requestsWaitWhileTheSplashIsInFront() throws Exception {
        created("{'title':'T'}");
        Entry.showDialog();
        // The splash activity comes to the front after the request, and no dialog shows while it
        // stays there.
        Robolectric.buildActivity(ECSplashActivity.class).setup();
        idle(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once another activity is in front, the held request shows within the next 5000 ms.
        Robolectric.buildActivity(Activity.class).setup();
        idle(5000);
        assertEquals("T", texts(ShadowAlertDialog.getLatestAlertDialog())[0]);
    }

    @Test
    public void onDestroyDropsTheLocalConfigAndTheNextReadLoadsItAgain() throws Exception {
        Activity activity = created("{}");
        assertNotNull(NoticeUt.localJsObj);

        // A fresh Entry clears the cache as well, since the cache is static; the following read
        // loads the asset file again.
        new Entry().onDestroy(activity);
        assertNull(NoticeUt.localJsObj);
        assertEquals("Local title", NoticeUt.getTitle(activity));
    }
}
