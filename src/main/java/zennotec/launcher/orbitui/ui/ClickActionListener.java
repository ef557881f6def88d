/*
 * Routes clicks from many views through one listener class: the constructor fixes a kind code and
 * a target object, and onClick switches on the kind, casts the target to the type that kind needs
 * and performs one action on it. Actions range from handing off to static handlers and closing
 * screens or popups to clearing or unmasking text fields and flipping a toggle. A kind paired with
 * a target of another type throws ClassCastException at click time, and every kind outside 0 to 13
 * closes an AppPickerActivity.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.launcher.tasks.RunnableAction;
import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHelper;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import callbacks.RunnableCallback;
import dialogs.StyledDialog;
import holders.ThemedHolder;
import inputs.ClearableInput;
import inputs.PasswordField;
import inputs.SearchField;
import tasks.PageTask;
import toggles.ThemeHelper;
import toggles.ToggleHolder;
import toggles.ToggleState;
import views.ViewUtils;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; it is fixed at construction, so one instance always performs
     * the same action.
     */
    public final int kind;
    /**
     * Object the action works on; its required type depends on kind, e.g. kind 6 needs an
     * AlertDialog and kind 13 a ToggleHolder.
     */
    public final Object target;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                MainActivity.handleDialogClick((StyledDialog) obj, view);
                break;
            case 1:
                SettingsPage settingsPage = (SettingsPage) obj;
                // Runs PageTask(settingsPage, 11) 150 ms after the click, posted on the view
                // ViewUtils.getHost returns instead of running inline.
                ViewUtils.getHost(view).postDelayed(new PageTask(settingsPage, 11), 150L);
                break;
            case 2:
                int i = IllegalInstallBlockerActivity.defaultFlag;
                IllegalInstallBlockerActivity illegalInstallBlockerActivity = (IllegalInstallBlockerActivity) obj;
                String packageName = illegalInstallBlockerActivity.getPackageName();
                // Tries the store app's market: URI first; if startActivity throws, for example
                // when no app handles that scheme, the same package is opened through the web
                // listing URL instead.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    illegalInstallBlockerActivity.startActivity(intent);
                } catch (Exception unused) {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    illegalInstallBlockerActivity.startActivity(intent2);
                }
                // Reached whether the first or the fallback launch succeeded, closing this
                // activity and the activities below it in the task that share its affinity; if the
                // fallback also throws, the exception escapes before this line.
                illegalInstallBlockerActivity.finishAffinity();
                break;
            case 3:
                LiveWallpaperActivity.handleClick((LiveWallpaperActivity) obj, view);
                break;
            case 4:
                ParallaxWallpaperActivity.handleClick((ParallaxWallpaperActivity) obj, view);
                break;
            case 5:
                ((ShortcutPickerActivity) obj).finish();
                break;
            case 6:
                ((AlertDialog) obj).dismiss();
                break;
            case 7:
                // Closes the shared popup before running the task, so the task starts with no
                // popup on screen.
                PopupHelper.closePopup();
                ((TaskRunner) obj).run();
                break;
            case 8:
                // Same order as kind 7, but the static popup is dismissed inline and only when one
                // exists, then the action runs.
                PopupWindow popupWindow = PopupHelper.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ((RunnableAction) obj).run();
                break;
            case 9:
                PopupWindow popupWindow2 = PopupHelper.popupWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                ((RunnableCallback) obj).run();
                break;
            case 10:
                SearchField searchField = (SearchField) obj;
                // A null editText makes this kind do nothing: neither the clear nor refreshState
                // happens.
                EditText editText = searchField.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        // Clears the existing Editable in place instead of setting new text, and
                        // refreshState runs afterwards, so it sees the empty field.
                        text.clear();
                    }
                    searchField.refreshState();
                    break;
                }
                break;
            case 11:
                ((ClearableInput) obj).handleClick();
                break;
            case 12:
                PasswordField passwordField = (PasswordField) obj;
                TextView textView2 = passwordField.field;
                if (textView2 != null) {
                    // Cursor end is read before the transformation changes and put back
                    // afterwards; getSelectionEnd gives -1 when there is no selection, and the
                    // check below skips that case.
                    int selectionEnd = textView2.getSelectionEnd();
                    // Toggles masking: an existing PasswordTransformationMethod is removed to show
                    // the text, while any other method, or none, is replaced by one to hide it.
                    if (passwordField.field != null && (passwordField.field.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordField.field.setTransformationMethod(null);
                    } else {
                        passwordField.field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordField.field.setSelection(selectionEnd);
                    }
                    // Called after the switch, so the icon matches the new masked or visible
                    // state.
                    passwordField.refreshIcon();
                    break;
                }
                break;
            case 13:
                ToggleHolder toggleHolder = (ToggleHolder) obj;
                ToggleState toggleState = toggleHolder.state;
                // Without a state object the click does nothing, not even the restyling below.
                if (toggleState != null) {
                    boolean nowChecked = !toggleState.checked;
                    toggleState.checked = nowChecked;
                    // INVISIBLE rather than GONE keeps the marker's space in the layout, so
                    // unchecking does not shift nearby views.
                    toggleHolder.marker.setVisibility(nowChecked ? View.VISIBLE : View.INVISIBLE);
                    // The restyle goes to the container's currently selected holder, which need
                    // not be the toggled one, and is skipped when nothing is selected.
                    ThemedHolder themedHolder = toggleHolder.container.selectedHolder;
                    if (themedHolder != null) {
                        ThemeHelper themeHelper = themedHolder.helper;
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // Builds a pill background in the helper's colour with a 20 dp corner
                        // radius, then gives the label 16 dp horizontal and 6 dp vertical padding
                        // and black text.
                        gradientDrawable.setColor(AppUtils.toColor(themeHelper.color));
                        gradientDrawable.setCornerRadius(themeHelper.dp(20));
                        TextView textView3 = themedHolder.label;
                        textView3.setBackground(gradientDrawable);
                        textView3.setPadding(themeHelper.dp(16), themeHelper.dp(6), themeHelper.dp(16), themeHelper.dp(6));
                        textView3.setTextColor(Color.BLACK);
                        break;
                    }
                }
                break;
            default:
                ((AppPickerActivity) obj).finish();
                break;
        }
    }
}
