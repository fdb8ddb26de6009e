/*
 * Holds the server domain and returns the image base URL from PreUtils.getOssUrl on every call.
 */
package com.evlezo.app.utils;

public class ConfigUtil {
	public static final String CURRENT_SERVER_DOMAIN_NAME = "http://www.shop.example";

    public static String getImageUrl() {
        return PreUtils.getOssUrl();
    }
}
