/*
 * Reads the sliding effect name from the preferences on every call and styles each home page by
 * its position. Position 0 is the page in view and ±1 a neighbour that is fully off screen.
 */
package transformers;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Applies the stored "homesliding" effect (one of MainActivity.homeSlidingEffectsName) to the home
 * pages as they scroll.
 */
public final class HomePageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        String effect = MainActivity.getSharedPreferences(page.getContext()).getString("homesliding", "ZoomOutTransformer");
        float offset = Math.abs(position);
        // Every property is reset before any effect applies, so a page whose effect changed, or
        // that moved off screen, keeps no earlier scale, fade or rotation.
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setTranslationX(0f);
        page.setRotation(0f);
        // Pages a full page or more away stay at the reset values.
        if (offset >= 1f) return;
        switch (effect) {
            case "ZoomOutTransformer":
                // Scale never drops below 0.85. At offset 0.1 the scale is 0.9 and the alpha is
                // 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
                float scale = Math.max(0.85f, 1f - offset);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                break;
            case "DepthPageTransformer":
                // Only the page on the right fades and shrinks. Translating it by -position ×
                // width cancels its scroll movement, so it stays in place while the current page
                // slides away.
                if (position > 0) {
                    page.setAlpha(1f - position);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setScaleX(0.75f + 0.25f * (1f - position));
                    page.setScaleY(0.75f + 0.25f * (1f - position));
                }
                break;
            case "FadeTransformer":
                page.setAlpha(1f - offset);
                break;
            case "RotateTransformer":
                page.setRotation(position * 15f);
                break;
            default:
                break;
        }
    }
}
