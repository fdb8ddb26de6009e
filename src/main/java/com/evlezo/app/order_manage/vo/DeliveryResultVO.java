/*
 * Reply listing delivery options: info wraps an ArrayList of DeliveryVO. Either info or list may
 * be null when absent, so callers must check both.
 */
package com.evlezo.app.order_manage.vo;

import com.evlezo.app.home.vo.BaseBean;
import java.util.ArrayList;

/**
 * 配送方式列表
 */
public class DeliveryResultVO extends BaseBean {
    private DevlieryListVO info;

    public DevlieryListVO getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing DeliveryResultVO.
     */
    public class DevlieryListVO {
        private ArrayList<DeliveryVO> list;

        public ArrayList<DeliveryVO> getList() {
            return list;
        }
    }
}
