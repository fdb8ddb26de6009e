/*
 * Shows a two-second fade-in of the splash image and then routes to the next screen. First
 * launches go to the guide, users with a saved gesture password go to the gesture lock, and
 * everyone else goes to login.
 */
package com.evlezo.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.utils.CommonFlag;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PreUtils;

/**
 * Description 启动页
 */
public class SplashActivity extends Activity {
    @BindView(R.id.img)
    ImageView mImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        CommonUtil.setWindowStatusBarColor(this, R.color.theme_background_color);
        ButterKnife.bind(this);

        initAnmi();
    }


    private void initAnmi() {
        // Opacity goes from 0 to 1 over 2000 ms, and fillAfter keeps the image fully visible once
        // the animation ends.
        AlphaAnimation anm = new AlphaAnimation(0.0f, 1.0f);
        anm.setDuration(2000);
        anm.setFillAfter(true);

        anm.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next screen opens only when the animation finishes, so the splash always
                // lasts the full duration.
                jumpToNextPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mImageView.startAnimation(anm);
    }

    private void jumpToNextPage() {
        boolean isFirst = PreUtils.isFirst();
        Intent mIntent = new Intent();
        // isFirst takes priority: while it is true, the gesture password is not even read.
        if (isFirst) {
            mIntent.setClass(this, GuideActivity.class);
        } else {
            String pwd = PreUtils.getGesturePwd();
            if (!TextUtils.isEmpty(pwd)) {
                mIntent.setClass(this, GestureLockActivity.class);
                // The page extra tells GestureLockActivity that it was opened for login.
                mIntent.putExtra("page",CommonFlag.GESTURE_LOCK_LOGIN_FLAG);
            } else {
                mIntent.setClass(this, LoginActivity.class);
            }
        }

        startActivity(mIntent);
        // Finishing the splash removes it from the back stack, so Back does not return to it.
        finish();
    }
}
