/*
 * Lets the user write a post with text and picked media, uploads the media, then submits the post
 * and, if the server asks for payment, completes it after a payment event. Picked media go into
 * the grid ahead of an initial item, marked with type 1. On submit, loadPictures collects the
 * type-1 paths and rejects more than 3. It then either uploads them through uploadPhotos, whose
 * returned file ids become a comma list for pushMyDynamic, or calls pushMyDynamic(null). The pre
 * request either closes the screen or stores objectId and opens a pay dialog; payResult later
 * records the order number and calls publishFinish, which sends objectId and that number.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PushPictureAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.PrePushBean;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.bean.PushPictureBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushMyDynamicActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.activity_push_my_dynamic;
    }

    private PushPictureAdapter adapter;
    private EditText mInpush;
    /**
     * List handed to the adapter; onActivityResult inserts into it and then notifies the adapter.
     */
    private List<PushPictureBean> push = new ArrayList<>();
    /**
     * Replaced wholesale by each picker result, so it only ever holds the latest pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private boolean hasPay = false;
    /**
     * Null until payResult runs; sent as payOrderNo in the pre request and as orderNo in the
     * finish request.
     */
    private String payOrderNo;
    /**
     * Set from the pre response only when payment is needed; publishFinish cannot identify the
     * post without it.
     */
    private String objectId;// 获取的id
    /**
     * Read once at start, but only used when the server reports needPay 1, to give PayDialog its
     * id and current price.
     */
    private PriceListBean priceListBean;

    @Override
    protected void initEventAndData() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInpush = findViewById(R.id.inpush);
        priceListBean = SystemUtil.pushDongTai();
        findViewById(R.id.wancheng).setOnClickListener(this);
        // This first item is never given type 1 here, so loadPictures never tries to upload it.
        PushPictureBean pictureBean = new PushPictureBean();
        push.add(pictureBean);
        RecyclerView recyclerview = findViewById(R.id.recycler_view);
        // Five cells per row; picked items and the initial item share this grid.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new PushPictureAdapter(push);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The icon child opens the picker, and the cancel child removes the clicked item.
                switch (view.getId()) {
                    case R.id.icon:
                        // Images and videos can be picked together, up to 9 in multi-select mode;
                        // the result comes back to onActivityResult under CHOOSE_REQUEST.
                        PictureSelector.create(PushMyDynamicActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                                .isWeChatStyle(true)// 是否开启微信图片选择风格
                                .isUseCustomCamera(true)// 是否使用自定义相机
                                .isWithVideoImage(true)// 图片和视频是否可以同选
                                .maxSelectNum(9)// 最大图片选择数量
                                .minSelectNum(0)// 最小选择数量
                                .imageSpanCount(4)// 每行显示个数
                                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                                .isOriginalImageControl(true)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                                .selectionMode(PictureConfig.MULTIPLE)// 多选
                                .previewImage(false)// 是否可预览图片
                                .previewVideo(false)// 是否可预览视频
                                .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用
                                .recordVideoSecond(14)//录制视频秒数
                                .isZoomAnim(false)// 图片列表点击 缩放效果
                                .compressQuality(80)// 图片压缩后输出质量
                                .synOrAsy(true)//同步true或异步false 压缩
                                .isGif(false)// 是否显示gif图片
                                .cutOutQuality(90)// 裁剪输出质量
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.cancel:
                        // Removes by the adapter position of the clicked cell; the refresh below
                        // updates the grid.
                        adapter.getData().remove(position);
                        break;
                }
                // Runs after either branch, including the picker branch where the data has not
                // changed yet.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the grid unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is checked for a non-empty path; if it has none,
                    // nothing from this pick is added.
                    LocalMedia media = selectList.get(0);
                    if (media != null && !TextUtils.isEmpty(media.getPath())) {
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            String path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            String path = media.getCompressPath();
                        } else {
                            // 原图地址
                            String path = media.getPath();
                        }
                        // Each item is inserted at index 0, so picking A, B, C places C, B, A
                        // ahead of the items already shown.
                        for (int i = 0; i < selectList.size(); i++) {
                            PushPictureBean circleBean = new PushPictureBean();
                            LocalMedia localMedia = selectList.get(i);
                            // On Android Q and later the path from getAndroidQToPath is stored;
                            // loadPictures later wraps it in a File.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                //如果是Android Q版本，直接获取到的是Android Q版本图片地址，需要通过getAndroidQToPath()方法获取真实地址
                                circleBean.setPath(localMedia.getAndroidQToPath());
                            } else {
                                circleBean.setPath(localMedia.getPath());
                            }
                            // Type 1 is what loadPictures uses to pick out items to upload.
                            circleBean.setType(1);
                            push.add(0, circleBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Sends all files in one multipart request under the "files" key with module "moments"; only a
     * success goes on to publish, and an error posts nothing.
     */
    private void uploadPhotos(List<File> files) {
        Map<String, String> params = new HashMap<>();
        params.put("fileModule", "moments");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.1/dating/app/commonUse/file/upload")
                .tag(this)
                .params(params)
                .isMultipart(true)
                .addFileParams("files", files)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        UploadImgBean object = response.body().getData();
                        // Chains straight into the pre publish request with the uploaded ids, so
                        // handleRefreshResponse runs after that request has started.
                        pushMyDynamic(getPictsParams(object));
                        MLog.d("ttt", "上传成功");
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wancheng:// 提交数据
                loadPictures();
                break;
            default:
                break;
        }
    }

    /**
     * Counts only type-1 items; for example, picking 5 photos shows the limit toast and sends no
     * request until the user cancels 2 of them, even though the picker allows 9.
     */
    public void loadPictures() {
        List<PushPictureBean> pictures = adapter.getData();
        List<File> list = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).getType() == 1) {
                list.add(new File(pictures.get(i).getPath()));
            }
        }
        if (list.size() > 3) {
            ToastUtils.showShortToast(this, "最多支持3张照片");
            return;
        }
        // With no media the upload is skipped and the post goes out as text only.
        if (list.size() > 0) {
            uploadPhotos(list);
        } else {
            pushMyDynamic(null);
        }
    }

    /**
     * Joins the returned ids with commas and no trailing comma; for example, [12, 7, 30] gives
     * "12,7,30" and [12] gives "12".
     */
    public String getPictsParams(UploadImgBean imgBean) {
        StringBuilder builder = new StringBuilder();
        List<Integer> fileIds = imgBean.getList();
        if (fileIds.size() == 1) {
            builder.append(fileIds.get(0));
        } else {
            for (int i = 0; i < fileIds.size() - 1; i++) {
                builder.append(fileIds.get(i) + ",");
            }
            builder.append(fileIds.get(fileIds.size() - 1));
        }
        return builder.toString();
    }

    /**
     * <发布动态>
     */
    private void pushMyDynamic(String attachments) {
        Map<String, String> params = new HashMap<>();
        // A text-only post sends no attachments key at all.
        if (!TextUtils.isEmpty(attachments)) {
            params.put("attachments", attachments);
        }
        // 已支付订单不在支付
        params.put("description", mInpush.getText().toString());
        // Before any payment event payOrderNo is still null here.
        params.put("payOrderNo", payOrderNo);
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.1/dating/app/my/publishMyMoments/pre")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<PrePushBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<PrePushBean>> response) {
                        BaseResult<PrePushBean> result = response.body();
                        // Only subCode OK is acted on; other codes fall through to
                        // handleRefreshResponse.
                        if (result.getSubCode() == BaseResult.OK) {
                            PrePushBean data = result.getData();
                            // needPay 0 means the post is done; 1 means payment is required; any
                            // other value does nothing.
                            if (data.getNeedPay() == 0) {
                                ToastUtils.showShortToast(mContext, "发布成功");
                                finish();
                            } else if (data.getNeedPay() == 1) {
                                objectId = data.getObjectId();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Registering here means payResult only receives
                                        // PayResultCodeBean events once a payment has been
                                        // requested.
                                        registerEventBus();
                                        new PayDialog(PushMyDynamicActivity.this).setType(2).setPayId(priceListBean.getId()).setPrice(priceListBean.getCurrentPrice()).createPayDialog();
                                    }
                                });
                            }
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<PrePushBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "发布失败");
                    }
                });
    }

    /**
     * 接收支付结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean codeBean) {
        // Runs on the main thread; takes the paid order number and goes straight on to the finish
        // request.
        payOrderNo = codeBean.getOrderNo();
        hasPay = true;
        publishFinish();
    }

    /**
     * Relies on objectId from the pre step and the order number from payResult; the screen closes
     * only on subCode OK.
     */
    private void publishFinish() {
        Map<String, String> params = new HashMap<>();
        params.put("objectId", objectId);
        params.put("orderNo", payOrderNo);
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.1/dating/app/my/publishMyMoments/finish")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {
                            finish();
                            ToastUtils.showShortToast(PushMyDynamicActivity.this, "发布成功");
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }
}
