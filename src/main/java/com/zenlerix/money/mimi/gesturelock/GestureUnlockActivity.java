/*
 * Reuses the lock-screen layout with its back button hidden and checks each drawn pattern against
 * the stored one. A match finishes the activity. A mismatch or a too-short pattern shows an error
 * hint and lets the user draw again.
 */
package com.zenlerix.money.mimi.gesturelock;

import android.graphics.Color;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.view.GesturesUnlockView.LocusPassWordView;

import manager.DataManager;

/**
 * The lock screen shown over the app when a gesture is set: the drawn gesture must match the stored one.
 */
public class GestureUnlockActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void initEventAndData() {
        TextView tishi = findViewById(R.id.text_tishi);
        tishi.setText("请绘制手势密码");
        findViewById(R.id.back).setVisibility(android.view.View.GONE);
        LocusPassWordView sudoko = findViewById(R.id.sudoko);
        sudoko.setOnCompleteListener(password -> {
            // Clears the drawn pattern after 500 ms whatever the result, so the next try starts on
            // an empty grid.
            sudoko.clearPassword(500);
            if (password.equals(DataManager.getInstance().decodeString(GestureUnlock.KEY_PASSWORD))) {
                finish();
            } else {
                tishi.setText("手势密码错误，请重新绘制");
                tishi.setTextColor(Color.parseColor("#fff02928"));
            }
        });
        sudoko.setOnCompleteErroListener(() -> {
            tishi.setText("请至少链接四个点");
            tishi.setTextColor(Color.parseColor("#fff02928"));
        });
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of closing the lock, so the screen
        // behind stays covered.
        moveTaskToBack(true);
    }
}
