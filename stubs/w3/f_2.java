// Stand-in for appcompat's stored app-locales record and its sync, which appcompat keeps private.
package w3;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.launcher.tasks.StartupTask;

import f.B_2;

/**
 * The app's chosen locales kept in appcompat's record file (language tags), and their sync: on
 * API 33+ once to the framework (StartupTask kind 2, setting s), below it with appcompat's
 * requested locales.
 */
public final class f_2 {
    static final String FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
    static final B_2 EXECUTOR = new B_2(task -> new Thread(task).start());

    /** Whether the framework sync has run in this process. */
    public static volatile boolean s;

    /** The stored language tags, "" when none. */
    public static String o(Context context) {
        try (FileInputStream in = context.openFileInput(FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    String tags = parser.getAttributeValue(null, "application_locales");
                    return tags == null ? "" : tags;
                }
            }
        } catch (Exception e) {
            Log.w("AppLocales", "No readable locales record", e);
        }
        return "";
    }

    /** Stores the language tags; "" removes the record. */
    public static void p(Context context, String tags) {
        if (tags.isEmpty()) {
            context.deleteFile(FILE);
            return;
        }
        try (FileOutputStream out = context.openFileOutput(FILE, 0)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "locales");
            serializer.attribute(null, "application_locales", tags);
            serializer.endTag(null, "locales");
            serializer.endDocument();
        } catch (Exception e) {
            Log.w("AppLocales", "Could not store locales " + tags, e);
        }
    }

    /** Syncs the stored and the requested locales. */
    public static void a(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!s) {
                EXECUTOR.execute(new StartupTask(context, 2));
            }
            return;
        }
        LocaleListCompat requested = AppCompatDelegate.getApplicationLocales();
        String stored = o(context);
        if (requested.isEmpty()) {
            if (!stored.isEmpty()) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(stored));
            }
        } else if (!requested.toLanguageTags().equals(stored)) {
            p(context, requested.toLanguageTags());
        }
    }
}
