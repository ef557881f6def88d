package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import zennotec.launcher.orbitui.ui.SizedLruCache;

/** The line-icon bitmaps (SizedLruCache kind 2, keyed by icon and colours) and their tint. */
public final class ImageCacheHolder {
    public static final SizedLruCache cache = new SizedLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 16), 2);

    private ImageCacheHolder() {
    }

    /** A copy of the bitmap with every visible pixel in the colour, keeping its alpha. */
    public static Bitmap tintBitmap(int color, Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
