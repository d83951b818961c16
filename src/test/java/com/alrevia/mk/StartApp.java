package com.alrevia.mk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as a user would (README: "Start the app"): the stand-in backend, App, then the
 * launcher activity with native graphics; once the screen stops changing it prints the visible text
 * and writes a screenshot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Activity activity = AppHost.startApp().get();
        final String[] last = {""};
        final long[] stableSince = {System.currentTimeMillis()};
        AppHost.settle(() -> {
            String text = visibleText(activity.getWindow().getDecorView());
            if (!text.equals(last[0])) {
                last[0] = text;
                stableSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - stableSince[0] > 2000;
        });
        System.out.println("Visible text:\n" + last[0]);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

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
