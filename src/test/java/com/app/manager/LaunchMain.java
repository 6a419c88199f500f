/*
 * Starts the app on the sample device, prints each page's title, storage summary and rows, then
 * draws the main window into a bitmap and saves it as a PNG under target. It has no assertions, so
 * it fails only if something throws. Native graphics mode is needed for drawing the view to
 * produce real pixels.
 */
package com.app.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app on the sample device, prints each page's rows and
 * storage summary, and writes a screenshot of the main screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        MainActivity main = SampleDevice.start();
        for (MoveMode mode : MoveMode.values()) {
            AppListFragment page = SampleDevice.page(main, mode);
            // The pager title is looked up by the mode's ordinal, which assumes the pages follow
            // MoveMode order.
            System.out.println("[" + main.pagerAdapter.getPageTitle(mode.ordinal()) + "] " + SampleDevice.summary(page));
            for (int row = 0; row < page.packageList.size(); row++) {
                System.out.println("    " + page.packageList.getItem(row).getTitle() + "  ("
                        + page.packageList.getItem(row).getLabel() + ", " + page.packageList.getItem(row).getApkPath() + ")");
            }
        }
        // Lets 100 ms of posted work run so the window is laid out before capture; a zero width or
        // height would make createBitmap throw.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "main-screen.png");
        // Creates target if it does not exist yet, so the stream can open the file.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
