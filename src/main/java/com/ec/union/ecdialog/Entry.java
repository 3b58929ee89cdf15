/*
 * Attaches a notice dialog and a menu to the host SDK's lifecycle. When the application is
 * created, it checks that the notice class can be loaded, reports the result to the init listener,
 * and starts tracking the last resumed activity. When an activity is created, it resolves the
 * texts and flags from the init params, falling back to NoticeUt and then to built-in defaults.
 * Showing the dialog or menu goes through a main-looper handler, which calls ECNoticeUtil once an
 * activity is recorded; while none is recorded, each request is re-posted after another five
 * seconds. All display state is static, so every instance shares it.
 */
package com.ec.union.ecdialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.recy.ecsic.ECNoticeUtil;

import org.json.JSONObject;

public class Entry extends BaseEntry {

    /**
     * Fills the base-class fields that identify this plugin with the values from Config.
     */
    public Entry() {
        sdkNm = Config.PLATFORM_NM;
        sdkVer = Config.PLATFORM_VER;
        sdkPermission = Config.PLATFORM_PERMISSION;
    }

    /**
     * registerActivityLifecycleCallbacks, called below, needs this API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onApplicationCreate() {

        // On failure the method returns before the callbacks are registered, so mActivity is then
        // set only by onActivityCreate.
        Class<?> mainCls = Ut.getCls(mContext.getClassLoader(), Config.MAIN_CLS_NM);
        if (mainCls == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new ECAdError(112, Config.MAIN_CLS_NOT_EXIST));
            }
            return;
        } else {
            if (mInitListener != null) {
                mInitListener.onSuccess();
            }
        }

        // With a context that is not an Application, no callbacks are registered and resumed
        // activities are never tracked.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

    }
    /**
     * These defaults apply when a text is still empty after the params and NoticeUt are consulted;
     * CONTENT_DEF is HTML passed to ECNoticeUtil as is.
     */
    private static final String TITLE_DEF = "示例公司隐私政策";
    private static final String CONTENT_DEF = "<p>我们会遵循隐私政策收集、使用信息、但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息。<br /> 本游戏需要获取读写设备上储存（用于读取和写入游戏进度)、读取手机状态信息(用于获取IMEI码以保证游戏奖励正常发放)等权限。上述权限均不会默认开启．只有经过您的同意才会在为实现功能或服务时使用。<br /> <br /> 请查看完整版<a href=\"http://www.privacy-policy.example/private.html\">《用户隐私协议》</a><br /> </p>";
    private static final String CONFIRM_DEF = "好的";

    /**
     * Set in onActivityCreate and read only when a message is handled, so a later onActivityCreate
     * changes what an already pending message shows.
     */
    private static String title, content, confirm, itemAdPosId;
    private static boolean isShowMenu, isShowItemAd, isShowItemMore, isShowItemPriv, isMenuExp, needShowEntry;
    private static final long SHOW_DELAY = 5 * 1000;
    /**
     * Message codes; a RETRY_TAG message carries the code to re-post in arg1.
     */
    private static final int SHOW_TAG = 1, SHOW_MENU = 2, RETRY_TAG = 3;

    private static Activity mActivity;
    /**
     * Uses the main looper, so ECNoticeUtil runs on the main thread whichever thread posted the
     * message.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TAG:
                    try {
                        // With no usable activity, RETRY_TAG is sent at once and re-posts SHOW_TAG
                        // after SHOW_DELAY, repeating with no limit until an activity is recorded.
                        if (mActivity == null) {
                            Message message = new Message();
                            message.arg1 = SHOW_TAG;
                            message.what = RETRY_TAG;
                            mHandler.sendMessage(message);
                            return;
                        }
                        // Exceptions here are only printed, so a failed show is not retried.
                        ECNoticeUtil.showDialog(mActivity, title, content, false, false, confirm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_MENU:
                    try {
                        // Same retry path as SHOW_TAG, with SHOW_MENU carried in arg1.
                        if (mActivity == null) {
                            Message message = new Message();
                            message.arg1 = SHOW_MENU;
                            message.what = RETRY_TAG;
                            mHandler.sendMessage(message);
                            return;
                        }
                        ECNoticeUtil.showMenu(mActivity, isMenuExp, isShowItemPriv, isShowItemMore, isShowItemAd, title, content, confirm, itemAdPosId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RETRY_TAG:
                    // re-post the original request (arg1) once an activity may be available
                    mHandler.sendEmptyMessageDelayed(msg.arg1, SHOW_DELAY);
                    break;
                default:
                    break;
            }
        }
    };

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            String name = activity.getClass().getName();
            Ut.logD("ac Name:" + name);
            try {
                // Splash activities and the proxy activity named below clear mActivity rather than
                // becoming the target, so pending shows keep retrying until another activity
                // resumes. If Class.forName throws, the catch leaves mActivity unchanged.
                if (Class.forName("com.ec.union.ad.sdk.api.ECSplashActivity") != null && activity instanceof ECSplashActivity) {
                    mActivity = null;
                } else if ("com.nearme.game.sdk.component.proxy.ProxyActivity".equals(name)) {
                    mActivity = null;
                } else {
                    mActivity = activity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the recorded activity clears the field, so destroying an older activity keeps a
            // newer one.
            if (activity == mActivity) {
                mActivity = null;
            }
        }
    };

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void onApplicationLowMemory(Context context) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

        // Recorded before the params check, so showDialog can schedule even when no params were
        // given; the texts then come from the local config or the defaults.
        mActivity = activity;

        // A missing params object is treated as empty, so every value falls back to NoticeUt and
        // then to the defaults.
        if (mInitParams == null) {
            mInitParams = new JSONObject();
        }

        // A key that is present wins even when its value is empty, and the default then applies
        // without consulting NoticeUt: {"title":""} gives TITLE_DEF.
        title = mInitParams.has(Config.TITLE) ?
                mInitParams.optString(Config.TITLE) : NoticeUt.getTitle(mActivity);
        title = TextUtils.isEmpty(title) ? TITLE_DEF : title;
        content = mInitParams.has(Config.CONTENT) ? mInitParams.optString(Config.CONTENT) : NoticeUt.getContent(mActivity);
        content = TextUtils.isEmpty(content) ? CONTENT_DEF : content;
        confirm = mInitParams.has(Config.CONFIRM_TEXT) ? mInitParams.optString(Config.CONFIRM_TEXT) : NoticeUt.getConfirmText(mActivity);
        confirm = TextUtils.isEmpty(confirm) ? CONFIRM_DEF : confirm;
        // This flag has no built-in default; when the key is absent it is whatever NoticeUt
        // returns.
        needShowEntry = mInitParams.has(Config.IS_SHOW_ENTRY) ? mInitParams.optBoolean(Config.IS_SHOW_ENTRY) : NoticeUt.isShowEntry(mActivity);
        // The menu stays off unless the params enable it; no local source is consulted for this
        // flag.
        isShowMenu = mInitParams.has(Config.IS_SHOW_MENU) ? mInitParams.optBoolean(Config.IS_SHOW_MENU) : false;

        // When the menu is off, the item fields below are not reassigned and keep any earlier
        // values.
        if (isShowMenu) {
            isShowItemAd = mInitParams.has(Config.IS_SHOW_ITEM_AD) ? mInitParams.optBoolean(Config.IS_SHOW_ITEM_AD) : false;
            isShowItemMore = mInitParams.has(Config.IS_SHOW_ITEM_MORE) ? mInitParams.optBoolean(Config.IS_SHOW_ITEM_MORE) : false;
            isShowItemPriv = mInitParams.has(Config.IS_SHOW_ITEM_PRIV) ? mInitParams.optBoolean(Config.IS_SHOW_ITEM_PRIV) : false;
            isMenuExp = mInitParams.has(Config.IS_MENU_EXP) ? mInitParams.optBoolean(Config.IS_MENU_EXP) : false;
            // An absent ad position id becomes the literal "def".
            itemAdPosId = mInitParams.has(Config.ITEM_AD_POSID) ? mInitParams.optString(Config.ITEM_AD_POSID) : "def";
            // Each onActivityCreate with the menu enabled queues another show, so two creations
            // lead to two menu shows.
            mHandler.sendEmptyMessageDelayed(SHOW_MENU, SHOW_DELAY);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears the object held in NoticeUt.localJsObj whenever an activity is destroyed.
        NoticeUt.localJsObj = null;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Does nothing when no activity is recorded (none yet, or it was destroyed); otherwise the
     * dialog shows after SHOW_DELAY (5 * 1000 = 5000 ms), or later through retries.
     */
    public static void showDialog() {
        Ut.logD("showDialog");
        if (mActivity == null) {
            Ut.logD("ac is nil.");
        } else {
            if (mHandler != null) {
                Ut.logD("showDialog send");
                // A dialog requested twice within the delay is posted twice and shown twice.
                mHandler.sendEmptyMessageDelayed(SHOW_TAG, SHOW_DELAY);
            } else {
                Ut.logD("handler is nil.");
            }
        }
    }

    /**
     * Returns the value resolved in the latest onActivityCreate, or false if none has run yet.
     */
    public static boolean needShowEntry() {
        return needShowEntry;
    }
}
