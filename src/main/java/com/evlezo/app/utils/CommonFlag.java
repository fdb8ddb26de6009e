/*
 * Holds shared int and String constants used as screen flags, selection modes, activity tags and
 * request codes. The values are not unique across groups: SELECT_SHOP_CATEGORY and
 * SELECT_PROMOTION_WARE_GOODS_TAG are both 1, SELECT_CATEGORY_ACTIVITY_TAG and
 * PREVIEW_GOODS_ALBUM_FLAG are both 8, and GOODS_MANAGE_TAB and ADD_GOODS_ALBUM_FLAG are both 9. A
 * receiver can therefore tell them apart only by the context that reads them.
 */
package com.evlezo.app.utils;

public class CommonFlag {
    public static final int USER_CENTER_FLAG = 1;
    public static final int GESTURE_LOCK_LOGIN_FLAG = 2;

    /**
     * Promotion types are string codes. PROMTOTION_CASH_RELIEF further down has the same value,
     * "1", as PROMOTION_CASH_RELIEF.
     */
    public static final String PROMOTION_COMMODITY = "0";
    public static final String PROMOTION_CASH_RELIEF = "1";
    public static final String PROMOTION_DISCOUNT = "2";

    public static final int SELECT_GOODS_CATEGORY = 0;
    public static final int SELECT_SHOP_CATEGORY = 1;
    public static final int SELECT_PROMOTION_USER_RANK = 2;
    public static final int SELECT_PROMOTION_WARE_GOODS_TAG = 1;
    public static final int SELECT_PROMOTION_GOODS_TAG = 3;
    public static final int SELECT_ALL_GOODS_TAG = 4;

    public static final int DISCOUNT_ACTIVITY_TAG = 5;
    public static final int CASH_RELIEF_ACTIVITY_TAG = 6;

    public static final int ADD_CATEGORY_ACTIVITY_TAG = 7;
    public static final int SELECT_CATEGORY_ACTIVITY_TAG = 8;
    public static final int PREVIEW_GOODS_ALBUM_FLAG = 8;

    public static final int GOODS_MANAGE_TAB = 9;

    public static final int ADD_GOODS_ALBUM_FLAG = 9;
    public static final int ADD_GOODS_FLAG = 10;
    public static final int SETTING_GOODS_SALES_FLAG = 11;

    public static final String PROMTOTION_CASH_RELIEF = "1";

    public static final String IS_DELETE = "0";
    public static final String IS_ON_SALE = "1";

    public static final String SHIPING_TYPE_ZERO = "0";
    public static final String SHIPING_TYPE_ONE = "1";
    public static final String SHIPING_SUB_ORDER = "5";

    /**
     * Request code passed with a permission request and matched again when the result comes back.
     */
    public static final int REQUEST_PERMISSION_CALL = 100;

}
