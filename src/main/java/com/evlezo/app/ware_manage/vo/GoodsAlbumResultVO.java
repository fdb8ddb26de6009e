/*
 * Wraps a goods album response as one GoodsAlbumInfo holding a list of AlbumVO entries.
 */
package com.evlezo.app.ware_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

import java.util.ArrayList;

/**
 * 编辑商品相册图片VO
 */
public class GoodsAlbumResultVO extends BaseBean {

    private GoodsAlbumInfo info;

    public GoodsAlbumInfo getInfo() {
        return info;
    }

    public void setInfo(GoodsAlbumInfo info) {
        this.info = info;
    }

    public class GoodsAlbumInfo {

        /**
         * Starts as an empty list, so getList returns null only after setList(null).
         */
        private ArrayList<AlbumVO> list = new ArrayList<AlbumVO>();

        public ArrayList<AlbumVO> getList() {
            return list;
        }

        public void setList(ArrayList<AlbumVO> list) {
            this.list = list;
        }

    }
}
