/*
 * Animator update listener for the settings card. On each frame it blends the card background from
 * fromColor to toColor and fades the title text from white to black using the same animated value.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class SettingsColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ArgbEvaluator evaluator;
    public final GradientDrawable background;
    public final int fromColor;
    public final int toColor;
    public final SettingsPage settingsPage;

    public SettingsColorAnimator(SettingsPage settingsPage, int fromColor, int toColor, GradientDrawable background) {
        this.settingsPage = settingsPage;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.background = background;
        this.evaluator = new ArgbEvaluator();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is cast to float, so the animator must produce float values. At 0.5
        // both blends land halfway between their end colors.
        float fraction = (float) animator.getAnimatedValue();
        int color = (int) this.evaluator.evaluate(fraction, this.fromColor, this.toColor);
        int textColor = (int) this.evaluator.evaluate(fraction, Color.WHITE, Color.BLACK);
        this.background.setColor(color);
        // The stroke is not interpolated: it always uses toColor. Its width is screenWidth / 200
        // with integer division, so 1080 px gives 5 px.
        this.background.setStroke(this.settingsPage.screenWidth / 200, this.toColor);
        this.settingsPage.cardTitle.setTextColor(textColor);
    }
}
