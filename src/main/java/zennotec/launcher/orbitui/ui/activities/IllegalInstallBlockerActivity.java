/*
 * Shows a fixed blocking layout whose only wired control is the store button; ClickActionListener
 * kind 2 handles its tap, with this activity as owner.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickActionListener;

/** Tells the user this copy was not installed from the store; its button opens the store listing. */
public class IllegalInstallBlockerActivity extends AppCompatActivity {
    public static int defaultFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_install_blocker);
        findViewById(R.id.illegal_install_store_button).setOnClickListener(new ClickActionListener(this, 2));
    }
}
