/*
 * The constructor posts renderSnapshots to the main looper. renderSnapshots lays out and draws one
 * view per coupon into bitmaps. A new thread then writes them as PNGs into the app's external
 * pictures folder and posts shareSnapshots back to the main thread. resetService sets isReset,
 * which both threads read. That flag stops the write loop early and makes shareSnapshots return
 * without sharing or calling the listener.
 */
package com.alrevia.mk.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CouponSnapshotView;
import com.alrevia.mk.models.coupons.CouponDetailItem;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Renders each coupon with CouponSnapshotView into a PNG file and offers the files to a share
 * chooser (ACTION_SEND_MULTIPLE with file URIs; the callers lift the StrictMode file URI check).
 * The work starts in the constructor but is posted, so the caller can set the listener first;
 * onSnapshotsCompleted runs on the main thread once the chooser was started or the work failed.
 */
public class CouponSnapshotService {

    private final Activity activity;
    private final List<CouponDetailItem> coupons;
    private final CouponSimpleDeal dealCoupon;
    /**
     * The handler runs the first render and brings the result back from the writer thread.
     * resetService clears both pending posts from it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSnapshotsFinishedInterface onSnapshotsFinishedInterface;
    private volatile boolean isReset;

    public interface OnSnapshotsFinishedInterface {
        void onSnapshotsCompleted();
    }

    public CouponSnapshotService(Activity activity, List<CouponDetailItem> coupons, CouponSimpleDeal dealCoupon) {
        this.activity = activity;
        this.coupons = coupons;
        this.dealCoupon = dealCoupon;
        // If resetService runs before this post does, removeCallbacksAndMessages drops it and
        // nothing is rendered.
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderSnapshots();
            }
        });
    }

    public void setOnSnapshotsFinishedInterface(OnSnapshotsFinishedInterface onSnapshotsFinishedInterface) {
        this.onSnapshotsFinishedInterface = onSnapshotsFinishedInterface;
    }

    /**
     * Drops any pending work and the listener; called when the host activity is destroyed.
     */
    public void resetService() {
        isReset = true;
        handler.removeCallbacksAndMessages(null);
        onSnapshotsFinishedInterface = null;
    }

    /**
     * Views must be drawn on the main thread; the files are written on a background thread.
     */
    private void renderSnapshots() {
        final List<Bitmap> bitmaps = new ArrayList<>();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (CouponDetailItem coupon : coupons) {
            CouponSnapshotView view = new CouponSnapshotView(activity);
            view.setCouponData(coupon, dealCoupon);
            // The width is fixed to the screen and the height is unspecified, so the view takes
            // the height its content needs. On a 1080 px wide screen, for example, every bitmap is
            // 1080 px wide.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill comes first so that transparent parts of the view come out white in
            // the PNG.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            bitmaps.add(bitmap);
        }

        final File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Uri> uris = new ArrayList<>();
                try {
                    // Bitmaps line up with coupons by index, since one was added per coupon in
                    // order. A reset only ends the loop; the bitmaps are still recycled below.
                    for (int i = 0; i < bitmaps.size() && !isReset; i++) {
                        // Files are named by coupon id, so sharing the same coupon again
                        // overwrites its earlier file.
                        File file = new File(dir, "coupon_" + coupons.get(i).id + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            bitmaps.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
                        } finally {
                            // Closing in finally releases the stream even when compress throws.
                            out.close();
                        }
                        uris.add(Uri.fromFile(file));
                    }
                } catch (Exception e) {
                    Timber.e(e, "Coupon snapshot could not be saved");
                    // Any failure drops every URI, so a partial set is never offered; the listener
                    // is still called.
                    uris.clear();
                }
                // Recycling runs after writing whatever the outcome, because no bitmap is used
                // past this point.
                for (Bitmap bitmap : bitmaps) {
                    bitmap.recycle();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareSnapshots(uris);
                    }
                });
            }
        }).start();
    }

    private void shareSnapshots(ArrayList<Uri> uris) {
        // A reset that happened while the writer thread ran ends here, so no chooser opens and the
        // listener is not called.
        if (isReset) {
            return;
        }
        // With an empty list, whether from a failure or from no coupons, no chooser opens, but the
        // listener still fires.
        if (!uris.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/png");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.item_send_to)));
        }
        if (onSnapshotsFinishedInterface != null) {
            onSnapshotsFinishedInterface.onSnapshotsCompleted();
        }
    }
}
