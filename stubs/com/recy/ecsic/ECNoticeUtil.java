// Small replacement for the notice library: a privacy dialog and a notice menu, both plain AlertDialogs.
// The menu always shows expanded, whatever isMenuExp says.
package com.recy.ecsic;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class ECNoticeUtil {

    public static void showDialog(Activity activity, String title, String content, boolean cancelable, boolean outsideCancel, String confirm) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(content == null ? "" : content, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(confirm, null)
                .setCancelable(cancelable)
                .show();
    }

    public static void showMenu(final Activity activity, boolean isMenuExp, boolean isShowItemPriv, boolean isShowItemMore, boolean isShowItemAd,
                                final String title, final String content, final String confirm, String adPosId) {
        final List<String> items = new ArrayList<>();
        if (isShowItemPriv) {
            items.add("Privacy");
        }
        if (isShowItemMore) {
            items.add("More");
        }
        if (isShowItemAd) {
            items.add("Ad " + adPosId);
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if ("Privacy".equals(items.get(which))) {
                        showDialog(activity, title, content, true, true, confirm);
                    }
                })
                .show();
    }
}
