/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent against this package and taking
 * the first match. That activity is set up and made visible, then its decor view is drawn into an
 * ARGB bitmap and saved as a PNG at SHOT. Native graphics mode lets the draw produce real pixels
 * instead of a blank image.
 */
package com.example.module_hzd_host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (the manifest's Application, then the activity of its
 * MAIN/LAUNCHER filter) and saves a screenshot of the first screen. Run by AppMain, not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * A path relative to the working directory the JVM was started in.
     */
    public static final String SHOT = "target/start.png";

    @Test
    public void start() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Throws if the manifest declares no launcher activity for this package.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The width and height come from the layout done by visible(). Bitmap.createBitmap throws
        // if either is zero.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(SHOT);
        // Creates target/ if needed. The result of mkdirs is ignored.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getName() + " started " + cls.getName() + "; screenshot saved to " + f.getAbsolutePath());
    }
}
