/*
 * Touch listener whose mode picks the feedback. Mode 0 shrinks the view to 85% on press and
 * restores it on release or cancel. Modes 1 to 3 dismiss the shared popup on press. Other modes
 * shrink the view to 90% at 80% alpha. It returns false in every mode, so the touch still reaches
 * the view's own click and long-click handling.
 */
package app.launcher.quickui;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.PopupHelper;

public final class TouchFeedbackListener implements View.OnTouchListener {
    public final int mode;

    public TouchFeedbackListener(int mode) {
        this.mode = mode;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                ShortcutsFragment shortcutsFragment = ShortcutsFragment.instance;
                int action = motionEvent.getAction();
                // The parent may not intercept while pressed, and both UP and CANCEL restore the scale
                // so the view never stays shrunk.
                if (action == MotionEvent.ACTION_DOWN) {
                    view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).start();
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            case 1:
                // Only ACTION_DOWN (0) closes the popup; move and up events pass through
                // untouched.
                if (motionEvent.getAction() == 0) {
                    PopupHelper.dismissPopup();
                }
                return false;
            case 2:
                if (motionEvent.getAction() == 0) {
                    PopupHelper.dismissPopup();
                }
                return false;
            case 3:
                if (motionEvent.getAction() == 0) {
                    PopupHelper.dismissPopup();
                }
                return false;
            default:
                int duration = HomeFragment.tapDuration;
                action = motionEvent.getAction();
                // Action codes 0, 1 and 3 are MotionEvent's DOWN, UP and CANCEL. The release
                // animates back over 120 ms, a little slower than the 100 ms press.
                if (action == 0) {
                    view.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.8f).setDuration(100).start();
                } else if (action == 1 || action == 3) {
                    view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120).start();
                }
                return false;
        }
    }
}
