/*
 * Turns region ids into display names by chaining lookups against the region-info endpoint. The
 * constructor starts the chain at once, and each step starts the next from the success callback of
 * the step before, writing the name it got into a field. For the four ids listed in ParameterUtil,
 * the province query is skipped and the city name is fixed in code; for other ids, province, then
 * city, then district are queried. The district callback hands the collected names to the
 * listener. A failed request or an unparseable reply stops the chain, and the listener is then not
 * called.
 */
package com.evlezo.app.utils;

import android.app.Activity;

import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.vo.RegionInfoVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.HashMap;

/**
 * 地区名称转换.<br>
 */
public class RegionResolver {
    private Activity activity;

    private String provinceId;
    private String cityId;
    private String districtId;
    private String streetId;

    private String provinceName;
    private String cityName;
    private String districtName;
    private String streetName;

    /**
     * Must stay declared above the callback fields, because their initializers use it as the
     * enclosing instance and field initializers run in textual order.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    /**
     * Receives the names once the district lookup succeeds.
     */
    private OnFinishedListener listener;

    public RegionResolver(Activity activity, String provinceId, String cityId, String districtId, String streetId,
            OnFinishedListener listener) {
        this.activity = activity;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.streetId = streetId;
        this.listener = listener;
        // The lookup begins inside the constructor, so the listener must be ready before the
        // resolver is built.
        parseRegionName();
    }

    private void parseRegionName() {
        // Example: for one of the four listed ids, the province request is never sent and
        // provinceName keeps whatever it held.
        if (ParameterUtil.BJ_REGION_ID.equals(provinceId) || ParameterUtil.SH_REGION_ID.equals(provinceId)
                || ParameterUtil.TJ_REGION_ID.equals(provinceId) || ParameterUtil.CQ_REGION_ID.equals(provinceId)) {
            //天津、上海、北京、重庆为直辖市,跳过省名称查询
            parseCityName();
        } else {
            parseProvinceName();
        }
    }

    /**
     * 获取省名称.<br>
     *
     */
    private void parseProvinceName() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("region_id", provinceId);
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getRegionInfoUrl(), maps,
                new LoadingDialogForHttp(activity), queryProvinceNameTag, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag queryProvinceNameTag = noHttpRequest.new HttpResultWithTag(activity) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Every request here is sent with tag 0, the only case this switch handles; other tags
            // are ignored.
            switch (requestTag) {
                case 0:
                    RegionInfoVO vo = JsonUtils.getJsonObject(result, RegionInfoVO.class);
                    if (vo != null) {
                        // The province name is stored before the city step starts, so it is in
                        // place when the district step reports.
                        provinceName = vo.getInfo().getRegion_name();
                        parseCityName();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            String msg = "";
            // The message is read and then dropped; the chain ends here and the listener is not
            // called.
            if (errorBean != null) {
                msg = errorBean.getMsg();
            }
        }
    };

    /**
     * 获取市名称.<br>
     *
     */
    private void parseCityName() {
        // For the four listed ids, the city name is set in code and no request is sent, so cityId
        // is not used on this path.
        if (ParameterUtil.BJ_REGION_ID.equals(provinceId)) {//北京
            cityName = "北京";
            parseDistrictName();
        } else if (ParameterUtil.SH_REGION_ID.equals(provinceId)) {//上海
            cityName = "上海";
            parseDistrictName();
        } else if (ParameterUtil.TJ_REGION_ID.equals(provinceId)) {//天 津
            cityName = "天津";
            parseDistrictName();
        } else if (ParameterUtil.CQ_REGION_ID.equals(provinceId)) {//重 庆
            cityName = "重庆";
            parseDistrictName();
        } else {
            // Other provinces look up cityId through the same endpoint as the province step.
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("region_id", cityId);
            noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getRegionInfoUrl(), maps,
                    new LoadingDialogForHttp(activity), queryCityNameTag, RequestMethod.GET);
        }
    }

    NoHttpRequest.HttpResultWithTag queryCityNameTag = noHttpRequest.new HttpResultWithTag(activity) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 0:
                    RegionInfoVO vo = JsonUtils.getJsonObject(result, RegionInfoVO.class);
                    if (vo != null) {
                        cityName = vo.getInfo().getRegion_name();
                        parseDistrictName();
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            String msg = "";
            if (errorBean != null) {
                msg = errorBean.getMsg();
            }
        }
    };

    /**
     * 获取区/县名称.<br>
     *
     */
    private void parseDistrictName() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("region_id", districtId);
        // The district step runs for every province, including the four listed ids.
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getRegionInfoUrl(), maps,
                new LoadingDialogForHttp(activity), queryDistrictNameTag, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag queryDistrictNameTag = noHttpRequest.new HttpResultWithTag(activity) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 0:
                    RegionInfoVO vo = JsonUtils.getJsonObject(result, RegionInfoVO.class);
                    if (vo != null) {
                        districtName = vo.getInfo().getRegion_name();
                        // Passes all four name fields as they stand; provinceName is only set when
                        // the province step ran.
                        listener.onFinishedCallback(provinceName, cityName, districtName, streetName);
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            String msg = "";
            if (errorBean != null) {
                msg = errorBean.getMsg();
            }
        }
    };

    /**
     * 获取街道名称.<br>
     *
     */
    private void parseStreetName() {
        // Same request shape as the other steps, with streetId as region_id and its own callback.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("region_id", streetId);
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getRegionInfoUrl(), maps,
                new LoadingDialogForHttp(activity), queryStreetNameTag, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag queryStreetNameTag = noHttpRequest.new HttpResultWithTag(activity) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 0:
                    RegionInfoVO vo = JsonUtils.getJsonObject(result, RegionInfoVO.class);
                    if (vo != null) {
                        // Like the district callback, reports all four names on success.
                        streetName = vo.getInfo().getRegion_name();
                        listener.onFinishedCallback(provinceName, cityName, districtName, streetName);
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            String msg = "";
            if (errorBean != null) {
                msg = errorBean.getMsg();
            }
        }
    };

    /**
     * Receives the resolved names; a step that did not run leaves its name as the field held it.
     */
    public interface OnFinishedListener {
        void onFinishedCallback(String provinceName, String cityName, String districtName, String streetName);
    }
}
