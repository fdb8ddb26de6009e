/*
 * Shows the first-launch guide screen, whose single button records the flag and moves on to
 * LoginActivity.
 */
package com.evlezo.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evlezo.app.R;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PreUtils;

/**
 * 首次启动引导页
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Tints the status bar with the theme background colour.
        CommonUtil.setWindowStatusBarColor(this, R.color.theme_background_color);
        findViewById(R.id.mExperienceButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 引导只显示一次
                PreUtils.putValue(PreUtils.IS_FIRST, false);
                Intent mIntent = new Intent();
                mIntent.setClass(GuideActivity.this, LoginActivity.class);
                startActivity(mIntent);
                // Finishing here keeps back from the login screen from returning to the guide.
                finish();
            }
        });
    }
}
