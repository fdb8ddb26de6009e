/*
 * Reply to an image upload: the BaseBean fields plus a pic string and a nested Data object holding
 * the goods image, thumbnail and original image paths.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 图片上传返回
 */
public class ImageResultVO extends BaseBean {
    private String pic;
    private Data data;

    public String getPic() {
        return pic;
    }

    public Data getData() {
        return data;
    }

    /**
     * Inner, non-static class, so each Data instance belongs to an enclosing ImageResultVO.
     */
    public class Data {
        private String goods_img;
        private String goods_thumb;
        private String original_img;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getOriginal_img() {
            return original_img;
        }
    }
}
