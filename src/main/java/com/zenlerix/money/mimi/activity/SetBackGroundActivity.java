/*
 * Lets the user pick one gallery image and set it as the album cover. The image picker result is
 * turned into a file list and uploaded as a multipart request. The first attachment id the upload
 * returns is then sent to the cover-setting endpoint, and on success the activity shows a toast
 * and finishes. The steps chain through callbacks in the order onActivityResult, uploadPhotos,
 * then setCover, and each request carries the login token and is tagged with this activity.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import bean.Contacts;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.MLog;
import com.netease.nim.uikit.common.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册背景图设置
 */
public class SetBackGroundActivity extends BaseActivity {
    /**
     * Replaced by the picker's results each time a selection returns.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set here directly; getLayout returns the same id.
        setContentView(R.layout.activity_set_back_ground);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        // Opens the picker in single-select mode with exactly one image required (minimum and
        // maximum both 1); its CHOOSE_REQUEST code is matched in onActivityResult.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View v) {
                // 进入相册
                PictureSelector.create(SetBackGroundActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isUseCustomCamera(true)// 是否使用自定义相机
                        .isWithVideoImage(true)// 图片和视频是否可以同选,只在选择模式为多选时有效
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                        .isOriginalImageControl(true)// 是否显示原图控制按钮
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(false)// 是否可预览图片
                        .previewVideo(false)// 是否可预览视频
                        .isZoomAnim(false)// 图片列表点击 缩放效果
                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                        .synOrAsy(true)//同步true或异步false 压缩
                        .isGif(false)// 是否显示gif图片
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted picks from this request code are handled; a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);

            // Stops when the first entry is null or has an empty path.
            LocalMedia localMedia = selectList.get(0);
            if (localMedia == null || TextUtils.isEmpty(localMedia.getPath())) {
                return;
            }
            // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
            String outPath;
            // Path choice: cut but not compressed uses the cut path, compressed (with or without
            // cutting) uses the compressed path, otherwise the original path.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                outPath = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                outPath = localMedia.getCompressPath();
            } else {
                // 原图
                outPath = localMedia.getPath();
            }

            List<File> files = new ArrayList<>();

            // Builds the upload list from every selected item, using getAndroidQToPath on Android
            // 10 and later and getPath before that.
            for (int i = 0; i < selectList.size(); i++) {
                String path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 适配Android 10
                    path = selectList.get(i).getAndroidQToPath();
                } else {
                    path = selectList.get(i).getPath();
                }

                File file = new File(path);
                files.add(file);
            }

            Log.i("Log", "files=" + files.toString());
            uploadPhotos(files);
        }
    }

    private void uploadPhotos(List<File> files) {
        // Sent as multipart form fields alongside the files, which go under the "files" key.
        HashMap<String, String> params = new HashMap<>();
        params.put("fileModule", "photo");
        params.put("token", Contacts.LOGIN_TOKEN);

        PostRequest request = OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/commonUse/file/upload")
                .tag(SetBackGroundActivity.this).params(params).isMultipart(true);
        request.addFileParams("files", files);
        request.execute(new DialogCallback<BaseResult<UploadImgBean>>(SetBackGroundActivity.this) {
                            @Override
                            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                                BaseResult<UploadImgBean> data = response.body();
                                UploadImgBean uploadImgBean = data.getData();
                                // A cover is set only when subCode is OK and the list is
                                // non-empty, using the first id; handleRefreshResponse runs in
                                // every case.
                                if (data.getSubCode() == BaseResult.OK) {
                                    if (uploadImgBean.getList().size() > 0) {
                                        int attachId = uploadImgBean.getList().get(0);
                                        setCover(attachId);
                                    }
                                }
                                handleRefreshResponse(response);
                            }

                            @Override
                            public void onError(Response<BaseResult<UploadImgBean>> response) {
                                handleError(response);
                                MLog.d("ttt", "上传失败");
                            }
                        }
        );
    }

    private void setCover(int id) {
        HashMap<String, String> params = new HashMap<>();
        // The attachment id is sent as a decimal string.
        params.put("userAttachmentId", id + "");
        params.put("token", Contacts.LOGIN_TOKEN);

        PostRequest request = OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/my/setCoverImg")
                .tag(this).params(params);

        request.execute(new DialogCallback<BaseResult<UploadImgBean>>(SetBackGroundActivity.this) {
                            @Override
                            public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                                BaseResult<UploadImgBean> data = response.body();
                                UploadImgBean uploadImgBean = data.getData();
                                // On OK the user sees a toast and the activity finishes;
                                // handleRefreshResponse is still called afterwards.
                                if (data.getSubCode() == BaseResult.OK) {
                                    ToastHelper.showToast(SetBackGroundActivity.this, "设置成功");
                                    finish();
                                }
                                handleRefreshResponse(response);
                            }

                            @Override
                            public void onError(Response<BaseResult<UploadImgBean>> response) {
                                handleError(response);
                                MLog.d("ttt", "设置失败");
                            }
                        }
        );
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set_back_ground;
    }

    /**
     * All setup happens in onCreate, so nothing is done here.
     */
    @Override
    protected void initEventAndData() {

    }
}
