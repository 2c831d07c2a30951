/*
 * Collects photos and videos as evidence for a goddess verification request, then submits them in
 * two network steps. Picked media become ReasonBean entries in zhengjus, which a five-column grid
 * shows ahead of one entry added at start; a child click on any grid item opens the picker.
 * Tapping the submit view uploads every type-1 entry as a multipart file list. If the upload's
 * sub-code is OK, getPictures joins the returned ids and saveReport sends them with the
 * supplementary text, and the screen closes only when that second call also succeeds.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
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
import com.netease.nim.uikit.common.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvShenRenZhengActivity extends BaseActivity {


    /**
     * Binds zhengjus to the grid; uploadPhotos reads the entries back through the adapter's
     * getData rather than through the field.
     */
    private ZhengjuAdapter zhengjuAdapter;

    /**
     * Media entries for the grid. It holds one entry from the start, and every picked item is
     * inserted ahead of it.
     */
    private List<ReasonBean> zhengjus = new ArrayList<>();

    private String path;

    private ImageView selectImg;

    /**
     * Free-text supplement, read at send time and sent as the description in saveReport.
     */
    private EditText mBuchong;

    @Override
    protected void initEventAndData() {

        mBuchong = findViewById(R.id.buchong);

        findViewById(R.id.bakc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Submission starts with the file upload; saveReport only runs from that upload's success
        // callback.
        findViewById(R.id.pushPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPhotos();
            }
        });


        // This first entry gets no path or type here. It stays last because picked items go in at
        // index 0, and uploadPhotos treats a list of size one as holding no media.
        zhengjus.add(new ReasonBean());
        RecyclerView zhengju = findViewById(R.id.zhengju);

        zhengju.setLayoutManager(new GridLayoutManager(this, 5));
        zhengjuAdapter = new ZhengjuAdapter(zhengjus);
        // A child click on any grid item opens the picker, which allows one to five items with
        // images and videos mixed. Results return through onActivityResult under CHOOSE_REQUEST.
        zhengjuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PictureSelector.create(NvShenRenZhengActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isUseCustomCamera(true)// 是否使用自定义相机
                        .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                        .maxSelectNum(5)//设置最大选数量
                        .minSelectNum(1)//设置最小选择的数量
                        .imageSpanCount(4)// 每行显示个数
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isOriginalImageControl(true)// 是否显示原图控制按钮
                        .selectionMode(PictureConfig.MULTIPLE)// 是多选还是单选
                        .previewImage(false)// 是否可预览图片
                        .previewVideo(false)// 是否可预览视频
                        .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                        .compressQuality(80)// 图片压缩后输出质量
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .isGif(false)// 是否显示gif图片
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        zhengju.setAdapter(zhengjuAdapter);
    }

    /**
     * Replaced by each picker result; its items are copied into zhengjus, so earlier picks survive
     * later ones.
     */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
    private Integer photoId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Each item is inserted at index 0, which reverses the order: picking A then B
                    // yields B, A, then the starting entry. A later pick adds more entries and
                    // never clears the earlier ones.
                    for (int i = 0; i < selectList.size(); i++) {
                        String path = selectList.get(i).getPath();
                        // On Android 10 (Q) and later the path comes from getAndroidQToPath
                        // instead of getPath; uploadPhotos builds a File from this string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = selectList.get(i).getAndroidQToPath();
                        }
                        ReasonBean reasonBean = new ReasonBean();
                        reasonBean.setPath(path);
                        // Type 1 marks a picked media entry; uploadPhotos only sends entries with
                        // this type.
                        reasonBean.setType(1);
                        zhengjus.add(0,reasonBean);
                    }
                    zhengjuAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_nv_shen_ren_zheng;
    }

    /**
     * Gathers the files from the adapter's entries and posts them as one multipart request. The
     * success callback chains into saveReport; errors go to handleError.
     */
    private void uploadPhotos() {
        List<File> files = new ArrayList<>();
        List<ReasonBean> data = zhengjuAdapter.getData();
        // A size of one or less means only the starting entry is present, so a toast is shown and
        // nothing is sent.
        if (data.size() <= 1){
            ToastHelper.showToast(NvShenRenZhengActivity.this,"女神认证需要提交相片");
            return;
        }
        for (int i = 0;i<data.size();i++){
            ReasonBean reasonBean = data.get(i);
            if (reasonBean.getType() == 1){
                files.add(new File(reasonBean.getPath()));
            }

        }
        Map<String, String> params = new HashMap<>();
        params.put("fileModule", "goddessAuth");
        params.put("token", Contacts.LOGIN_TOKEN);

        String url = "https://203.0.113.1/dating/app/commonUse/file/upload";
        // All files go under the single field name files. The request is tagged with this
        // activity, so OkGo can cancel it by that tag.
        PostRequest<BaseResult<UploadImgBean>> request = OkGo.<BaseResult<UploadImgBean>>post(url).tag(this)//
                .params(params)//
                .isMultipart(true)
                .addFileParams("files", files);


        request.execute(new DialogCallback<BaseResult<UploadImgBean>>(NvShenRenZhengActivity.this) {
            @Override
            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                UploadImgBean data1 = response.body().getData();
                MLog.d("ttt","上传成功");
                // Only a sub-code of BaseResult.OK leads to saveReport; handleRefreshResponse runs
                // in either case.
                if (response.body().getSubCode() == BaseResult.OK)
                    saveReport(getPictures(data1));
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<UploadImgBean>> response) {
                handleError(response);
                MLog.d("ttt","上传失败");
            }
        });
    }

    /**
     * Joins the uploaded ids with commas and no trailing comma. For [12, 7, 30] the result is
     * 12,7,30; an empty list gives an empty string.
     */
    public String getPictures(UploadImgBean data) {

        StringBuilder sb = new StringBuilder();
        List<Integer> list = data.getList();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                Integer s = list.get(i);
                sb.append(s + "");
            } else {
                sb.append(list.get(i) + ",");
            }

        }
        return sb.toString();

    }

    /**
     * Posts the description and the attachment id string. On sub-code OK it shows a toast and
     * finishes the activity; otherwise the screen stays open. handleRefreshResponse is called
     * either way.
     */
    public void saveReport(String images) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("description", mBuchong.getText().toString());
        params.put("attachments", images);
        String url = "https://203.0.113.1/dating/app/my/goddessAuth";
        PostRequest<BaseResult<HomeUserBean>> request = OkGo.<BaseResult<HomeUserBean>>post(url).tag(this)
                .params(params);
        request.execute(new DialogCallback<BaseResult<HomeUserBean>>(NvShenRenZhengActivity.this) {
            @Override
            public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                if (response.body().getSubCode() == BaseResult.OK) {
                    ToastUtils.showShortToast(mContext,"资料提交成功");
                    finish();
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<HomeUserBean>> response) {
                handleError(response);
            }
        });

    }
}
