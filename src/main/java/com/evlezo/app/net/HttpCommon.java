/*
 * Collects shared constants for the network code: string keys for maps, paging defaults, and int
 * codes that mark which operation finished or which tab to show.
 */
package com.evlezo.app.net;

public class HttpCommon {

    /**
     * String map keys; a reader must use the same constant as the writer, because a differently
     * spelled key finds nothing.
     */
    public static final String MAP_KEY_STATUS_VALUE = "status_value";
    public static final String MAP_KEY_STATUS_NAME = "status_name";
    public static final String MAP_KEY_GOODS_IDS = "ids";
    public static final String MAP_KEY_DATA = "data";
    public static final String MAP_KEY_PAGE = "page";
    public static final String MAP_KEY_PAGE_SIZE = "page_size";


    /**
     * Paging counts from 1 here, and a page holds at most 15 entries by default.
     */
    public static final int REQUEST_PAGE = 1; //默认第一页
    public static final int REQUEST_PAGE_MAX_SIZE = 15; //默认最大分页


    /**
     * 登陆成功标识
     */
    public static final int LOGIN_SUCCESS = 4;
    /**
     * Result codes are small ints so a handler can switch on them; values 1 to 24 each occur once
     * except 23, and the list flags below reuse 0.
     */
    public static final int GET_GOODS_CATEGORY_SUCCESS = 1;       //获取行业分类成功
    public static final int GET_SHOP_CATEGORY_SUCCESS = 2;       //获取行业分类成功
    public static final int GET_SON_GOODS_CATEGORY_SUCCESS = 3;       //获取子行业分类成功
    public static final int GET_HOME_DATA_SUCCESS = 5;               //获取主页所需数据成功
    public static final int GET_USER_INFO_SUCCESS = 6;
    public static final int GET_GOODS_DETAIL_SUCCESS = 7;        //获取商品详细
    public static final int UPDATE_GOODS_INFO_SUCCESS = 8;        //更新商品信息
    public static final int GET_FREIGHT_TEMPLET_SUCCESS = 9;
    public static final int UPDATE_FREIGHT_TEMPLET_SUCCESS = 10; //配送模板更新成功
    public static final int INSERT_GOODS_DATA_SUCCESS = 11; //商品添加成功


    public static final int MODIFY_INFO_SUCCESS = 17;
    public static final int SUBMIT_CATEGORY_INFO_SUCCESS = 16;
    public static final int DEL_GOODS_GALLERY_SUCCESS = 15;
    public static final int GET_GOODS_IMAGES_LIST_SUCCESS = 14;

    /**
     * 下架后返回当前对应的tab
     */
    public static final int GET_WARE_LIST_FLAG_SUCCESS = 12; //返回库中tab
    public static final int DOWN_SHELF_FLAG = 13; //返回回收站tab


    /**
     * Both list flags are 0, the same value as TAB_ONE, so one switch cannot hold separate cases
     * for them.
     */
    public static final int OPERATE_DATA_LIST_FLAG_SUCCESS = 0;
    public static final int GET_DATA_LIST_FLAG_SUCCESS = 0;

    /**
     * Tab indices are zero-based.
     */
    public static final int TAB_ONE = 0;
    public static final int TAB_TWO = 1;
    public static final int TAB_THREE = 2;

    public static final int CHECK_APP_VERSION_SUCCESS = 18;
    public static final int UPLOAD_IMAGE_SUCCESS = 19;
    public static final int INSERT_GALLERY_SUCCESS = 20;
    public static final int GET_STORE_INFO_SUCCESS = 21;

    public static final int GET_MEMBER_LIST_SUCCESS = 22;

    /**
     * Both constants equal 23, so code that tells results apart by value alone treats a promotion
     * fetch and a category update as the same event.
     */
    public static final int GET_PROMOTION_BY_ID_SUCCESS = 23;
    public static final int UPDATE_CATEGORY_INFO_SUCCESS = 23;
    public static final int DEL_GOODS_CATEGORY_SUCCESS = 24;
}
