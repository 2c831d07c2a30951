/*
 * Opens ShareQRCodeActivity with an invite code and a user type, and decodes the QR bitmap it
 * shows with ZXing to check that it encodes the download page link carrying both values. It then
 * shares through the WeChat friends option of the share dialog and reads the last share parameters
 * recorded by JShareInterface.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;

/** Job 45: the invite code as a QR code of the download page, shared to WeChat. */
public class ShareQRCodeTest extends AppTestBase {
    @After
    public void resetShare() {
        // The share result is static, so it is set back to false after each test.
        JShareInterface.setTestShareResult(false);
    }

    @Test
    public void showsTheInviteQrCodeAndSharesTheScreenToWechat() throws Exception {
        Intent intent = new Intent().putExtra("inviteCode", "K7Q2ZP").putExtra("userType", "2");
        ShareQRCodeActivity screen = start(ShareQRCodeActivity.class, intent);
        assertEquals("K7Q2ZP", text(screen, R.id.text_code));
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_qrcode)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row into one array, wrapped as a luminance
        // source and binarised so that QRCodeReader can decode the text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code and type extras appear as the code and type values of the link's query.
        assertEquals("http://203.0.113.10/dating/miyu/app/download.html?code=K7Q2ZP&type=2", link);

        // The share is set to report success before share is clicked.
        JShareInterface.setTestShareResult(true);
        click(screen, R.id.relative_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout_weixinhaoyou).performClick();
        ShareParams shared = JShareInterface.getLastShareParams();
        assertEquals("觅娱", shared.getTitle());
        assertEquals(2, shared.getShareType());
        // The image path must name a file with content, so the screen was written to disk before
        // sharing.
        assertTrue(new File(shared.getImagePath()).length() > 0);
        // Picking a share target closes the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
