/*
 * Splash screen that shows the logo and, after a two-second countdown, routes once. It goes to the
 * guide page when the "first_install" flag is false, otherwise to the main screen if a login token
 * and cached user info both exist, otherwise to login. Back pressed twice within two seconds
 * closes it, and the timer is cancelled in `onDestroy`.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import bean.Contacts;
import bean.UserInfoBean;

import com.bumptech.glide.Glide;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;

import manager.DataManager;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

    private ImageView image_splash_logo;

    private TimeCount timeCount;


    @Override
    protected void initEventAndData() {

        image_splash_logo = findViewById(R.id.image_splash_logo);

        Glide.with(this).load(R.mipmap.splash_logo).into(image_splash_logo);


        // Runs for 2000 ms with 1000 ms ticks. `onTick` is empty, so only `onFinish` matters.
        timeCount = new TimeCount(2000, 1000);
        timeCount.start();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // `exitTime` starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms of it finishes the activity.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops `onFinish` from launching another screen after this one is gone.
        timeCount.cancel();
    }

    /**
     * 判断用户是否处于登录状态
     *
     * @return isLoggin（真or假）
     */
    @Override
    public boolean isLogin() {

        String loginToken = Contacts.LOGIN_TOKEN;
        UserInfoBean userInfo = DataManager.getInstance().getUserInfo();

        // Both conditions must hold: a non-empty token alone, or user info alone, counts as logged
        // out.
        return (!TextUtils.isEmpty(loginToken) && userInfo != null);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发

            //1.判断用户是否是第一次安装APP
            boolean isFirstInstall = DataManager.getInstance().decodeBoolean("first_install");
            // A false flag is treated as a first install and sends the user to the guide. Every
            // branch finishes the splash after starting the next screen.
            if (!isFirstInstall) {
                //用户第一次安装APP则进入引导页
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                finish();
            } else {
                //2.判断用户是否处于登录状态
                if (isLogin()) {
                    //2.1.已登录→进入首页
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    //2.2.未登录→进入登录页
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

        }
    }
}
