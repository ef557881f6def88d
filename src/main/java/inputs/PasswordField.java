package inputs;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import zennotec.launcher.orbitui.ui.ClickActionListener;

/**
 * A masked password box with an eye icon; the icon (ClickActionListener 12) switches between masked
 * and plain text and shows which one is on.
 */
public class PasswordField {
    public final EditText field;
    private final ImageView eyeIcon;

    public PasswordField(EditText field, ImageView eyeIcon) {
        this.field = field;
        this.eyeIcon = eyeIcon;
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        eyeIcon.setOnClickListener(new ClickActionListener(this, 12));
        refreshIcon();
    }

    /** The eye is dimmed while the text is masked and fully shown while it is plain. */
    public void refreshIcon() {
        eyeIcon.setAlpha(field.getTransformationMethod() instanceof PasswordTransformationMethod ? 0.4f : 1f);
    }
}
