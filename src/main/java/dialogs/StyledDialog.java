package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher's card dialog: no title, a transparent window so the layout's own rounded
 * background shows, 90% of the screen width.
 */
public class StyledDialog extends Dialog {
    public StyledDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
