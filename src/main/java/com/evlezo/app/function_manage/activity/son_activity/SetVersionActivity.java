/*
 * About screen that shows the stored update time and the app version name, both read once in
 * onCreate.
 */
package com.evlezo.app.function_manage.activity.son_activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PreUtils;

public class SetVersionActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_version_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText(getString(R.string.app_about));
        TextView mUpdateTime=findViewById(R.id.updateTimeTV);
        // The value from PreUtils.getUpdateTime() is formatted by CommonUtil.timeStamp2Date as
        // year-month-day with 24-hour time.
        mUpdateTime.setText(CommonUtil.timeStamp2Date(PreUtils.getUpdateTime(),"yyyy-MM-dd HH:mm:ss"));
        TextView mVersionInfoTV = findViewById(R.id.mVersionInfoTV);
        // The version name is passed as the format argument of the app_info string resource.
        mVersionInfoTV.setText(getString(R.string.app_info, CommonUtil.getApplicationVersionName(this)));
    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
