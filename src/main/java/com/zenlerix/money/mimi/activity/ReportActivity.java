/*
 * Files a report against the object given by the "objectId" and "type" extras. The user picks one
 * of four fixed reasons, adds free text and can attach pictures or videos from the gallery. Saving
 * runs in two steps: uploadPhotos first uploads any picked files and turns the returned values
 * into a comma-separated string, then saveReport posts the report with that string. When there is
 * nothing to upload, saveReport is called directly. The evidence list zhengjus holds the picked
 * items ahead of one placeholder entry, and only entries given type 1 count as files.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.LiyouAdapter;
import com.zenlerix.money.mimi.adapter.ZhengjuAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.bean.ReasonBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {


    private String type;
    private String objectId;
    private EditText mBuchong;
    private int liyouPosition;
    /**
     * Holds the four fixed reasons built in initEventAndData. liyouPosition indexes into this
     * list, and its default of 0 matches the first reason, which starts checked.
     */
    private List<ReasonBean> reasons = new ArrayList<>();
    private ZhengjuAdapter zhengjuAdapter;
    /**
     * Picked evidence, newest first, followed by one placeholder entry that is never given a path
     * or type 1 here.
     */
    private List<ReasonBean> zhengjus = new ArrayList<>();
    /**
     * Replaced by each new gallery result. Across picks, items build up in zhengjus, not here.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Pan mode shifts the window so a focused field stays visible when the soft keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_report;
    }

    @Override
    protected void initEventAndData() {
        objectId = getIntent().getStringExtra("objectId");
        type = getIntent().getStringExtra("type");
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPhotos();
            }
        });
        ReasonBean reasonBean = new ReasonBean();
        reasonBean.setTitle("发广告");
        // Starts checked so that a reason is already chosen even if the user never taps the list.
        reasonBean.setCheck(true);
        reasons.add(reasonBean);
        reasonBean = new ReasonBean();
        reasonBean.setTitle("骚扰/谩骂/不文明聊天");
        reasons.add(reasonBean);
        reasonBean = new ReasonBean();
        reasonBean.setTitle("色情低俗");
        reasons.add(reasonBean);
        reasonBean = new ReasonBean();
        reasonBean.setTitle("他是骗子");
        reasons.add(reasonBean);
        // The placeholder entry lets the grid show a tappable cell even before anything is picked.
        ReasonBean reasonBean1 = new ReasonBean();
        zhengjus.add(reasonBean1);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBuchong = findViewById(R.id.buchong);
        RecyclerView liyouRecyclerView = findViewById(R.id.liyou);
        liyouRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiyouAdapter liyouAdapter = new LiyouAdapter(reasons);
        liyouAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Always selects the tapped reason and clears the others. Tapping the selected
                // reason again keeps it selected, so exactly one reason stays checked.
                liyouPosition = position;
                for (int i = 0; i < reasons.size(); i++) {
                    if (i == position) {
                        reasons.get(i).setCheck(true);
                    } else {
                        reasons.get(i).setCheck(false);
                    }
                }
                liyouAdapter.notifyDataSetChanged();
            }
        });
        liyouRecyclerView.setAdapter(liyouAdapter);

        RecyclerView zhengjuRecyclerView = findViewById(R.id.zhengju);
        // Lays the evidence out as a grid with five columns.
        zhengjuRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        zhengjuAdapter = new ZhengjuAdapter(zhengjus);
        zhengjuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any evidence cell opens the gallery, including cells that already hold a
                // picked item. Each pick allows one to five images or videos.
                PictureSelector.create(ReportActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .isUseCustomCamera(true)
                        .isWithVideoImage(true)
                        .maxSelectNum(5)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isReturnEmpty(false)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isOriginalImageControl(true)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(false)
                        .previewVideo(false)
                        .isZoomAnim(false)
                        .compressQuality(80)
                        .synOrAsy(true)
                        .isGif(false)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        zhengjuRecyclerView.setAdapter(zhengjuAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); i++) {
                    String path = selectList.get(i).getPath();
                    // On Android Q and later, the value from getAndroidQToPath is used instead of
                    // getPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = selectList.get(i).getAndroidQToPath();
                    }
                    ReasonBean picturesBean = new ReasonBean();
                    picturesBean.setPath(path);
                    // Type 1 marks an item for upload. The placeholder never gets it, so
                    // uploadPhotos skips the placeholder.
                    picturesBean.setType(1);
                    // Inserting at index 0 keeps the placeholder last and reverses the pick order.
                    // Picking A then B gives [A, P] and then [B, A, P].
                    zhengjus.add(0, picturesBean);
                }
                zhengjuAdapter.notifyDataSetChanged();
            }
        }
    }

    public void saveReport(String attachments) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("description", mBuchong.getText().toString());
        // Sends the title text of the chosen reason, not its index.
        map.put("reason", reasons.get(liyouPosition).getTitle());
        map.put("type", type);
        map.put("objectId", objectId);
        // The attachments value is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(attachments)) {
            map.put("attachments", attachments);
        }
        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.10/dating/app/commonUse/report")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        ToastUtils.showShortToast(mContext, "举报成功");
                        // finish only schedules the close, so handleRefreshResponse still runs. On
                        // error the screen stays open.
                        finish();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }
                });
    }


    /**
     * Gathers every type 1 entry from the adapter's data into a File list, then either blocks the
     * save, reports without attachments or uploads first.
     */
    private void uploadPhotos() {
        List<File> files = new ArrayList<>();
        List<ReasonBean> data = zhengjuAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == 1) {
                files.add(new File(data.get(i).getPath()));
            }
        }
        // The limit counts items from all picks together, while the picker allows up to five per
        // pick. Example: two picks of two items each give four files, so this toast stops the
        // save.
        if (files.size() > 3) {
            ToastUtils.showShortToast(this, "最多支持3张照片");
            return;
        }
        // With nothing to upload, the report is sent at once with an empty attachments value,
        // which saveReport then leaves out.
        if (files.size() == 0) {
            saveReport("");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fileModule", "report");
        params.put("token", Contacts.LOGIN_TOKEN);
        // A multipart post sends all files under the single "files" key, with "fileModule" set to
        // "report".
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/commonUse/file/upload")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .addFileParams("files", files)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();
                        // If the sub-code is not OK, the report is still sent, but without
                        // attachments.
                        if (body.getSubCode() == BaseResult.OK) {
                            UploadImgBean uploadImgBean = body.getData();
                            MLog.d("ttt", "上传成功");
                            saveReport(getPictures(uploadImgBean));
                        } else {
                            saveReport("");
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        // A failed upload reports the error and sends no report.
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }

    /**
     * Joins the integers from the upload result with commas and no trailing comma. Example: [12,
     * 7, 30] becomes "12,7,30". An empty list gives "", so saveReport then leaves out attachments.
     */
    public String getPictures(UploadImgBean uploadResult) {
        //拼接上传结果中的图片地址，用逗号分隔
        StringBuilder picurlBuilder = new StringBuilder();
        List<Integer> list = uploadResult.getList();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                picurlBuilder.append("" + list.get(i));
            } else {
                picurlBuilder.append(list.get(i) + ",");
            }
        }
        return picurlBuilder.toString();
    }
}
