/*
 * Opens the app through AppHost and waits for the screen to come to rest before reporting it. On
 * each pass the main looper's clock moves 20 ms, and then the visible text and a hash of the drawn
 * pixels are compared with the previous pass. Any change restarts a two-second wall-clock window.
 * The wait ends once that window passes unchanged, or at settle's ten-second limit, whose result
 * is not checked. The last text seen is printed and a fresh drawing is saved as a PNG.
 */
package com.alrevia.mk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a user would (README: "Start the app"): the stand-in backend, App, then the
 * launcher activity with native graphics; once the screen stops changing it prints the visible text
 * and writes a screenshot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        final Activity activity = AppHost.startApp().get();
        final View root = activity.getWindow().getDecorView();
        // These are one-element arrays because the lambda can capture only effectively final
        // locals, while their contents can still change from pass to pass.
        final String[] last = {""};
        final int[] lastPixels = {0};
        final long[] stableSince = {System.currentTimeMillis()};
        AppHost.settle(() -> {
            // The device clock moves on as on a phone, so delayed work (Picasso's image batches and
            // fades) is done.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String text = visibleText(root);
            // Equal hashes are taken to mean an unchanged picture, so a rare hash collision could
            // let a change go unnoticed.
            int pixels = pixels(draw(root));
            if (!text.equals(last[0]) || pixels != lastPixels[0]) {
                last[0] = text;
                lastPixels[0] = pixels;
                stableSince[0] = System.currentTimeMillis();
            }
            // This measures wall time, not looper time, so the two seconds is real time spent
            // redrawing. A screen that never stops changing ends the wait only when settle's ten
            // seconds run out.
            return System.currentTimeMillis() - stableSince[0] > 2000;
        });
        System.out.println("Visible text:\n" + last[0]);

        Bitmap bitmap = draw(root);
        // The path is relative to the working directory the test runs in.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static Bitmap draw(View root) {
        // This needs the decor view to have been laid out; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.hashCode(pixels);
    }

    /**
     * isShown also checks every ancestor, so text inside a hidden parent is left out. An empty
     * TextView adds nothing.
     */
    private static String visibleText(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                builder.append(visibleText(group.getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
