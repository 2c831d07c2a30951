/*
 * Lets the user choose at most one of their own pictures or videos as a red-envelope item and send
 * that choice, with an amount, to the server. The "type" extra sets the mode: "1" keeps pictures
 * of type 1, "0" keeps those of type 2, and any other value keeps none and only changes the
 * labels. initEventAndData fills mDates, pre-checks items already flagged and wires the grid. The
 * sure button opens the amount dialog, and the dialog's own sure button calls setRedPhoto with the
 * item at mPosition. mPosition is the index shared by the grid clicks, the sure check and the
 * request.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.RedPicuresAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PicturesBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPhotoActivity extends BaseActivity {

    private RedPicuresAdapter mAdapter;
    /**
     * Index of the last clicked item, or else the first pre-checked one. It stays 0 when nothing
     * is pre-checked, so the sure check then tests the first item.
     */
    private int mPosition;
    //0:红包视频。1：红包照片。其他：背景照片
    private String type;

    @Override
    protected int getLayout() {
        return R.layout.activity_red_photo;
    }

    @Override
    protected void initEventAndData() {
        TextView tips = findViewById(R.id.tips);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // A missing extra becomes an empty list, so the filtering loops below simply add nothing.
        ArrayList<PicturesBean> data = (ArrayList<PicturesBean>) intent.getSerializableExtra("data");
        if (data == null) {
            data = new ArrayList<>();
        }
        TextView title = findViewById(R.id.title);
        if ("1".equals(type)) {
            title.setText("红包照片");
            for (int i = 0; i < data.size(); i++) {
                PicturesBean picture = data.get(i);
                // Only type 1 items belong in photo mode. A redEnvelope value of "1" marks the
                // current choice, so that item starts checked.
                if (picture.getType() == 1) {
                    if ("1".equals(picture.getRedEnvelope())) {
                        picture.setCheck(true);
                    }
                    mDates.add(picture);
                }
            }
            tips.setText("最多可以选择一张照片作为红包照片");
        } else if ("0".equals(type)) {
            title.setText("红包视频");
            for (int i = 0; i < data.size(); i++) {
                PicturesBean picture = data.get(i);
                // Video mode keeps only type 2 items and pre-checks the current choice the same
                // way.
                if (picture.getType() == 2) {
                    if ("1".equals(picture.getRedEnvelope())) {
                        picture.setCheck(true);
                    }
                    mDates.add(picture);
                }
            }
            tips.setText("最多可以选择一个视频作为红包视频");
        } else {
            title.setText("背景照片");
            tips.setText("最多可以选择一个照片作为背景照片");
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = "照片";
                // The toast label is "视频" only in mode "0". Photo mode and background mode both
                // use "照片".
                if (!("1".equals(type))) {
                    if ("0".equals(type)) {
                        text = "视频";
                    }
                }
                // This empty check must run before get(mPosition), which would otherwise index
                // into an empty list.
                if (mAdapter.getData().size() == 0) {
                    ToastUtils.showShortToast(mContext, "请先上传" + text);
                    return;
                }
                // mPosition still points at an item the user has just unchecked, so in that case
                // this branch asks the user to make a choice instead of opening the dialog.
                if (mAdapter.getData().get(mPosition).isCheck()) {
                    createPayMoneyDialog();
                } else {
                    ToastUtils.showShortToast(mContext, "请选择红包" + text);
                    return;
                }
            }
        });
        // Picks the first checked item. break keeps the earliest one if the incoming data flagged
        // several.
        for (int i = 0; i < mDates.size(); i++) {
            if (mDates.get(i).isCheck()) {
                mPosition = i;
                break;
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new RedPicuresAdapter(mDates);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<PicturesBean> data = mAdapter.getData();
                // Toggles the tapped item and clears all others, so at most one item is checked.
                // Example: item 0 is checked and the user taps 2, so 0 turns off and 2 turns on.
                // Tapping 2 again leaves none checked, while mPosition stays 2.
                mPosition = position;
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        if (data.get(i).isCheck()) {
                            data.get(i).setCheck(false);
                        } else {
                            data.get(i).setCheck(true);
                        }
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                // Redraws the whole grid because up to two items change state with one tap.
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the amount from the dialog's field, so payMoneyDialog must already be built. In the
     * shown code, only the dialog's sure button calls this method. The amount is sent as typed
     * text, with no check here.
     */
    public void setRedPhoto(String id) {
        EditText text = payMoneyDialog.getView(R.id.money);
        Map<String, String> map = new HashMap<>();
        map.put("photoId", id);
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("status", "1");
        map.put("amount", text.getText().toString());
        // Only mode "0" uses the video endpoint. Every other mode, including background mode, uses
        // the photo endpoint.
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10" + (("0".equals(type) ? "/dating/app/my/setEnvelopeVideo" : "/dating/app/my/setEnvelopePhoto")))
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();
                        ToastUtils.showShortToast(mContext, "设置成功");
                        // The screen stays open after a success. Only the toast and
                        // handleRefreshResponse run.
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Built on first use and then reused for every later show.
     */
    private CustomDialog payMoneyDialog;

    private void createPayMoneyDialog() {
        // Building the dialog only once means its click handlers and dismiss listener are attached
        // only once.
        if (payMoneyDialog == null) {
            payMoneyDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0).heightdp(187)
                    .cancelTouchout(true)
                    .view(R.layout.create_pay_money_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payMoneyDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing first fires the dismiss listener, which clears the dimmed
                            // background before the request starts.
                            payMoneyDialog.dismiss();
                            List<PicturesBean> data = mAdapter.getData();
                            // Uses whichever index mPosition holds at the moment of the tap.
                            setRedPhoto(data.get(mPosition).getId());
                        }
                    }).build();
            // This pairs with setPopupWindowBg below. Any dismissal, whether from cancel, sure or
            // a touch outside, restores the window background.
            payMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WindowsHelper.hidePopupWindowBg(RedPhotoActivity.this);
                }
            });
        }
        // The title is set on every show, not only when the dialog is built.
        TextView title = payMoneyDialog.getView(R.id.title);
        if ("1".equals(type)) {
            title.setText("设置红包照片金额");
        } else if ("0".equals(type)) {
            title.setText("设置红包视频金额");
        } else {
            title.setText("设置背景照片");
        }
        WindowsHelper.setPopupWindowBg(this);
        payMoneyDialog.show();
    }

    /**
     * The field initializer runs at construction, before initEventAndData, so the list exists when
     * it is filled and handed to the adapter, even though it is declared last.
     */
    private ArrayList<PicturesBean> mDates = new ArrayList<>();
}
