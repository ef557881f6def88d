package callbacks;

import android.animation.Animator;
import android.app.Dialog;

import com.daimajia.androidanimations.library.YoYo;

/** End of a YoYo animation. Kind 29 (the only kind used): the card's dialog closes once it has zoomed out. */
public final class AnimationEndCallback implements YoYo.AnimatorCallback {
    private final Object target;

    public AnimationEndCallback(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void call(Animator animator) {
        ((Dialog) target).dismiss();
    }
}
