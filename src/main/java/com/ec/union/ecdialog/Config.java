/*
 * Holds the constants Entry uses: the plugin name, version and permission list it reports, the
 * class name it must load at startup with the error text for a failure, and the JSON keys it reads
 * from its init params.
 */
package com.ec.union.ecdialog;

public class Config {

    public static final String MAIN_CLS_NOT_EXIST    = "找不到jar主类...";
    /**
     * Entry loads this name through the app's class loader when the application is created, and a
     * failure there reports error code 112 with MAIN_CLS_NOT_EXIST.
     */
    public static final String MAIN_CLS_NM           = "com.recy.ecsic.ECNoticeUtil";

    public static final String NOTICE_TAG            = "ECDialogTool";
    public static final String PLATFORM_VER          = "1.0.3";
    public static final String PLATFORM_NM           = "ecdialog";
    /**
     * Empty, so Entry declares no permissions.
     */
    public static final String[] PLATFORM_PERMISSION = {
    };

    public static final String NOTE_0                = "q";
    public static final String NOTE_1                = "q1";
    public static final String NOTE_2                = "q3";

    public static final String TITLE                 = "title";
    public static final String CONTENT               = "content";
    public static final String CONFIRM_TEXT          = "confirm_text";
    public static final String IS_SHOW_ENTRY         = "is_show_entry";

    public static final String DATA                  = "data";
    /**
     * Entry reads the five item keys below only when this key is true.
     */
    public static final String IS_SHOW_MENU          = "is_show_menu";
    public static final String IS_SHOW_ITEM_AD       = "is_show_item_ad";
    public static final String IS_SHOW_ITEM_MORE     = "is_show_item_more";
    public static final String IS_SHOW_ITEM_PRIV     = "is_show_item_priv";
    public static final String IS_MENU_EXP           = "is_menu_exp";
    public static final String ITEM_AD_POSID         = "item_ad_posid";
}
