package inputs;

import android.view.View;
import android.widget.EditText;

import zennotec.launcher.orbitui.ui.ClickActionListener;

/**
 * A text field with a clear button; the button (ClickActionListener 11) empties the field.
 */
public class ClearableInput {
    public final EditText field;

    public ClearableInput(EditText field, View clearButton) {
        this.field = field;
        clearButton.setOnClickListener(new ClickActionListener(this, 11));
    }

    /** Empties the field and keeps the focus in it for new typing. */
    public void handleClick() {
        field.getText().clear();
        field.requestFocus();
    }
}
