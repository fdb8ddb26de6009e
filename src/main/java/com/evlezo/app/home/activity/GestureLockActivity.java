/*
 * Screen for setting, checking and resetting a gesture password drawn on a GestureLockViewGroup.
 * onCreate registers three callbacks on that view: match results, first-time setting steps, and a
 * wrong-input limit of 3. A correct match either opens HomeActivity or, after the reset link was
 * tapped, removes the stored password so a new one can be drawn. The isReset flag carries reset
 * mode from the reset click to the next match result, and the page extra decides where a newly set
 * password leads.
 */
package com.evlezo.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.gesturelock.GestureLockViewGroup;
import com.evlezo.app.gesturelock.listener.GestureEventListener;
import com.evlezo.app.gesturelock.listener.GesturePasswordSettingListener;
import com.evlezo.app.gesturelock.listener.GestureUnmatchedExceedListener;
import com.evlezo.app.utils.CommonFlag;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PopupUtils;

public class GestureLockActivity extends Activity
{
    @BindView(R.id.tv_state)
    TextView mGestureStateTV;
    private GestureLockViewGroup mGestureLockViewGroup;
    /*是否重置手势密码*/
    private boolean isReset = false;
    /**
     * Page extra from the launching intent, -1 when absent; only onSuccess reads it, to choose
     * between finishing and opening HomeActivity.
     */
    private int mPage = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_view_layout);
        CommonUtil.setWindowStatusBarColor(this, R.color.theme_background_color);
        // Must run before setGestureWhenNoSet, which writes to the bound status text.
        ButterKnife.bind(this);
        initGesture();
        setGestureWhenNoSet();//设置默认的手势状态
        mPage = getIntent().getIntExtra("page", -1);
    }

    @Optional
    @OnClick(R.id.tv_reset)
    public void onClearPwd()
    {
        // Reset mode makes the next correct match clear the stored password instead of unlocking.
        isReset = true;
        mGestureStateTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mGestureStateTV.setText("请输入原手势密码");
        mGestureLockViewGroup.resetView();
    }

    /**
     * 手势界面的初始化过程
     */
    private void initGesture()
    {
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.gesturelock);
        gestureEventListener();//手势界面用户交互接收监听器
        gesturePasswordSettingListener();//用户第一个绘制手势密码的监听器
        gestureRetryLimitListener();//手势密码输入错误限制超过最大次数监听器
    }

    /**
     * 手势界面用户交互接收监听器
     */
    private void gestureEventListener()
    {
        mGestureLockViewGroup.setGestureEventListener(new GestureEventListener() {
            @Override
            public void onGestureEvent(boolean matched)
            {
                // A wrong drawing only shows red error text; the activity stays open.
                if (!matched) {
                    mGestureStateTV.setTextColor(Color.RED);
                    mGestureStateTV.setText("手势密码错误");
                } else {
                    //手势输入正确
                    if (isReset) {
                        // The flag is cleared before removing the password.
                        isReset = false;
                        Toast.makeText(GestureLockActivity.this, "重置成功!", Toast.LENGTH_SHORT).show();
                        // Removes the stored password and resets the view; the screen stays for
                        // drawing the new password, which onSuccess then handles by page.
                        resetGesturePattern();
                    } else {
                        // On a normal unlock, the status text confirms the match, HomeActivity
                        // opens, and finish keeps back from returning to the lock screen.
                        mGestureStateTV.setTextColor(getResources().getColor(R.color.gray_color_three));
                        mGestureStateTV.setText("手势密码正确");
                        PopupUtils.showToast(GestureLockActivity.this, "手势密码登录成功!");
                        Intent mIntent = new Intent();
                        mIntent.setClass(GestureLockActivity.this, HomeActivity.class);
                        startActivity(mIntent);
                        GestureLockActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * 用户第一次设置手势密码的监听器
     */
    private void gesturePasswordSettingListener()
    {
        mGestureLockViewGroup.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
            @Override
            public boolean onFirstInputComplete(int count)
            {
                // At least 4 points are required: count 4 returns true with the redraw prompt,
                // while count 3 returns false with a red error.
                if (count > 3) {
                    mGestureStateTV.setTextColor(getResources().getColor(R.color.gray_color_three));
                    mGestureStateTV.setText("再次绘制手势密码");
                    return true;
                } else {
                    mGestureStateTV.setTextColor(Color.RED);
                    mGestureStateTV.setText("最少连接4个点，请重新输入!");
                    return false;
                }
            }

            @Override
            public void onSuccess()
            {
                mGestureStateTV.setText("请输入手势密码解锁!");
                mGestureStateTV.setTextColor(getResources().getColor(R.color.gray_color_three));
                // When opened from the user center (page equals USER_CENTER_FLAG), the activity
                // just finishes back to the caller; any other page value opens HomeActivity as a
                // login.
                if (CommonFlag.USER_CENTER_FLAG == mPage) {
                    PopupUtils.showToast(GestureLockActivity.this, "密码设置成功!");
                    finish();
                } else {
                    PopupUtils.showToast(GestureLockActivity.this, "手势密码登录成功!");
                    Intent mIntent = new Intent();
                    mIntent.setClass(GestureLockActivity.this, HomeActivity.class);
                    startActivity(mIntent);
                    GestureLockActivity.this.finish();
                }
            }

            @Override
            public void onFail()
            {
                mGestureStateTV.setTextColor(Color.RED);
                mGestureStateTV.setText("与上一次绘制不一致，请重新绘制");
            }
        });
    }

    /**
     * 手势密码输入错误限制超过最大次数监听器
     */
    private void gestureRetryLimitListener()
    {
        // Limit of 3 wrong inputs; once exceeded, this activity only shows a red warning.
        mGestureLockViewGroup.setGestureUnmatchedExceedListener(3, new GestureUnmatchedExceedListener() {
            @Override
            public void onUnmatchedExceedBoundary()
            {
                mGestureStateTV.setTextColor(Color.RED);
                mGestureStateTV.setText("错误次数过多，请稍后再试!");
            }
        });
    }

    /**
     * 设置默认的手势提示文本
     */
    private void setGestureWhenNoSet()
    {
        // Runs only when no password is stored; otherwise the status text is left unchanged.
        if (!mGestureLockViewGroup.isSetPassword()) {
            mGestureStateTV.setTextColor(getResources().getColor(R.color.gray_color_three));
            mGestureStateTV.setText("绘制手势密码");
        }
    }


    /**
     * 重置手势密码，用户可进行再次设置手势密码
     */
    private void resetGesturePattern()
    {
        // Removal comes before setGestureWhenNoSet so its check sees no stored password and shows
        // the drawing prompt.
        mGestureLockViewGroup.removePassword();
        setGestureWhenNoSet();
        mGestureLockViewGroup.resetView();
    }
}
