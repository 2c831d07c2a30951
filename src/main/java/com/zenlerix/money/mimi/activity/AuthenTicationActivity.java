/*
 * Shows two verification rows with their state labels, and opens the matching verification screen
 * only when that check is not done yet. All state comes from DataManager's stored user. It is read
 * again in onResume and again on each click, so a change saved by a verification screen appears
 * after returning here.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.utils.ToastUtils;

import bean.UserInfoBean;
import manager.DataManager;

/**
 * 认证中心: real-person check (RealPersonRecognitionActivity) and, for women, goddess verification
 * (NvShenRenZhengActivity). States come from the stored user and are re-read on every resume.
 */
public class AuthenTicationActivity extends BaseActivity implements View.OnClickListener {

    private TextView mRealState;
    private TextView mNvShenState;

    @Override
    protected int getLayout() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initEventAndData() {
        mRealState = findViewById(R.id.realPersonState);
        mNvShenState = findViewById(R.id.nvshenState);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.realPerson).setOnClickListener(this);
        findViewById(R.id.nvshen).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoBean user = DataManager.getInstance().getUserInfo();
        // If the stored user is null, the goddess row is hidden, and the checks below mark both
        // rows "去认证".
        findViewById(R.id.nvshen).setVisibility(user != null && "F".equals(user.getSex()) ? View.VISIBLE : View.GONE);
        mRealState.setText(isRealPerson() ? "已认证" : "去认证");
        mNvShenState.setText(isNvShen() ? "已认证" : "去认证");
    }

    private boolean isRealPerson() {
        UserInfoBean user = DataManager.getInstance().getUserInfo();
        // Only the exact string "1" counts as done; null, "0" or any other value leaves the row
        // open.
        return user != null && "1".equals(user.getRealPersonAuth());
    }

    private boolean isNvShen() {
        UserInfoBean user = DataManager.getInstance().getUserInfo();
        return user != null && "1".equals(user.getGoddessAuth());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.realPerson:
                // The state is checked again at click time instead of read from the label, so the
                // decision follows the stored user even if it changed after onResume.
                if (isRealPerson()) {
                    ToastUtils.showShortToast(this, "已完成真人认证");
                } else {
                    startActivity(new Intent(this, RealPersonRecognitionActivity.class));
                }
                break;
            case R.id.nvshen:
                if (isNvShen()) {
                    ToastUtils.showShortToast(this, "已完成女神认证");
                } else {
                    startActivity(new Intent(this, NvShenRenZhengActivity.class));
                }
                break;
        }
    }
}
