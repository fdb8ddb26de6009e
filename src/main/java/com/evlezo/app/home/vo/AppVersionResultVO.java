/*
 * App version reply: BaseBean plus an info object with version code and name, intro text, download
 * url, the is_must flag and update time. All of these are Strings, so callers must parse
 * version_code themselves before comparing versions. info is null when absent.
 */
package com.evlezo.app.home.vo;

/**
 * APP版本信息
 */
public class AppVersionResultVO extends BaseBean {
    private AppVersionVO info;

    public AppVersionVO getInfo() {
        return info;
    }

    /**
     * Static nested, so it can be created without an enclosing AppVersionResultVO.
     */
    public static class AppVersionVO {
        private String version_code;
        private String version_name;
        private String intro;
        private String url;
        private String is_must;
        private String update_time;

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getIntro() {
            return intro;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_must() {
            return is_must;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
