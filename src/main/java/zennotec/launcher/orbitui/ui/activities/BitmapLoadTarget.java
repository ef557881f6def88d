package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import m2.b_2;

import n2.c_2;

/**
 * For kind 0, colors are taken from the loaded bitmap through NativeAdCallback kind 1. Other kinds
 * hand the bitmap to an F2.g listener. The bitmap work runs off the calling thread in both cases.
 */
public final class BitmapLoadTarget extends b_2 {
    public final int kind;
    public final f.i_2 owner;

    public BitmapLoadTarget(f.i_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void onFailedLoadDrawable(Drawable drawable) {
    }

    private void onPlaceholderLoaded(Drawable drawable) {
    }

    @Override
    public final void h(Drawable drawable) {
    }

    @Override
    public final void d(Object resource, c_2 transition) {
        int kind = this.kind;
        if (kind != 0) {
            androidx.emoji2.text.m_2 bitmapHolder = new androidx.emoji2.text.m_2((Bitmap)resource);
            F2.g listener = new F2.g(this, 16);
            AsyncTask task = new t1.h_2(bitmapHolder, listener);
            // THREAD_POOL_EXECUTOR lets this run in parallel instead of queueing behind other
            // AsyncTasks on the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{(Bitmap)bitmapHolder.d});
        } else {
            androidx.emoji2.text.m_2 bitmapHolder = new androidx.emoji2.text.m_2((Bitmap)resource);
            NativeAdCallback listener = new NativeAdCallback(this, 1);
            AsyncTask task = new t1.h_2(bitmapHolder, listener);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{(Bitmap)bitmapHolder.d});
        }

    }
}
