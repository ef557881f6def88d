package inputs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import zennotec.launcher.orbitui.ui.ClickActionListener;

/**
 * A search box with a clear icon shown only while it holds text; the icon (ClickActionListener 10)
 * empties it.
 */
public class SearchField implements TextWatcher {
    public EditText editText;
    private final View clearIcon;

    public SearchField(EditText editText, View clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
        editText.addTextChangedListener(this);
        clearIcon.setOnClickListener(new ClickActionListener(this, 10));
        refreshState();
    }

    /** Shows the clear icon only while the box holds text. */
    public void refreshState() {
        clearIcon.setVisibility(editText.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable text) {
        refreshState();
    }

    // Only the text after each change matters here.
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) { }
}
