/*
 * Shows one of the user's own pictures with a checkbox for its destroy-by-read setting. Clicking
 * the checkbox posts the new checked state ("1" or "0") with the photo id. setNeedDate must supply
 * the bean before the view is built, since initEventAndData reads it.
 */
package com.zenlerix.money.mimi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PicturesBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PhotosFragment extends BaseFragment {

    private PicturesBean dates;
    private CheckBox mCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_photo;
    }

    @Override
    protected void initEventAndData() {
        ImageView picture = mView.findViewById(R.id.img);
        ImageLoader.load(mContext, dates.getImgPath(), picture);
        mCheckBox = mView.findViewById(R.id.checkbox);
        // The checkbox starts checked only when destroyByRead is exactly "1".
        boolean isBurn = dates.getDestroyByRead().equals("1");
        mCheckBox.setChecked(isBurn);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYuehouJf();
            }
        });

    }

    public void setNeedDate(PicturesBean bean) {
        this.dates = bean;
    }

    /**
     * The CheckBox has already toggled when its click listener runs, so isChecked here is the new
     * state that gets sent. The view is not reverted if the request fails.
     */
    public void setYuehouJf() {
        String status = "0";
        if (mCheckBox.isChecked()) {
            status = "1";
        } else {
            status = "0";
        }
        Map params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("photoId", dates.getId());
        params.put("status", status);
        OkGo.<BaseResult<PicturesBean>>post("https://203.0.113.10/dating/app/my/setDestroyByRead").tag(this)//
                .params(params)//
                .execute(new DialogCallback<BaseResult<PicturesBean>>(mActivity) {

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<BaseResult<PicturesBean>> response) {
                                 handleRefreshResponse(response);
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<BaseResult<PicturesBean>> response) {
                                 handleError(response);
                             }

                         }
                );

    }

    /**
     * Concatenation returns the id as a String whatever its declared type.
     */
    public String getPictureId() {
        return dates.getId() + "";
    }
}
