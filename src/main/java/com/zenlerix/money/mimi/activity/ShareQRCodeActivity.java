/*
 * Shows the invite code passed in the launching intent, together with a QR code for a download
 * link built from that code and the user type. A long press on the QR image, or the WeChat friend
 * entry in the share dialog, screenshots the whole window and saves it as a JPEG under a "miyu"
 * folder on external storage. The WeChat path then passes the saved file's path to JShare as an
 * image share. `initEventAndData` must run first, because it fills `final_url`, creates the reused
 * `shareDialog` and wires every view the click handlers use.
 */
package com.zenlerix.money.mimi.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.gyf.immersionbar.ImmersionBar;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.dialog.ShareDialog;
import com.zenlerix.money.mimi.utils.QRCodeUtil;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 分享邀请码
 */
public class ShareQRCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Base page of the download link; `initEventAndData` appends the code and type query
     * parameters to it.
     */
    private String url = "http://203.0.113.10/dating/miyu/app/download.html";
    private String final_url = "";

    private TextView text_code;

    private String inviteCode;
    private String userType;

    private RelativeLayout relative_share;
    private RelativeLayout relative_bitmap;
    private RelativeLayout relative_back;

    private ImageView image_qrcode;

    private ShareDialog shareDialog;


    @Override
    protected void initEventAndData() {

        text_code = findViewById(R.id.text_code);

        //获取传递的邀请码,用户类型

        inviteCode = getIntent().getStringExtra("inviteCode");
        userType = getIntent().getStringExtra("userType");
        // The values are joined as given, with no URL encoding. For example, code "A1" and type
        // "2" give url + "?code=A1&type=2". A missing extra is null and becomes the text "null"
        // through string concatenation.
        final_url = url + "?code=" + inviteCode + "&type=" + userType;

        text_code.setText(inviteCode);

        // One dialog instance is created here and shown again on every share tap.
        shareDialog = new ShareDialog(this);

        relative_share = findViewById(R.id.relative_share);
        relative_share.setOnClickListener(this);

        relative_bitmap = findViewById(R.id.relative_bitmap);

        relative_back = findViewById(R.id.relative_back);
        relative_back.setOnClickListener(this);

        image_qrcode = findViewById(R.id.image_qrcode);

        //获取链接的二维码图像
        createQrCode(ShareQRCodeActivity.this, image_qrcode, final_url);

        // Returning true consumes the long press, so no click follows it. The toast shows the path
        // even if writing the file failed.
        image_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Bitmap bitmap = capture(ShareQRCodeActivity.this);
                String imagePath = saveImageToGallery(bitmap);
                ToastUtils.showShortToast(ShareQRCodeActivity.this, "图片地址：" + imagePath);
                return true;
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_share:

                shareDialog.show();
                // A new listener replaces the old one each time the dialog opens. Only the WeChat
                // friend entry acts; other entries do nothing here.
                shareDialog.setOnClickListener(new ShareDialog.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.linearLayout_weixinhaoyou) {
                            // The shared image is the whole window, not only the QR view, so
                            // everything on screen at tap time ends up in the picture.
                            Bitmap bitmap = capture(ShareQRCodeActivity.this);
                            String imagePath = saveImageToGallery(bitmap);

                            Log.i("Log", "bitmap的高度=" + bitmap.getHeight());
                            Log.i("Log", "bitmap的宽度=" + bitmap.getWidth());

                            ShareParams params = new ShareParams();
                            params.setTitle("觅娱");
                            params.setShareType(2);
                            params.setImagePath(imagePath);
                            // All three callbacks are empty, so the user gets no feedback on
                            // success, error or cancel.
                            JShareInterface.share(Wechat.Name, params, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                }

                                @Override
                                public void onError(Platform platform, int i, int i1, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                        }
                    }
                });

                break;

            case R.id.relative_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建二维码
     *
     * @param qrcode_image      存放二维码的控件
     * @param encodeQrcode_text 输入要存储的内容
     */
    private void createQrCode(Context context, ImageView qrcode_image, String encodeQrcode_text) {
        // The QR image is square: 127 dp converted to pixels is used for both width and height.
        int size = SystemUtil.dp2px(127);
        Bitmap qrcode = QRCodeUtil.createQRImage(encodeQrcode_text, SystemUtil.dp2px(127), size, null, null);
        qrcode_image.setImageBitmap(qrcode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_shareqrcode;
    }

    /**
     * 获取当前屏幕的截图
     */
    public static Bitmap capture(Activity activity) {
        // Enabling the drawing cache on the decor view makes getDrawingCache return a bitmap of
        // the full window. The cache is left enabled after this call.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    /**
     * 保存图片到图库
     *
     * @return 保存后的图片路径
     */
    public String saveImageToGallery(Bitmap bmp) {

        String address = Environment.getExternalStorageDirectory().getPath();
        // The folder sits directly under the external storage root. Both save paths write into it.
        String path = address + File.separator + "miyu";

        //统一创建这个目录
        File dirFile = new File(path);
        // mkdir creates only this one level, and its result is not checked.
        if (!dirFile.exists()) dirFile.mkdir();

        // The file name is the current time in milliseconds plus ".jpg", so saves made in
        // different milliseconds get different files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dirFile, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The image is written as JPEG at quality 60, trading file size for sharpness.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // On an IOException only the stack trace is printed. The method still returns the path
            // below, so callers cannot tell whether the file exists.
            e.printStackTrace();
        }

        return path + "/" + fileName;
    }
}
