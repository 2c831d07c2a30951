package com.zenlerix.money.mimi.utils;

import com.lzy.okgo.OkGo;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.CommonApiBean;
import com.zenlerix.money.mimi.listener.DialogCallback;

import java.util.Map;

/**
 * Posts the shared option lists (/dating/app/commonUse/listHeight, listRegion, ...) to the app server.
 */
public class CommonApi {

    private static final String BASE_URL = "https://203.0.113.10";
    private static final CommonApi INSTANCE = new CommonApi();

    public static CommonApi getInstance() {
        return INSTANCE;
    }

    /** path is the full server path, e.g. "/dating/app/commonUse/listHeight". */
    public void getCommonApi(String path, Map<String, String> params, DialogCallback<BaseResult<CommonApiBean>> callback) {
        OkGo.<BaseResult<CommonApiBean>>post(BASE_URL + path)
                .tag(this)
                .params(params)
                .execute(callback);
    }
}
