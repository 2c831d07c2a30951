/*
 * Edits the remark name and description that the user keeps for another user. initEventAndData
 * reads the userId and any existing remark from the intent extras, prefills the two fields and
 * wires the save button to saveRemarks. saveRemarks posts both field values with the login token
 * and closes the screen once the request succeeds.
 */
package com.zenlerix.money.mimi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RemarksActivity extends BaseActivity {

    private EditText beizhu;
    private EditText miaoshu;

    @Override
    protected int getLayout() {
        return R.layout.activity_remarks;
    }

    @Override
    protected void initEventAndData() {
        // The save listener captures userId as it is here. It is never checked for null or empty.
        String userId = getIntent().getStringExtra("userId");
        String remarkName = getIntent().getStringExtra("remarkName");
        String remarkDescription = getIntent().getStringExtra("remarkDescription");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRemarks(userId);
            }
        });

        beizhu = findViewById(R.id.beizhu);
        // Only non-empty extras prefill a field. A null or "" extra leaves the field at its layout
        // default.
        if (!TextUtils.isEmpty(remarkName)) {
            beizhu.setText(remarkName);
        }
        miaoshu = findViewById(R.id.miaoshu);
        if (!TextUtils.isEmpty(remarkDescription)) {
            miaoshu.setText(remarkDescription);
        }
    }

    public void saveRemarks(String userId) {
        Map<String, String> map = new HashMap<>();
        // String concatenation turns a missing userId into the text "null" rather than leaving the
        // value out.
        map.put("userId", "" + userId);
        map.put("token", Contacts.LOGIN_TOKEN);
        // Both fields are sent as typed, even when empty, so clearing a field sends an empty
        // value.
        map.put("description", miaoshu.getText().toString());
        map.put("name", beizhu.getText().toString());
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/index/setRemark")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        ToastUtils.showShortToast(RemarksActivity.this, "设置成功");
                        // finish only schedules the close, so handleRefreshResponse still runs. On
                        // error the screen stays open with the user's edits intact.
                        finish();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }
}
