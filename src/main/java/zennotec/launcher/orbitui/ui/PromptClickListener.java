/*
 * Click listener for dialog buttons and hidden-app rows, where mode selects one of four actions
 * and decides how owner and payload are cast. The three-argument constructor stores a Context as
 * owner and a Dialog as payload. The two-argument one fixes mode 2 and stores the package name as
 * owner and the activity as payload. Pairing a mode with the wrong constructor makes the casts
 * throw ClassCastException.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class PromptClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;
    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putString("action", "upgrade_clicked");
                Context context = (Context) this.owner;
                FirebaseAnalytics.getInstance(context).logEvent("prime_dialog_okay_clicked", bundle);
                ((Dialog) this.payload).dismiss();
                context.startActivity(new Intent(context, NewBillingPage.class));
                return;
            }
            case 1: {
                Context context2 = (Activity) this.owner;
                // apply writes the flag asynchronously, so the dialog is dismissed and the store
                // page opened without waiting for the write.
                MainActivity.getSharedPreferences(context2).edit().putBoolean("is_rate_me_shown", true).apply();
                ((Dialog) this.payload).dismiss();
                if (context2 instanceof MainActivity) {
                    ((MainActivity) context2).startReviewFlow();
                }
                // The store page opens for every caller, including a MainActivity right after its
                // review flow starts.
                AppUtils.openStorePage(context2, context2.getPackageName());
                return;
            }
            case 2: {
                Context context3 = (HiddenAppsActivity) this.payload;
                Intent launchIntentForPackage = context3.getPackageManager().getLaunchIntentForPackage((String) this.owner);
                // A package with no launcher activity gives null here, so the click does nothing.
                if (launchIntentForPackage == null) {
                    return;
                }
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context3.startActivity(launchIntentForPackage);
                return;
            }
            default: {
                IconPackActivity iconPackActivity = (IconPackActivity) this.owner;
                // A non-premium user gets the premium dialog while this dialog stays open, and no
                // shape is saved.
                if (!AppUtils.isPremium(iconPackActivity.context)) {
                    AppUtils.showPremiumDialog(iconPackActivity);
                    return;
                }
                // The saved shape is the name followed by the four corners, top-left clockwise,
                // joined by //; for example, name round with 8, 8, 0, 0 gives round//8//8//0//0.
                String shape = iconPackActivity.shapeName + "//" + iconPackActivity.cornerTopLeft + "//" + iconPackActivity.cornerTopRight + "//" + iconPackActivity.cornerBottomRight + "//" + iconPackActivity.cornerBottomLeft;
                Log.e("shape_new", shape);
                AppUtils.saveIconShape(iconPackActivity.context, shape);
                iconPackActivity.applyChangesAll();
                ((Dialog) this.payload).dismiss();
                iconPackActivity.startActivity(new Intent(iconPackActivity.context, MainActivity.class));
                return;
            }
        }
    }

    public PromptClickListener(Context context, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = context;
        this.payload = dialog;
    }

    public PromptClickListener(HiddenAppsActivity hiddenAppsActivity, String str) {
        this.mode = 2;
        this.payload = hiddenAppsActivity;
        this.owner = str;
    }
}
