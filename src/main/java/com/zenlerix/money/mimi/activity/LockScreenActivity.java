/*
 * Lets the user set a gesture unlock pattern by drawing it twice on a LocusPassWordView. The
 * counter num tracks which draw is expected. The first pattern is held, the second is compared
 * with it, and a match is saved to DataManager under the "password" key. Drawings that are too
 * short only show a warning and do not move to the next step.
 */
package com.zenlerix.money.mimi.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.GesturesUnlockView.LocusPassWordView;

import manager.DataManager;

public class LockScreenActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_tishi;
    private LocusPassWordView sudoko;
    /**
     * Draw step, 1 or 2; both outcomes of the second draw set it back to 1, so the next draw
     * starts over.
     */
    private int num = 1;
    private String password_first = "";
    private String password_two = "";

    @Override
    protected void initEventAndData() {
        text_tishi = findViewById(R.id.text_tishi);
        findViewById(R.id.back).setOnClickListener(this);
        sudoko = findViewById(R.id.sudoko);
        sudoko.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                // The drawn lines are cleared for every completed pattern, before the step logic
                // runs.
                sudoko.clearPassword(500);
                if (num > 2) {
                    return;
                }
                if (num == 1) {
                    password_first = mPassword;
                    text_tishi.setText("请再次绘制手势密码");
                    text_tishi.setTextColor(Color.parseColor("#ff348bd2"));
                } else if (num == 2) {
                    text_tishi.setText("设置成功");
                    text_tishi.setTextColor(Color.parseColor("#ff348bd2"));
                    password_two = mPassword;
                    // Equal strings are saved as the password; otherwise nothing is stored and the
                    // next draw becomes a new first pattern.
                    if (password_first.equals(password_two)) {
                        text_tishi.setText("设置成功");
                        text_tishi.setTextColor(Color.parseColor("#9B35FF"));
                        text_tishi.setTextColor(Color.parseColor("#ff348bd2"));
                        num = 1;
                        ToastUtils.showShortToast(LockScreenActivity.this, "设置成功");
                        DataManager.getInstance().encodeString("password", password_two);
                    } else {
                        text_tishi.setText("2次密码设置不一样请重新设置");
                        text_tishi.setTextColor(Color.parseColor("#fff02928"));
                        num = 1;
                    }
                    return;
                }
                num++;
            }
        });
        sudoko.setOnCompleteErroListener(new LocusPassWordView.OnCompleteErroListener() {
            @Override
            public void onCompleteErro() {
                // num keeps its value, so after a drawing that is too short the user retries the
                // same step.
                if (num == 1) {
                    num = 1;
                } else if (num == 2) {
                    num = 2;
                }
                text_tishi.setText("请至少链接四个点");
                text_tishi.setTextColor(Color.parseColor("#fff02928"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_lock_screen;
    }
}
