/*
 * Shop settings screen. It shows the cache size and app version, clears the cache after a confirm
 * dialog, opens the about screen, and stores the order-sound switch. ButterKnife.bind routes the
 * three controls to clearCache, onVersionTV and orderMusic. mCacheSizeTV is filled on open and
 * refreshed after each clear.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.DataManager;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.widget_view.dialog.CustomDialog;

public class SetShopActivity extends BaseActivity {


    /**
     * Cache size label, written in onCreate and again after each confirmed clear.
     */
    private TextView mCacheSizeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_shop_layout);
        super.onCreate(savedInstanceState);
        // The switch shows the stored order-sound state; set before binding so no change is stored or rung.
        ((CompoundButton) findViewById(R.id.playCheckBox)).setChecked(PreUtils.isOrderMusic());
        ButterKnife.bind(this);
        mCacheSizeTV = (TextView) findViewById(R.id.cacheSizeTV);
        mCacheSizeTV.setText(getCacheSize());
        TextView mVersionTV = (TextView) findViewById(R.id.mVersionTV);
        mVersionTV.setText(CommonUtil.getApplicationVersionName(this));
        setShowToobarRightBtn(false);
        setToobarCenterText("设置");
    }

    @Override
    public void onSearchText(String text) {

    }

    /**
     * Falls back to 0KB when DataManager.getTotalCacheSize throws, logging the stack trace instead
     * of failing the screen.
     */
    private String getCacheSize() {
        String cacheSize = "0KB";
        try {
            cacheSize = DataManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /*
     * 确认后清除应用缓存并刷新缓存大小
     */
    @Optional
    @OnClick(R.id.clearCacheLayout)
    public void clearCache() {
        CustomDialog.showLogoutDialog(this, getString(R.string.clear_cache_msg), true,
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the dialog button tagged ok clears the cache; any other tap leaves
                        // it alone. The size is re-read afterward rather than set to zero, so the
                        // label shows whatever remains.
                        if ("ok".equals(v.getTag())) {
                            DataManager.clearAllCache(SetShopActivity.this);
                            mCacheSizeTV.setText(getCacheSize());

                        }
                    }
                });
    }


    @Optional
    @OnClick(R.id.versionLayout)
    public void onVersionTV() {
        // Opens SetVersionActivity with request code 2.
        Intent mIntent = new Intent(this, SetVersionActivity.class);
        startActivityForResult(mIntent, 2);
    }

    @Optional
    @OnCheckedChanged(R.id.playCheckBox)
    public void orderMusic(boolean isChecked) {
        // Saves the switch under SWITCH_MUSIC on every change. Turning it on also plays the
        // default notification sound as a preview; turning it off plays nothing.
        PreUtils.putValue("SWITCH_MUSIC",isChecked);
        if (isChecked){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }
    }

    @Override
    public void rightBtnOnClick() {

    }
}
