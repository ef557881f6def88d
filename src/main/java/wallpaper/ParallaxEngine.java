/*
 * Keeps a target offset taken from the launcher's page scrolls, and an eased offset that a
 * Choreographer frame callback moves toward it, redrawing on each frame. The image is decoded from
 * the files directory each time the wallpaper becomes visible. Drawing locks the surface canvas
 * only when the surface is valid. Hiding or destroying the engine removes any pending frame
 * callback, so no step runs afterwards.
 */
package wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Choreographer;
import android.view.SurfaceHolder;

import app.launcher.tasks.FrameRunnable;

import java.io.File;

/**
 * Live wallpaper engine: draws the chosen parallax image (the file ParallaxPreviewActivity saves)
 * scaled to cover the screen and wider than it, and shifts it with the home screen's page offset,
 * easing towards it one frame at a time.
 */
public class ParallaxEngine extends WallpaperService.Engine {
    /** File name, in the service's files directory, of the image to draw. */
    public static final String IMAGE_FILE = "parallax_wallpaper.jpg";
    private final WallpaperService service;
    /**
     * One callback object is reused so that it can be removed before it is posted again.
     */
    private final FrameRunnable frame = new FrameRunnable(this::step);
    private Bitmap image;
    /**
     * The eased offset in 0..1 that drawing uses; it starts at the centre.
     */
    float offset = 0.5f;
    private float target = 0.5f;
    private boolean visible;

    public ParallaxEngine(WallpaperService service) {
        service.super();
        this.service = service;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            // The image is decoded again on each show, so a newly saved image appears. decodeFile
            // gives null for a missing or unreadable file, and draw then paints plain black.
            image = BitmapFactory.decodeFile(new File(service.getFilesDir(), IMAGE_FILE).getAbsolutePath());
            draw();
        } else {
            Choreographer.getInstance().removeFrameCallback(frame);
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        draw();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        target = xOffset;
        // Removing before posting keeps at most one callback queued, however many offset events
        // arrive within one frame.
        Choreographer.getInstance().removeFrameCallback(frame);
        Choreographer.getInstance().postFrameCallback(frame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Choreographer.getInstance().removeFrameCallback(frame);
    }

    /** Moves a quarter of the way to the page offset and asks for another frame until there. */
    private void step() {
        // Example: offset 0.5 and target 1.0 give 0.625, then 0.71875. Each step covers a quarter
        // of the remaining gap until the gap is under 0.001 and the offset snaps to the target.
        offset += (target - offset) / 4f;
        if (Math.abs(target - offset) < 0.001f) {
            offset = target;
        } else if (visible) {
            Choreographer.getInstance().postFrameCallback(frame);
        }
        draw();
    }

    /** The left edge of the image slice shown: 0 at offset 0, the full spare width at offset 1. */
    private static int sliceLeft(int imageWidth, int sliceWidth, float offset) {
        // Example: an image 2000 wide and a slice 1000 wide leave 1000 spare, so offset 0.25 gives
        // left 250. An image narrower than the slice gives 0.
        return Math.round(Math.max(0, imageWidth - sliceWidth) * offset);
    }

    private void draw() {
        SurfaceHolder holder = getSurfaceHolder();
        // lockCanvas is tried only on a valid surface; a null canvas means nothing is drawn this
        // time.
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas == null) {
            return;
        }
        try {
            draw(canvas);
        } finally {
            // Unlocking in finally posts the frame even if drawing throws, so the surface is never
            // left locked.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /** Draws the slice of the image at the current offset, scaled to the canvas. */
    void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (image != null) {
            int w = canvas.getWidth(), h = canvas.getHeight();
            // Slice of the image with the screen's aspect ratio, full image height.
            int sliceWidth = Math.min(image.getWidth(), Math.round(image.getHeight() * (float) w / h));
            int left = sliceLeft(image.getWidth(), sliceWidth, offset);
            canvas.drawBitmap(image, new Rect(left, 0, left + sliceWidth, image.getHeight()), new Rect(0, 0, w, h), null);
        }
    }
}
