/*
 * Each listen attempt checks, in order, that recognition is available on the device and that
 * RECORD_AUDIO is granted, and only then starts free-form recognition. A missing permission is
 * requested, and the grant callback calls listen again, so the first attempt from onCreate can
 * finish after the permission dialog. One SpeechRecognizer is created lazily, reused for every
 * later attempt and released in onDestroy. Results and errors come back to this activity, which is
 * the recogniser's RecognitionListener.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.launcher.tasks.TaskRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickActionListener;

/**
 * Voice assistant opened from the shortcuts: listens once on open (and again on the mic button) and
 * shows the recognised text (TaskRunner 13). Problems show an alert that ClickActionListener 6 closes.
 */
public class VoiceAssistant extends AppCompatActivity implements RecognitionListener {
    public TextView resultText;
    private SpeechRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_assistant);
        resultText = findViewById(R.id.voice_result);
        findViewById(R.id.voice_mic).setOnClickListener(v -> listen());
        listen();
    }

    private void listen() {
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            showAlert(R.string.voice_unavailable);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            // The recogniser is created on the first attempt that passes both checks. Later taps
            // reuse it, so the listener is set only once.
            if (recognizer == null) {
                recognizer = SpeechRecognizer.createSpeechRecognizer(this);
                recognizer.setRecognitionListener(this);
            }
            // This text stays until onResults passes recognised text to TaskRunner or onError
            // replaces it.
            resultText.setText(R.string.voice_listening);
            recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
        }
    }

    private void showAlert(int message) {
        // The button gets a null listener here and its click handler is replaced after show,
        // because getButton returns null until the dialog is shown. Replacing the handler also
        // removes the dialog's automatic dismissal.
        AlertDialog alert = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickActionListener(alert, 6));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // The request code is not checked. An empty result array, which a cancelled request
        // produces, counts as denied.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else {
            showAlert(R.string.voice_needs_microphone);
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first candidate is used. A null or empty list leaves the listening text on
        // screen.
        if (texts != null && !texts.isEmpty()) {
            new TaskRunner(this, 13, texts.get(0)).run();
        }
    }

    @Override
    public void onError(int error) {
        // Every error code, a timeout with no speech included, shows the same message.
        resultText.setText(R.string.voice_not_understood);
    }

    @Override
    protected void onDestroy() {
        // This is null when listen never got past the availability or permission checks.
        if (recognizer != null) {
            recognizer.destroy();
        }
        super.onDestroy();
    }

    // The recogniser's progress events change nothing on this screen.
    @Override
    public void onReadyForSpeech(Bundle params) { }

    @Override
    public void onBeginningOfSpeech() { }

    @Override
    public void onRmsChanged(float rmsdB) { }

    @Override
    public void onBufferReceived(byte[] buffer) { }

    @Override
    public void onEndOfSpeech() { }

    @Override
    public void onPartialResults(Bundle partialResults) { }

    @Override
    public void onEvent(int eventType, Bundle params) { }
}
