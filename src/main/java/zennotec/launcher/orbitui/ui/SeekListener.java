/*
 * Turns one slider's progress into one corner of the icon shape and redraws the preview. All four
 * listeners write to the same activity fields, so each redraw uses the latest value of every
 * corner.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.SeekBar;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * One slider of the icon shape dialog. Kinds 0 to 3 set, in the order the shape is saved
 * (PromptClickListener), the top-left, top-right, bottom-right and bottom-left corner of the
 * icon pack screen's shape, and redraw the preview with those corners.
 */
public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final IconPackActivity activity;
    public final ShapeableImageView preview;
    public final int kind;

    public SeekListener(IconPackActivity activity, ShapeableImageView preview, int kind) {
        this.activity = activity;
        this.preview = preview;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        IconPackActivity a = activity;
        switch (kind) {
            case 0:
                a.cornerTopLeft = progress;
                break;
            case 1:
                a.cornerTopRight = progress;
                break;
            case 2:
                a.cornerBottomRight = progress;
                break;
            // Kind 3 and any unknown kind set the bottom-left corner.
            default:
                a.cornerBottomLeft = progress;
                break;
        }
        // The values are percents of the preview's size; 50 makes a full round corner.
        float size = preview.getLayoutParams().width / 100f;
        // toBuilder keeps the rest of the current shape and replaces only the four sizes. fromUser
        // is ignored, so progress set in code also redraws.
        preview.setShapeAppearanceModel(preview.getShapeAppearanceModel().toBuilder()
                .setTopLeftCornerSize(a.cornerTopLeft * size)
                .setTopRightCornerSize(a.cornerTopRight * size)
                .setBottomRightCornerSize(a.cornerBottomRight * size)
                .setBottomLeftCornerSize(a.cornerBottomLeft * size)
                .build());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
