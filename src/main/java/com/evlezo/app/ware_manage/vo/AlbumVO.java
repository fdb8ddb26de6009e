/*
 * One album image of a goods item: an id and a thumbnail URL, where only the URL can be replaced
 * after creation.
 */
package com.evlezo.app.ware_manage.vo;

import java.io.Serializable;

/**
 * 商品相册图片
 */
public class AlbumVO implements Serializable {
    private String img_id;
    private String thumb_url;

    public String getImg_id() {
        return img_id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
