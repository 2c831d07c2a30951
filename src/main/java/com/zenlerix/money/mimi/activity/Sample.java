/*
 * Holds request templates that show the pattern the activities follow. Each one makes a POST
 * tagged with the activity, sends the map as form parameters, and uses a DialogCallback that hands
 * successes to handleRefreshResponse and failures to handleError. One template parses a bare
 * BaseResult; the other parses a BaseResult carrying a UserInfoBean.
 */
package com.zenlerix.money.mimi.activity;

import bean.UserInfoBean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.listener.DialogCallback;

import java.util.Map;

public class Sample extends BaseActivity {
    private void initDate(String url, Map<String, String> map) {
        // The raw BaseResult type fits endpoints whose payload is not read, only passed to
        // handleRefreshResponse.
        OkGo.<BaseResult>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult>(this){
                    @Override
                    public void onSuccess(Response<BaseResult> response) {
                        final BaseResult body = response.body();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult> response) {
                        handleError(response);
                    }
                });
    }
    private void loginDate(String url, Map<String, String> map) {
        OkGo.<BaseResult<UserInfoBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this){
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        final BaseResult<UserInfoBean> body = response.body();
                        // Success is judged here by getCode equalling BaseResult.OK.
                        // handleRefreshResponse runs whether or not the check passes.
                        if (body.getCode()==BaseResult.OK) {
                            final UserInfoBean data = body.getData();
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initEventAndData() {

    }


}
