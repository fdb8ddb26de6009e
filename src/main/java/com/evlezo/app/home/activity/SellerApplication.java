package com.evlezo.app.home.activity;

import android.app.Application;

import com.evlezo.app.utils.PreUtils;
import com.yolanda.nohttp.NoHttp;

public class SellerApplication extends Application{
    public static  SellerApplication instence;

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
}
