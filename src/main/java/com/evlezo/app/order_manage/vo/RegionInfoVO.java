/*
 * Holds a region result: the outer object's info points at an inner record whose only field is the
 * region name.
 */
package com.evlezo.app.order_manage.vo;

import com.evlezo.app.home.vo.BaseBean;

/**
 * 地区信息
 */
public class RegionInfoVO extends BaseBean {
    private RegionVO info;

    public RegionVO getInfo() {
        return info;
    }

    public class RegionVO {
        private String region_name;

        public String getRegion_name() {
            return region_name;
        }
    }
}
