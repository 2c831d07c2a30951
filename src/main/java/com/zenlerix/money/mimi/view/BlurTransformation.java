/*
 * Blurs a bitmap for Glide. transform shrinks the input by sampling, then runs three
 * horizontal-then-vertical boxBlur passes over an int ARGB array and writes the result back into a
 * mutable bitmap. Repeated box blurs approach a Gaussian. equals, hashCode and updateDiskCacheKey
 * are built from radius and sampling, so Glide reuses cached results only for identical settings.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs: the image is first shrunk by `sampling`, then given three box
 * blur passes of `radius` pixels in each direction (close to a Gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.zenlerix.money.mimi.view.BlurTransformation";
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // Clamped to at least 1 so the divisions in transform never divide by zero or enlarge the
        // image.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by sampling but kept at least 1 pixel. For example, 300×200 with
        // sampling 3 gives 100×66.
        int w = Math.max(1, toTransform.getWidth() / sampling), h = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs rows from pixels into tmp, then columns from tmp back into pixels. After
        // the loop the blurred image is always in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            // Swapping len and lines walks columns: len becomes the height, and step becomes the
            // width w, so consecutive indexes go down one column.
            boxBlur(tmp, pixels, h, w, radius, false);
        }
        // small is reused only when it is mutable and not the caller's input bitmap. Otherwise a
        // mutable copy is made so setPixels is allowed. The result stays at the shrunken size, and
        // outWidth and outHeight are not used.
        Bitmap result = small.isMutable() && small != toTransform ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its r neighbours on either side along rows (horizontal) or columns,
     * reading `in` as lines of `len` pixels, `lines` of them, with a running sum per channel.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, boolean horizontal) {
        // Along a row the next pixel is 1 index away. Along a column it is one row width away, and
        // lines holds that width in the vertical call.
        int step = horizontal ? 1 : lines;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * len : line;
            long a = 0, red = 0, g = 0, b = 0;
            // Seeds the window sum for position 0. Indexes before the start clamp to pixel 0, so
            // edge pixels count several times.
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(len - 1, Math.max(0, i)) * step];
                // >>> reads alpha as unsigned. Sums are long so wide windows cannot overflow.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Writes the truncated average before sliding. For r=1 on one channel
                // [10,20,30,40], the output is 13,20,30,36.
                out[base + i * step] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                // Slides the window one step by adding the pixel entering at i+r+1 and removing
                // the one leaving at i-r. Both are clamped to the line, so the last pixel repeats
                // past the end.
                int add = in[base + Math.min(len - 1, i + r + 1) * step];
                int rem = in[base + Math.max(0, i - r) * step];
                a += (add >>> 24) - (rem >>> 24);
                red += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
                b += (add & 0xff) - (rem & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two blurs are equal when radius and sampling match, which lets Glide share memory-cache
        // entries between separate instances.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the same fields into the disk-cache key so cached blurred files match the
        // settings that produced them.
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
