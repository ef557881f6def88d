package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * For kind 0, colors are taken from the loaded bitmap through NativeAdCallback kind 1. Other kinds
 * hand the bitmap to an ThemePaletteListener listener. The bitmap work runs off the calling thread in both cases.
 */
public final class BitmapLoadTarget extends CustomTarget {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity owner;

    public BitmapLoadTarget(androidx.appcompat.app.AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void onFailedLoadDrawable(Drawable drawable) {
    }

    private void onPlaceholderLoaded(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        int kind = this.kind;
        if (kind != 0) {
            ThemePaletteListener listener = new ThemePaletteListener(this, 16);
            // THREAD_POOL_EXECUTOR lets this run in parallel instead of queueing behind other
            // AsyncTasks on the serial default executor.
            androidx.palette.graphics.Palette.from((Bitmap)resource).generate(listener);
        } else {
            NativeAdCallback listener = new NativeAdCallback(this, 1);
            androidx.palette.graphics.Palette.from((Bitmap)resource).generate(listener);
        }

    }
}
