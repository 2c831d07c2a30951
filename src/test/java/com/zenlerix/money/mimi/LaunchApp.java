package com.zenlerix.money.mimi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: runs the backend replacement on a loopback port, points the app at it (mimi.server), launches the
 * manifest's LAUNCHER activity (or -Dlaunch.activity=CLASS) under Robolectric, follows the screens it opens and
 * writes a PNG of each to target/screens/.   mvn -B -q test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // -Dlaunch.activity replaces only the class; the launch intent keeps its other fields.
        String name = System.getProperty("launch.activity", intent.getComponent().getClassName());
        intent.setClassName(context, name);
        // At most five screens; the chain ends early when a screen starts no further activity.
        for (int step = 1; intent != null && step <= 5; step++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 30 steps of 100 ms is 3 s on the main looper's clock, each with 20 ms of real sleep
            // for background responses.
            for (int i = 0; i < 30; i++) { // let timers and the app's requests to the backend finish
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            File out = new File("target/screens/" + step + "-" + cls.getSimpleName() + ".png");
            capture(activity, out);
            System.out.println("Screen " + step + ": " + cls.getName() + " -> " + out.getAbsolutePath());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void capture(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A root with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is made first, because FileOutputStream does not create missing directories.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
