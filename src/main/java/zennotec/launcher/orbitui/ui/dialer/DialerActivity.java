package zennotec.launcher.orbitui.ui.dialer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import inputs.ClearableInput;
import zennotec.launcher.orbitui.R;

/**
 * Dialer opened from the home screen (DelayedActionRunner 1): the typed number goes to the phone
 * app through ACTION_DIAL; the number field clears through its ClearableInput button.
 */
public class DialerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        EditText number = findViewById(R.id.dialer_number);
        new ClearableInput(number, findViewById(R.id.dialer_clear));
        findViewById(R.id.dialer_call).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number.getText().toString(), null)));
            } catch (ActivityNotFoundException noPhoneApp) {
                Toast.makeText(this, R.string.dialer_no_phone_app, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
