/*
 * Shows the signed-in user's album in a four-column grid that is loaded from the server and
 * reloaded on resume, with drag-to-reorder and taps that open a full-screen pager. Media chosen in
 * PictureSelector comes back through onActivityResult and then moves through a chain: uploadPhotos
 * stores the files, its success passes the new ids to updatePicture, and that success calls
 * getPictures to refresh the grid. A confirmation dialog leads to an amount dialog, and confirming
 * the amount posts the paid-album setting. The grid's current order is posted when the activity is
 * destroyed. The adapter, the list it is built on and the last loaded PicturesBean are the state
 * these paths share.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PicuresAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PicturesBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.bean.UploadImgssBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.GlideEngine;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.netease.nim.uikit.common.ToastHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPcitureActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Reused by each navigation in onClick; it only lives between building an intent and starting
     * it.
     */
    private Intent intent;
    /**
     * The adapter is built on this instance, and getPictures clears and refills it in place rather
     * than replacing it before calling notifyDataSetChanged.
     */
    private List<PicturesBean> pictures = new ArrayList<>();

    private PicuresAdapter adapter;
    /**
     * Holds the latest picker result and is replaced whole in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set just before the picker opens, so the onResume that runs when the picker returns skips a
     * reload. It is cleared only when the picker returns RESULT_OK for CHOOSE_REQUEST.
     */
    private boolean isSelectPictures;
    /**
     * Both dialogs are built on first use and reused on later shows, so views inside them, such as
     * the amount field, keep their state between shows.
     */
    private CustomDialog payMoneyDialog;
    private CustomDialog payLookDialog;

    /**
     * The last album response body, which stays null until the first successful load.
     * createPayMoneyDialog reads it to prefill the amount, and setPayLook marks it paid on
     * success.
     */
    private PicturesBean picturesBean;

    private List<PicturesBean> data;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_pciture;
    }

    @Override
    protected void initEventAndData() {
        // Starts the first load before the grid below is set up; the grid is filled only when the
        // request's success callback runs.
        getPictures();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.red_vedio).setOnClickListener(this);
        findViewById(R.id.selectPicture).setOnClickListener(this);
        findViewById(R.id.setPay).setOnClickListener(this);
        findViewById(R.id.beijingzzhaopain).setOnClickListener(this);
        findViewById(R.id.notfy).setOnClickListener(this);





        // setOnClickListener keeps only the last listener, so this anonymous one replaces the
        // activity as the back handler; both paths just call finish.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Four columns, the same count the picker uses for imageSpanCount below.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new PicuresAdapter(pictures);
        // ItemDragAndSwipeCallback relays ItemTouchHelper moves to the adapter, which reorders its
        // data list. That reordered list is what onDestroy sends as the album order.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // A drag starts from the view with id root in each item, and the true flag makes it start
        // on a long press.
        adapter.enableDragItem(itemTouchHelper, R.id.root, true);
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            // Only logs the new order; the order is saved in onDestroy, not here.
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                MLog.d("ttt","排序=="+adapter.getData().toString());



            }
        };
        adapter.setOnItemDragListener(listener);


        // Opens the detail pager with the whole current list, in dragged order, and the tapped
        // index as the first page to show.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<PicturesBean> data = adapter.getData();
                Intent intent = new Intent(MyPcitureActivity.this, MyPhotosDetailActivity.class);
                intent.putExtra("data", (Serializable) data);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSelectPictures) {
            getPictures();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // red_vedio and notfy open the same RedPhotoActivity with the album list and differ
            // only in the type extra, "0" or "1". Both refuse an empty grid with a toast.
            case R.id.red_vedio:
                if (adapter.getData().size()==0) {
                    ToastUtils.showLongToast(this,"请先上传相册照片");
                    return;
                }
                // This local is declared inside the switch, so the notfy case below reuses it
                // instead of declaring its own.
                List<PicturesBean> data = adapter.getData();

                intent = new Intent(this, RedPhotoActivity.class);
                intent.putExtra("data", (Serializable) data);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.notfy:
                if (adapter.getData().size()==0) {
                    ToastUtils.showLongToast(this,"请先上传相册照片");
                    return;
                }
                 data = adapter.getData();
                intent = new Intent(this, RedPhotoActivity.class);
                intent.putExtra("data", (Serializable) data);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.selectPicture:
                // Sets the flag before launching so the coming onResume skips a reload. The picker
                // allows up to 10 items, images plus videos of up to 15 seconds and files of up to
                // 15 MB. Images of 100 KB or more are compressed at quality 80, and the result
                // arrives in onActivityResult under CHOOSE_REQUEST.
                isSelectPictures = true;
                PictureSelector.create(MyPcitureActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)//  设置成微信主题风格
                        .isUseCustomCamera(true)//   使用自定义相机
                        .isWithVideoImage(true)//    支持图片+视频
                        .maxSelectNum(10)// 最大图片选择数量 int
                        .minSelectNum(0)// 最小选择数量 int
                        .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置横竖屏显示
                        .isOriginalImageControl(true) //是否显示原图控制
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .compressQuality(80)// 图片压缩后输出质量 0~ 100

                        .synOrAsy(true)// 同步true或异步false 压缩
                        .queryMaxFileSize(15)// 查询指定大小内的文件 单位M
                        .isGif(true)
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .recordVideoSecond(15)//视频秒数录制 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                break;
            case R.id.setPay:
                // The paid-album setting needs at least one photo before the confirmation dialog
                // opens.
                if (adapter.getData().size()==0) {
                    ToastUtils.showLongToast(this,"请先上传相册照片");
                    return;
                }
                createPayLookDialog();
                break;
            case R.id.beijingzzhaopain:
                intent = new Intent(this, SetBackGroundActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * Posts the login token and, on success, replaces the grid contents with the returned
     * photoList and keeps the whole bean for the pay dialogs. On error the current list stays as
     * it is and the response goes to handleError.
     */
    public void getPictures() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PicturesBean>>post("https://203.0.113.10/dating/app/my/myPhoto").tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<PicturesBean>>(MyPcitureActivity.this, false) {
            @Override
            public void onSuccess(Response<BaseResult<PicturesBean>> response) {
                // Clearing before adding keeps repeated loads, from onResume and after uploads,
                // from duplicating entries.
                pictures.clear();
                BaseResult<PicturesBean> body = response.body();
                picturesBean = body.getData();
                pictures.addAll(picturesBean.getPhotoList());
                adapter.notifyDataSetChanged();
                handleRefreshResponse(response);

            }

            @Override
            public void onError(Response<BaseResult<PicturesBean>> response) {
                handleError(response);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, and the selection flag stays set
        // in those cases.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            isSelectPictures = false;
            selectList = PictureSelector.obtainMultipleResult(data);
            //图片
            LocalMedia localMedia = selectList.get(0);
            // Whether anything is uploaded depends only on the first item having a non-empty path.
            if (localMedia != null && !TextUtils.isEmpty(localMedia.getPath())){
                String url = "";

                if (localMedia.isCut() && !localMedia.isCompressed()) {
                    // 裁剪过
                    url = localMedia.getCutPath();
                } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    url = localMedia.getCompressPath();
                } else {
                    // 原图
                    url = localMedia.getPath();
                }

                // Builds one File per selected item in selection order, so picking three items
                // sends three files in a single upload.
                List<File> files = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    String path = "";
                    // From Android Q (API 29) on, the sandbox copy path from getAndroidQToPath is
                    // used instead of getPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android Q 及以上使用沙盒路径
                        path = selectList.get(i).getAndroidQToPath();
                    } else {
                        path = selectList.get(i).getPath();
                    }
                    files.add(new File(path));

                }
                // Starts the chain uploadPhotos, then updatePicture, then getPictures; each step
                // runs only from the previous step's success callback.
                uploadPhotos(files);
            }


        }
    }


    /**
     * Sends a multipart post with fileModule set to photo and every file under the same files part
     * name. On success the server's list of ids for the stored files goes to updatePicture; on
     * failure the chain stops and handleError gets the response.
     */
    private void uploadPhotos(List<File> files) {
        Map<String, String> map = new HashMap<>();
        map.put("fileModule", "photo");
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/commonUse/file/upload").tag(this)
                .params(map)
                .isMultipart(true)
                .addFileParams("files", files)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();
                        List<Integer> list = body.getData().getList();

                        updatePicture(list);
                        MLog.d("ttt", "更新成功成功");
                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }

    /**
     * Joins the ids with commas and sends them as addIds. For example, [12, 7, 30] becomes
     * "12,7,30" and a single [5] becomes "5". On success the grid reloads from the server, so new
     * photos appear in the server's order with their server ids.
     */
    public void updatePicture(List<Integer> ids) {

        StringBuilder stringBuffer = new StringBuilder();
        if (ids.size() == 1) {
            stringBuffer.append(ids.get(0));
        } else {
            // Stops one short of the end so that the last id, appended after the loop, has no
            // trailing comma.
            for (int i = 0; i < ids.size() - 1; i++) {
                stringBuffer.append(ids.get(i) + ",");
            }
            stringBuffer.append(ids.get(ids.size() - 1));
        }

        Map<String, String> map = new HashMap<>();
        map.put("addIds", stringBuffer.toString());
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgssBean>>post("https://203.0.113.10/dating/app/my/updatePhotoAlbum").tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UploadImgssBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgssBean>> response) {
                        BaseResult<UploadImgssBean> body = response.body();
                        MLog.d("ttt", "上传成功");
                        getPictures();
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgssBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }


    /**
     * 创建付费查看确认弹框
     */
    private void createPayLookDialog() {
        // The dialog is built once, and its dismiss listener hides the popup background that is
        // set again before every show.
        if (payLookDialog == null) {
            payLookDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_pay_look_out_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payLookDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissing runs the listener that hides the background, so it is set
                            // again here before the amount dialog opens.
                            payLookDialog.dismiss();
                            WindowsHelper.setPopupWindowBg(MyPcitureActivity.this);
                            createPayMoneyDialog();
                        }
                    })
                    .build();

            payLookDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(MyPcitureActivity.this);
                }
            });
        }

        WindowsHelper.setPopupWindowBg(MyPcitureActivity.this);
        payLookDialog.show();
    }

    /**
     * 付费
     **/
    private void createPayMoneyDialog() {
        // Built once like the confirmation dialog. Confirming it dismisses the dialog first and
        // then posts the amount through setPayLook, which reads the same EditText.
        if (payMoneyDialog == null) {
            payMoneyDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(187)
                    .cancelTouchout(true)
                    .view(R.layout.create_pay_money_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payMoneyDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payMoneyDialog.dismiss();
                            setPayLook();
                        }
                    })
                    .build();

            payMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(MyPcitureActivity.this);
                }
            });
        }
        EditText editText = payMoneyDialog.getView(R.id.money);
        PicturesBean picturesBean = this.picturesBean;
        // Prefills only when the loaded album is marked paid (payPhoto 1) with a positive amount;
        // for example, an amount of 20 shows "20". Otherwise the reused field keeps whatever text
        // it last held.
        if (picturesBean != null &&
                picturesBean.getPayPhoto() == 1 && picturesBean.getPayPhotoAmount() > 0) {
            editText.setText(picturesBean.getPayPhotoAmount() + "");

        }

        WindowsHelper.setPopupWindowBg(MyPcitureActivity.this);
        payMoneyDialog.show();
    }

    /**
     * 付费相册
     **/
    public void setPayLook() {
        // Derives status from the typed text: empty or exactly "0" gives status "0", and any other
        // text gives "1". The amount goes out as typed, so "15" sends status "1" with amount "15",
        // while "" sends status "0" with amount "".
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);


        EditText editText = payMoneyDialog.getView(R.id.money);
        String money = editText.getText().toString();
        if ("0".equals(money) || TextUtils.isEmpty(money)) {

            map.put("status", "0");
        } else {

            map.put("status", "1");
        }
        map.put("amount", editText.getText().toString());


        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/my/setPayPhoto").tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        // Success means subCode equals BaseResult.OK. Only then is the cached bean
                        // marked paid, which lets the next opening of the amount dialog prefill
                        // from it.
                        if (response.body().getSubCode() == BaseResult.OK) {
                            picturesBean.setPayPhoto(1);
                            ToastHelper.showToast(MyPcitureActivity.this, "付费相册设置成功");
                        } else {
                            ToastHelper.showToast(MyPcitureActivity.this, "付费相册设置失败");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StringBuffer sb = new StringBuffer();
        List<PicturesBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // The last id is appended without a comma, so the string has no trailing separator.
            if (i==data.size()-1) {
                sb.append(data.get(i).getId());
            } else {
                sb.append(data.get(i).getId()+",");
            }
           
        }
        paiXu(sb.toString());
    }

    /**
     * Posts the comma-joined ids as the new album order. A successful body is read but not used,
     * and errors go to handleError.
     */
    public void paiXu(String ids) {

        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("ids", ids);


        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/my/setPhotoOrder").tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();

                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                    }
                });
    }
}
