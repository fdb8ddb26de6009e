/*
 * Builds the endpoint URLs for the seller backend API. Most methods append an API method name and
 * a query string directly to CommonUtil.getBaseUrl(), and many also add seller_id from
 * CommonUtil.getSellerId(). Both values are read again on every call, so nothing is cached here
 * and each URL uses their current values. A few endpoints use a fixed host written into the string
 * instead. Arguments are concatenated as given, without encoding, so callers must pass URL-safe
 * values; a null argument becomes the text "null".
 */
package com.evlezo.app.net;

import com.evlezo.app.utils.CommonUtil;

/**
 * http请求路径设置
 */

public class HttpDefaultUrl {

    public static String getLoginUrl(){
        // Login and the two image-upload URLs carry a fixed host, so changing the base URL that
        // CommonUtil returns does not redirect them.
        return "https://www.seller-shop.example/api.php?method=dsc.seller.login.post";
    }

    public static String getWareListUrl(){
        // Builds exactly the same string as getLowerShelfListUrl and getRecyclebinDataListUrl, so
        // these URLs alone do not tell the three lists apart.
        return CommonUtil.getBaseUrl() + "dsc.goods.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 获取商家信息
     *
     * @return
     */
    public static String getSellerInfoUrl() {
        return CommonUtil.getBaseUrl() + "dsc.seller.info.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 获取商家账号信息
     *
     * @return
     */
    public static String getrUserInfoUrl() {
        // Yields exactly the string that getUserShopInfoUrl yields.
        return CommonUtil.getBaseUrl() + "dsc.seller.user.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    public static String getGoodsCategoryUrl() {
        return CommonUtil.getBaseUrl() + "dsc.category.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    public static String getShopCategoryUrl() {
        return CommonUtil.getBaseUrl() + "dsc.category.seller.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    public static String getGoodsInfoUrl() {
        return CommonUtil.getBaseUrl() + "dsc.goods.info.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    public static String updateGoodsInfoUrl() {
        return CommonUtil.getBaseUrl() + "dsc.goods.update.post&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    public static String getGoodsFreightListUrl() {
        // Only this URL adds seller_type=1 before seller_id; the value is fixed here, not taken
        // from an argument.
        return CommonUtil.getBaseUrl() + "dsc.goods.freight.list.get&format=json&seller_type=1&seller_id=" + CommonUtil.getSellerId();
    }

    public static String getInsertGoodsDataUrl() {
        // Unlike most builders here, the goods insert, gallery list, gallery delete and gallery
        // insert URLs carry no seller_id.
        return CommonUtil.getBaseUrl() + "dsc.goods.insert.post&format=json";
    }

    public static String getGoodsImageListUrl() {
        return CommonUtil.getBaseUrl() + "dsc.goods.gallery.list.get&format=json";
    }

    /**
     * 商品相册-删除
     *
     * @return
     */
    public static String getGoodsGalleryDelUrl() {
        return CommonUtil.getBaseUrl() + "dsc.goods.gallery.del.get&format=json";
    }

    public static String getInsertGalleryUrl() {
        return CommonUtil.getBaseUrl() + "dsc.goods.gallery.insert.post&format=json";
    }


    /**
     * 获取下架的商品列表
     * @return
     */
    public static final String getLowerShelfListUrl(){
        return CommonUtil.getBaseUrl() + "dsc.goods.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 修改商品状态，如放到回炉箱，下架商品等等
     * @return
     */
    public static final String getModifyGoodsStatusUrl(){
        return CommonUtil.getBaseUrl() + "dsc.goods.status.post&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 店铺管理下--用户信息
     * @return
     */
    public static final String getUserShopInfoUrl(){
        return CommonUtil.getBaseUrl() + "dsc.seller.user.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 店铺管理下--自定义
     * @return
     */
    public static final String customeUrl(){
        return CommonUtil.getBaseUrl() + "dsc.seller.update.post&data=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 用户中心-修改用户信息
     * @return
     */
    public static final String userCenterUrl(){
        return CommonUtil.getBaseUrl() + "dsc.seller.setuser.post&format=json&seller_id=" + CommonUtil.getSellerId();
    }


    /**
     * 用户中心-修改密码
     * @return
     */
    public static final String userCenterPassWordUrl(){
        return CommonUtil.getBaseUrl() + "dsc.seller.password.post&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    public static final String modifyUserInfoUrl(){
        // Same string as userCenterUrl.
        return CommonUtil.getBaseUrl() + "dsc.seller.setuser.post&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 获取商家信息
     * @return
     */
    public static final String getShopList(){
        // Same string as getSellerInfoUrl.
        return CommonUtil.getBaseUrl() + "dsc.seller.info.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    //获取回收站商品列表
    public static final String getRecyclebinDataListUrl(){
        return CommonUtil.getBaseUrl()+"dsc.goods.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    //获取订单list
    public static final String getOrderDataListUrl(){
        return CommonUtil.getBaseUrl()+"dsc.order.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 用户信息
     * @return
     */
    public static final String getCustomeInfoUrl(String user_id){
        // user_id is appended unencoded: for user_id "12" the URL ends in "&user_id=12", and a
        // null argument makes it end in "&user_id=null".
        return CommonUtil.getBaseUrl()+"dsc.user.info.get&format=json&user_id="+user_id;
    }

    /**
     * 用户信息：地址
     * @return
     */
    public static final String getUserAddressUrl(){
        return CommonUtil.getBaseUrl()+"dsc.user.address.list.get&format=json";
    }

    /**
     * 用户信息地址的获取
     * @return
     */
    public static final String getUserAddressOneUrl(){
        return CommonUtil.getBaseUrl()+"dsc.user.address.info.get&format=json";
    }

    /**
     * 更新用户地址
     * @return
     */
    public static final String updateUserAddressUrl(){
        return CommonUtil.getBaseUrl()+"dsc.user.address.update.post&format=json";
    }


    /**
     * 订单：用户地址更新
     * @return
     */
    public static final String updateOrderUserAddressUrl(String address_id){
        // Puts address_id into the update URL, whereas updateUserAddressUrl builds the same API
        // method without any id.
        return CommonUtil.getBaseUrl()+"dsc.user.address.update.post&format=json&address_id="+address_id;
    }

    /**
     * 订单更新
     * @param order_id
     * @return
     */
    public static final String updateUserOrderAddressUrl(String order_id){
        // Uses the same API method as getUpdateOrderInfoUrl but fixes order_id in the query
        // string.
        return CommonUtil.getBaseUrl()+"dsc.order.update.post&format=json&order_id="+order_id;
    }

    /**
     * user添加新地址
     * @param address_id
     * @return
     */
    public static final String InsetUserAddressUrl(String address_id){
        // Appends address_id to the insert method in the same way updateOrderUserAddressUrl
        // appends it to the update method.
        return CommonUtil.getBaseUrl()+"dsc.user.address.insert.post&format=json&address_id="+address_id;
    }

    /**
     * orderDetail
     * @return
     */
    public static final String getOrderDetailsUrl(){
        // Includes seller_id but no order id, unlike updateUserOrderAddressUrl, which puts
        // order_id in the URL.
        return CommonUtil.getBaseUrl()+"dsc.order.info.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 订单中物品信息
     * @return
     */
    public static final String getOrderGoodsDataListUrl(){
        return CommonUtil.getBaseUrl()+"dsc.order.goods.list.get&format=json";
    }

    /**
     * 更新订单信息
     * @return
     */
    public static final String getUpdateOrderInfoUrl(){
        return CommonUtil.getBaseUrl()+"dsc.order.update.post&format=json";
    }

    /**
     * 添加行业分类
     * @return
     */
    public static final String getBusinessCategoryUrl(){
        // Insert, update and delete of seller categories share the dsc.category.seller prefix, and
        // none of the three adds seller_id.
        return CommonUtil.getBaseUrl()+"dsc.category.seller.insert.post&format=json";
    }

    public static final String getUpdateCategoryUrl(){
        return CommonUtil.getBaseUrl()+"dsc.category.seller.update.post&format=json";
    }

    public static final String getDelCategoryUrl(){
        return CommonUtil.getBaseUrl()+"dsc.category.seller.del.get&format=json";
    }

    public static final String getAppUpdateVersionUrl(){
        return CommonUtil.getBaseUrl()+"dsc.seller.app.version.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 上传图片
     * @return
     */
    public static final String uploadImageUrl(){
        // The two upload URLs differ only in type: goods_img here, gallery_img in
        // uploadAlbumImageUrl.
        return "https://www.seller-shop.example/seller/get_ajax_content.php?is_ajax=1&act=upload_img&type=goods_img";
    }

    public static final String uploadAlbumImageUrl(){
        return "https://www.seller-shop.example/seller/get_ajax_content.php?is_ajax=1&act=upload_img&type=gallery_img";
    }

    /**
     * 获取物流信息
     * @return
     */
    public static final String getShipingUrl(){
        return CommonUtil.getBaseUrl()+"dsc.shipping.list.get&format=json";
    }


    /**
     * 获取会员等级相关
     * @return
     */
    public static final String getRankList(){
        return CommonUtil.getBaseUrl()+"dsc.user.rank.list.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 优惠活动列表
     *
     * @param promotion_type 优惠分类
     * @param time_state 活动时间状态
     *
     * @return
     */
    public static final String getPromotionList(String promotion_type,String time_state){
        // For promotion_type "1" and time_state "2", the result is the base URL followed by
        // dsc.favourable.list.get&format=json&seller_id=<seller id>&promotion_type=1&time_state=2.
        return CommonUtil.getBaseUrl()+
                "dsc.favourable.list.get&format=json&seller_id=" + CommonUtil.getSellerId()+
                "&promotion_type="+promotion_type+
                "&time_state="+time_state;
    }

    /**
     * 根据ID 获取活动详情
     * @return
     */
    public static final String getPromotionById(){
        return CommonUtil.getBaseUrl()+"dsc.favourable.info.get&format=json&seller_id=" + CommonUtil.getSellerId();
    }

    /**
     * 更新满减活动
     * @return
     */
    public static final String updateCashReliefById(String promotion_id){

        // Appends promotion_id after seller_id; getPromotionById, by contrast, adds no id to its
        // URL.
        return CommonUtil.getBaseUrl()+"dsc.favourable.update.post&format=json&seller_id="
                + CommonUtil.getSellerId()+"&promotion_id="+promotion_id;
    }

    /**
     * 添加满减活动
     * @return
     */
    public static final String saveCashRelief(){
        return CommonUtil.getBaseUrl()+"dsc.favourable.insert.post&format=json&user_id=" + CommonUtil.getSellerId();
    }


    /**
     * 删除优惠活动
     * @return
     */
    public static final String deletePromotionById(String promotion_id){
        // Puts both seller_id and promotion_id into the query string of a .get method name.
        return CommonUtil.getBaseUrl()+"dsc.favourable.del.get&format=json" +
                "&seller_id=" + CommonUtil.getSellerId()+"&promotion_id="+promotion_id;
    }

    /**
     * 获取商品列表
     * @return
     */
    public static final String getCommodityUrl(String promotion_state){
        // seller_id comes before format here, unlike the other goods-list builders; parameter
        // order does not change what a query string carries, and promotion_state is appended last.
        return CommonUtil.getBaseUrl()+"dsc.goods.list.get&seller_id="
                + CommonUtil.getSellerId()+
                "&format=json&promotion_state="+
                promotion_state;
    }


    /**
     * 更新商品活动状态
     */
    public static String getInsertPromotionGoodsDataUrl(String goods_id){
        // Adds goods_id to the same string that updateGoodsInfoUrl builds.
        return CommonUtil.getBaseUrl() + "dsc.goods.update.post&format=json&seller_id=" + CommonUtil.getSellerId()+"&goods_id="+goods_id;
    }

    /**
     * 地区信息
     * @return
     */
    public static final String getRegionInfoUrl(){
        // Region lookups carry no seller_id, unlike most seller endpoints above.
        return CommonUtil.getBaseUrl()+"dsc.region.info.get&format=json";
    }

}
