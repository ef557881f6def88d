/*
 * LruCache whose kind picks how entries are sized: kind 0 holds Drawables by String key, kind 1
 * holds Bitmaps by Long key, and other kinds hold Bitmaps by String key. The max size given to the
 * constructor is measured in the same kilobyte units that sizeOf returns.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class SizedLruCache extends LruCache {
    public final int kind;
    // Entry sizes are reported in kilobytes.
    @Override
    public final int sizeOf(Object key, Object value) {
        switch (this.kind) {
            case 0: {
                String str = (String) key;
                Drawable drawable = (Drawable) value;
                // Non-bitmap drawables count as 1 KB, and a 40,000-byte bitmap counts as 39 KB.
                return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getByteCount() / 1024 : 1;
            }
            case 1: {
                Long longKey = (Long) key;
                Bitmap bitmap = (Bitmap) value;
                return Math.max(1, bitmap.getAllocationByteCount() / 1024);
            }
            default: {
                String str2 = (String) key;
                Bitmap bitmap2 = (Bitmap) value;
                return bitmap2.getByteCount() / 1024;
            }
        }
    }

    public SizedLruCache(int maxMemory, int kind) {
        super(maxMemory);
        this.kind = kind;
    }
}
