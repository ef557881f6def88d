/*
 * Runnable that loads one app icon for an ImageView and hands it back to the view's thread. It
 * first checks that the view's tag still matches its own tag, then loads the icon under the given
 * user handle and decorates work-profile icons. In line-icons mode it turns the icon into a tinted
 * badge on a dark, ringed disc and keeps that bitmap in the shared LruCache. Every loaded icon is
 * stored in AppUtils.iconCache under the prefix, and the result is posted to the view through
 * IconImageUpdater.
 */
package zennotec.launcher.orbitui.ui;

import imaging.ImageCacheHolder;
import tasks.IconImageUpdater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.LruCache;
import android.widget.ImageView;

public final class AppIconLoader implements Runnable {
    public final String activityName;
    public final String cacheKeyPrefix;
    public final Context context;
    public final String iconName;
    public final ImageView imageView;
    public final boolean isWorkProfile;
    public final String packageName;
    public final String tag;
    public final UserHandle userHandle;

    public AppIconLoader(String tag, ImageView imageView, Context context, String packageName, String activityName, String iconName, boolean isWorkProfile, UserHandle userHandle, String cacheKeyPrefix) {
        this.tag = tag;
        this.imageView = imageView;
        this.context = context;
        this.packageName = packageName;
        this.activityName = activityName;
        this.iconName = iconName;
        this.isWorkProfile = isWorkProfile;
        this.userHandle = userHandle;
        this.cacheKeyPrefix = cacheKeyPrefix;
    }

    @Override
    public final void run() {
        ImageView iv = this.imageView;
        Object currentTagObj = iv.getTag();
        String tagString = this.tag;
        // If the view's tag has changed since this task was queued, for example because the view
        // now shows another entry, the task stops here and loads nothing.
        if (!tagString.equals(currentTagObj)) return;

        boolean atom = this.isWorkProfile;
        // Every entry loads under the handle passed in: a work-profile entry under the work profile's.
        UserHandle userToUse = this.userHandle;
        String pkg = this.packageName;
        String activity = this.activityName;
        String iconName = this.iconName;
        Context context = this.context;
        Drawable icon = AppUtils.loadIcon(context, pkg, activity, iconName, userToUse);
        // Decoration applies only to work-profile entries, and only when a drawable was actually
        // loaded.
        if (atom && icon != null) {
            icon = AppUtils.decorateIcon(context, icon);
        }
        // The system default icon is used when loading fails. This branch skips the iconCache put,
        // so a failed load is not cached and will be tried again next time.
        if (icon == null) {
            icon = androidx.core.content.ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
        } else {
            // The line-icons preference defaults to false, so the badge rendering below runs only
            // after it has been turned on.
            boolean lineIcons = MainActivity.getSharedPreferences(context).getBoolean("line_icons_mode", false);
            String cacheKeyPrefix = this.cacheKeyPrefix;
            if (lineIcons && context != null) {
                int lineColor = AppUtils.getLineIconColor(context);
                // Alpha is dropped from the line color, so the tint and the cache key always use
                // an opaque color: 0x80FF0000 becomes 0xFFFF0000.
                int rgb = Color.rgb(Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
                int circleColor = AppUtils.getCircleColor(context);
                // The ring reuses the circle color's RGB at alpha 128, which makes it about half
                // transparent.
                int ringColor = Color.argb(128, Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor));
                // Both colors are part of the key, so changing either preference creates a new
                // entry and never reuses a badge drawn in the old colors.
                String cacheKey = cacheKeyPrefix + "/circle_v3/" + rgb + "/" + ringColor;
                LruCache cache = ImageCacheHolder.cache;
                Bitmap cached = (Bitmap) cache.get(cacheKey);
                if (cached != null) {
                    icon = new BitmapDrawable(context.getResources(), cached);
                } else {
                    try {
                        Bitmap source;
                        Bitmap original;
                        if (icon instanceof BitmapDrawable && (original = ((BitmapDrawable) icon).getBitmap()) != null) {
                            // The bitmap is copied into ARGB_8888 so the badge works from its own
                            // bitmap in a known format.
                            source = original.copy(Bitmap.Config.ARGB_8888, false);
                        } else {
                            int intrinsicWidth = icon.getIntrinsicWidth();
                            int intrinsicHeight = icon.getIntrinsicHeight();
                            // Drawables with no intrinsic size report a value of 0 or less, so a
                            // 96×96 canvas is used for them instead.
                            if (intrinsicWidth <= 0) {
                                intrinsicWidth = 96;
                            }
                            if (intrinsicHeight <= 0) {
                                intrinsicHeight = 96;
                            }
                            source = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                            Canvas sourceCanvas = new Canvas(source);
                            icon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                            icon.draw(sourceCanvas);
                        }
                        if (source != null) {
                            int width = source.getWidth();
                            int height = source.getHeight();
                            float density = context.getResources().getDisplayMetrics().density;
                            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(result);
                            float widthF = width;
                            float centerX = widthF / 2.0F;
                            float heightF = height;
                            float centerY = heightF / 2.0F;
                            // For a 96×96 source at density 2, halfSize is 48 and the stroke is 4.
                            // The radius is then 46, so the outer edge of the ring just touches
                            // the bitmap edge.
                            float halfSize = Math.min(width, height) / 2.0F;
                            float strokeWidth = density * 2.0F;
                            float radius = halfSize - strokeWidth / 2.0F;
                            Paint paint = new Paint();
                            // Translucent dark disc with a colored ring, then the tinted icon at 60% in the middle
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.argb(77, 0, 0, 0));
                            canvas.drawCircle(centerX, centerY, radius, paint);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(ringColor);
                            paint.setStrokeWidth(strokeWidth);
                            canvas.drawCircle(centerX, centerY, radius, paint);
                            Bitmap tinted = ImageCacheHolder.tintBitmap(rgb, source);
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.6F, 0.6F);
                            // The scale is applied first and the translation second, which centers
                            // the shrunken icon. For a width of 96 the scaled width is 57.6 and x
                            // moves by 48 − 28.8 = 19.2.
                            matrix.postTranslate(centerX - widthF * 0.6F / 2.0F, centerY - heightF * 0.6F / 2.0F);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                            canvas.drawBitmap(tinted, matrix, null);
                            // Only the finished badge goes into the shared cache, under the
                            // color-specific key built above.
                            cache.put(cacheKey, result);
                            icon = new BitmapDrawable(context.getResources(), result);
                        }
                    } catch (Exception e) {
                        // If any step fails, no badge is cached and icon keeps the loaded
                        // drawable, which is still stored and shown.
                        e.printStackTrace();
                    }
                }
            }
            // The entry under the plain prefix holds whatever icon resulted, either the badge or
            // the unstyled drawable.
            AppUtils.iconCache.put(cacheKeyPrefix, icon);
        }
        ImageView target = iv;
        // View.post runs the update on the view's UI thread, because this task may run on a
        // background thread.
        target.post(new IconImageUpdater(tagString, target, icon, 2));
    }
}
