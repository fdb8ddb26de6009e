/*
 * Initializes app-wide services once per process: it stores a static reference to itself, sets up
 * NoHttp and PreUtils, and hands out a single lazily created Volley queue.
 */
package com.evlezo.app.home.activity;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.evlezo.app.utils.PreUtils;
import com.yolanda.nohttp.NoHttp;

public class SellerApplication extends Application{
    /**
     * Assigned in onCreate, so getInstence returns null before the application has been created.
     */
    public static  SellerApplication instence;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instence =  this;
        NoHttp.initialize(this);
        PreUtils.initSharedPres();
    }

    public static SellerApplication getInstence(){
        return instence;
    }

    /** The app's one Volley queue (started once, its dispatcher threads shared by every screen and adapter). */
    public RequestQueue getRequestQueue() {
        // Created on first call and reused after that.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
