/*
 * Shows one photo from a PicturesBean together with a checkbox for its destroy-by-read setting,
 * and posts the new setting to the server each time the checkbox is clicked. The bean must be
 * supplied through setNeedDate before the view is set up, because initEventAndData, setYuehouJf
 * and getPictureId all read it.
 */
package com.zenlerix.money.mimi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PicturesBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class LookPictureDetailFragment extends BaseFragment {
    private PicturesBean dates;
    private CheckBox mCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_look_picture;
    }

    @Override
    protected void initEventAndData() {
        ImageView imageView = mView.findViewById(R.id.img);
        ImageLoader.load(mContext,dates.getImgPath(),imageView);
        mCheckBox = mView.findViewById(R.id.checkbox);
        // Only the string "1" checks the box; any other value leaves it unchecked, and a null
        // value would throw here.
        boolean isBurn = dates.getDestroyByRead().equals("1");
        mCheckBox.setChecked(isBurn);
        // A CheckBox toggles itself before its click listener runs, so setYuehouJf reads the state
        // the user just chose.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYuehouJf();
            }
        });
    }

    public void setNeedDate(PicturesBean bean){
         this.dates=bean;
    }
    /**
     * 设置阅后即焚
     *
     */
    public void setYuehouJf() {
        // Checked is sent as "1" and unchecked as "0", matching the way the box was initialised
        // from the bean.
        String status = mCheckBox.isChecked() ? "1" : "0";
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("photoId", dates.getId());
        map.put("status", status);
        OkGo.<BaseResult<PicturesBean>>post("https://203.0.113.10/dating/app/my/setDestroyByRead")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<PicturesBean>>(mActivity) {

                    @Override
                    public void onSuccess(Response<BaseResult<PicturesBean>> response) {
                        LookPictureDetailFragment.this.handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<PicturesBean>> response) {
                        LookPictureDetailFragment.this.handleError(response);
                    }

                });
    }

    /**
     * Returns the bean's id as text; the concatenation turns a null id into "null".
     */
    public String getPictureId(){
        return dates.getId()+"";
    }
}
