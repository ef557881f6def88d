/*
 * Blends a GradientDrawable through a sequence of colors as a ValueAnimator runs: each frame finds
 * the segment of the color array that the animated fraction lies in and sets two interpolated
 * colors as the gradient's two stops.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class GradientColorUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final int[] colors;
   public final GradientDrawable drawable;

   public GradientColorUpdater(int[] colors, GradientDrawable drawable) {
      this.colors = colors;
      this.drawable = drawable;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float fraction = animator.getAnimatedFraction();
      int count = this.colors.length;
      // Needs at least two colors. With 4 colors and fraction 0.5, index is 1, step is 1/3 and the
      // local fraction is 0.5, so the stops sit midway between colors 1 and 2 and between colors 2
      // and 3.
      int index = (int)((float)(count - 1) * fraction);
      if (index >= count - 1) {
         index = count - 2;
      }

      Integer[] blended = new Integer[2];
      float step = 1.0F / (float)(count - 1);
      ArgbEvaluator evaluator = new ArgbEvaluator();
      Integer startColor = this.colors[index];
      Integer endColor = this.colors[index + 1];
      Float localFraction = (fraction - (float)index * step) / step;
      blended[0] = (Integer)evaluator.evaluate(localFraction, startColor, endColor);
      endColor = this.colors[index + 1];
      // At fraction 1.0 the index is clamped to count - 2, so this wraps to colors[0].
      startColor = this.colors[(index + 2) % this.colors.length];
      localFraction = (fraction - (float)index * step) / step;
      blended[1] = (Integer)evaluator.evaluate(localFraction, endColor, startColor);
      this.drawable.setColors(new int[]{blended[0], blended[1]});
   }
}
