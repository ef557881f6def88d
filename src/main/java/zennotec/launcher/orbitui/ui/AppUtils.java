/*
 * Static helpers shared across the launcher. Nearly all of them read or write the one preferences
 * file that MainActivity.getSharedPreferences returns, so a value saved on one screen is what the
 * others read next. Colour getters fall back along a chain, for example primary to accent to
 * defaultColor. The paired names, such as saveX and setX or getLineIconColor and getAccentColor,
 * reach the same keys. Icons go through a memory cache keyed by package, class, pack and profile,
 * and misses load on a two-thread daemon pool.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.launcher.quickui.AppRegistry;
import app.launcher.quickui.HomeFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconPackCache;

/**
 * Shared helpers of the launcher: colours, options, hidden apps, premium state and icon shape
 * kept in the one preferences file (MainActivity.getSharedPreferences), app icons, backgrounds,
 * feedback and the server address.
 */
public final class AppUtils {
    /** The launcher's server; the system property "launcher.server" points it elsewhere. */
    public static String BASE_URL = System.getProperty("launcher.server", "https://launcher.example/");
    /**
     * Both are built once at class load from BASE_URL, so changing BASE_URL later does not change
     * these two.
     */
    public static String imageBaseUrl = BASE_URL + "images/";
    public static String wallpaperBaseUrl = BASE_URL + "wallpapers/";
    public static String defaultColor = "#4285F4";
    /** RecentAppsStore key of the apps given icons from the chosen pack. */
    public static String appsListKey = "icon_pack_apps";
    public static long longPressDelay = 600L;
    /** The "none" choice of the sound and click-effect dialogs. */
    public static int defaultOption = -1;
    /**
     * Both equal defaultOption, so a stored -1 is the value playClickFeedback compares against
     * noSoundEffect to play nothing.
     */
    public static int defaultSound = defaultOption;
    public static int noSoundEffect = defaultOption;
    public static boolean initialized, refreshPending, restartRequested;
    public static int refreshTarget, startTab;
    /**
     * The first argument is an eighth of the maximum heap in kilobytes: a 256 MB limit gives
     * 262144 / 8 = 32768.
     */
    public static final SizedLruCache iconCache = new SizedLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8), 0);
    /**
     * Two threads load icons off the UI thread; as daemons, they never keep the process alive.
     */
    private static final ExecutorService ICON_LOADER = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "icon-loader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Indexed by the stored click-sound choice, which playClickFeedback clamps to 0..4.
     */
    private static final int[] CLICK_SOUNDS = {AudioManager.FX_KEY_CLICK, AudioManager.FX_KEYPRESS_STANDARD,
            AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_DELETE, AudioManager.FX_KEYPRESS_RETURN};
    private static Typeface typeface;

    private AppUtils() {
    }

    /**
     * Every read and write goes through this one file, so these helpers and every screen using
     * MainActivity.getSharedPreferences see the same keys.
     */
    private static SharedPreferences prefs(Context context) {
        return MainActivity.getSharedPreferences(context);
    }

    // Premium: the state the billing flow stores (NewBillingPage).

    public static boolean isPremium(Context context) {
        // An unset flag means not premium.
        return prefs(context).getBoolean("is_premium", false);
    }

    public static boolean isPremiumUser(Context context) {
        return isPremium(context);
    }

    public static void setPremium(Context context, boolean premium) {
        // apply writes to disk in the background, but the next read sees the new value at once.
        prefs(context).edit().putBoolean("is_premium", premium).apply();
    }

    /** The premium prompt: its upgrade button opens the billing page (PromptClickListener 0). */
    public static void showPremiumDialog(Context context) {
        // The dialog is built in code on every call: a vertical panel holding the message and the
        // upgrade button.
        Dialog dialog = new Dialog(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Padding is a twentieth of the screen width, 54 px on a 1080 px screen, and the panel's
        // corner radius is half of that.
        int pad = context.getResources().getDisplayMetrics().widthPixels / 20;
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackground(getPanelBackground(context, pad / 2, true));
        TextView message = new TextView(context);
        message.setText(R.string.premium_message);
        message.setTextColor(getTextColor(context));
        message.setTypeface(getTypeface(context));
        Button upgrade = new Button(context);
        upgrade.setId(R.id.premium_upgrade);
        upgrade.setText(R.string.premium_upgrade);
        upgrade.setBackground(getPrimaryButtonBackground(context));
        upgrade.setOnClickListener(new PromptClickListener(context, dialog, 0));
        panel.addView(message);
        panel.addView(upgrade);
        dialog.setContentView(panel);
        styleWindow(dialog.getWindow());
        dialog.show();
    }

    // Colours: COLOR_1 primary, 2 accent (icon colour), 3 secondary, 4 highlight, 5 dark shade,
    // 6 surface, 7 text.

    private static int getColor(Context context, String key, int fallback) {
        // Colours are stored as packed ARGB ints; an unset key yields the fallback.
        return prefs(context).getInt(key, fallback);
    }

    private static void putColor(Context context, String key, int color) {
        prefs(context).edit().putInt(key, color).apply();
    }

    public static int getAccentColor(Context context) {
        // The fallback colour is parsed from defaultColor on each read.
        return getColor(context, "COLOR_2", Color.parseColor(defaultColor));
    }

    public static int getPrimaryColor(Context context) {
        // An unset primary follows the accent, which in turn falls back to defaultColor, so
        // changing only the accent recolours both.
        return getColor(context, "COLOR_1", getAccentColor(context));
    }

    public static int getSecondaryColor(Context context) {
        return getColor(context, "COLOR_3", Color.parseColor("#efefef"));
    }

    public static int getHighlightColor(Context context) {
        return getColor(context, "COLOR_4", getAccentColor(context));
    }

    public static int getSurfaceColor(Context context) {
        return getColor(context, "COLOR_6", Color.parseColor("#E61E2328"));
    }

    public static int getTextColor(Context context) {
        return getColor(context, "COLOR_7", Color.WHITE);
    }

    /**
     * Line icons, circles, strokes and panels follow the accent, highlight and surface colours;
     * none of them has a key of its own.
     */
    public static int getLineIconColor(Context context) {
        return getAccentColor(context);
    }

    public static int getCircleColor(Context context) {
        return getHighlightColor(context);
    }

    public static int getStrokeColor(Context context) {
        return getHighlightColor(context);
    }

    public static int getPanelColor(Context context) {
        return getSurfaceColor(context);
    }

    public static void setPrimaryColor(Context context, int color) {
        putColor(context, "COLOR_1", color);
    }

    /**
     * Each saveX and setX pair writes the same key, so a value written by either one is what the
     * matching getter returns.
     */
    public static void savePrimaryColor(Context context, int color) {
        setPrimaryColor(context, color);
    }

    public static void setAccentColor(Context context, int color) {
        putColor(context, "COLOR_2", color);
    }

    public static void saveAccentColor(Context context, int color) {
        setAccentColor(context, color);
    }

    /**
     * The icon colour is the accent colour, so saving one changes the other.
     */
    public static void saveIconColor(Context context, int color) {
        setAccentColor(context, color);
    }

    public static void setSecondaryColor(Context context, int color) {
        putColor(context, "COLOR_3", color);
    }

    public static void saveSecondaryColor(Context context, int color) {
        setSecondaryColor(context, color);
    }

    public static void setHighlightColor(Context context, int color) {
        putColor(context, "COLOR_4", color);
    }

    public static void saveHighlightColor(Context context, int color) {
        setHighlightColor(context, color);
    }

    public static void setDarkColor(Context context, int color) {
        putColor(context, "COLOR_5", color);
    }

    public static void saveShadeColor(Context context, int color) {
        setDarkColor(context, color);
    }

    public static void saveSurfaceColor(Context context, int color) {
        putColor(context, "COLOR_6", color);
    }

    public static void saveTextColor(Context context, int color) {
        putColor(context, "COLOR_7", color);
    }

    /** Whether the colours follow the wallpaper (SetWallpaperTask); a chosen preset turns it off. */
    public static void saveColorFlag(Context context, boolean followWallpaper) {
        prefs(context).edit().putBoolean("wallpaper_color_sync", followWallpaper).apply();
    }

    /** The colour a name like "#FF0000" gives, or fallback for a missing or malformed name. */
    public static int parseColor(int fallback, String name) {
        // Blank names skip parsing, and surrounding spaces are trimmed. Color.parseColor throws
        // IllegalArgumentException on unknown input, so a name like "12345" yields the fallback.
        if (name == null || name.trim().isEmpty()) return fallback;
        try {
            return Color.parseColor(name.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static int toColor(String name) {
        return parseColor(Color.parseColor(defaultColor), name);
    }

    /** An opaque, livelier accent from a colour: more saturation and brightness. */
    public static int deriveColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Saturation rises by 0.15 and value by 0.1, each capped at 1: HSV (200, 0.5, 0.8) becomes
        // (200, 0.65, 0.9).
        hsv[1] = Math.min(1f, hsv[1] + 0.15f);
        hsv[2] = Math.min(1f, hsv[2] + 0.1f);
        return Color.HSVToColor(hsv);
    }

    public static int withAlpha(int color, int alpha) {
        // Alpha is clamped to 0..255 and replaces the top byte: withAlpha(0x80FF0000, 300) gives
        // 0xFFFF0000.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** Scales the red, green and blue parts by factor (clamped), keeping alpha. */
    public static int adjustBrightness(int color, float factor) {
        // Each channel is rounded and capped at 255: red 200 at factor 1.5 gives 300, which is
        // capped to 255. A factor below 1 darkens.
        return Color.argb(Color.alpha(color), Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)), Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    public static int adjustColorBrightness(int color, float factor) {
        return adjustBrightness(color, factor);
    }

    public static int adjustAlpha(int color, float factor) {
        // Multiplies the current alpha: alpha 200 at factor 0.5 gives 100, and withAlpha clamps
        // the result.
        return withAlpha(color, Math.round(Color.alpha(color) * factor));
    }

    /** Black on light colours, white on dark ones. */
    public static int getContrastColor(int color) {
        // Weighted luma scaled to 0..1. Pure red gives 0.299, so white is returned; pure yellow
        // gives 0.886, so black is returned.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** The user's saved presets ("user_color_presets", "|||"-joined). */
    public static ArrayList<String> getUserColorPresets(Context context) {
        ArrayList<String> presets = new ArrayList<>();
        // split takes a regex, so the pipes are escaped. An unset key splits into one empty
        // string, which the empty check drops.
        for (String preset : prefs(context).getString("user_color_presets", "").split("\\|\\|\\|")) {
            if (!preset.isEmpty()) presets.add(preset);
        }
        return presets;
    }

    // Options.

    public static Typeface getTypeface(Context context) {
        // The typeface is created on the first call and reused for every later one.
        if (typeface == null) typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        return typeface;
    }

    /** Icon size in percent of the screen width. */
    public static int getIconSize(Context context) {
        // An unset size gives 15 percent.
        return prefs(context).getInt("icon_size", 15);
    }

    public static float getScale(Context context) {
        return prefs(context).getFloat("icon_scale", 0.8f);
    }

    /** The pulse's scale from "pulse_size" (0, 1, 2 -> 1.5, 2.0, 2.5). */
    public static float getDensityScale(Context context) {
        // An unset pulse_size counts as 1, giving 2.0. Values outside 0..2 extend the same line,
        // so 3 gives 3.0.
        return 1.5f + 0.5f * prefs(context).getInt("pulse_size", 1);
    }

    public static boolean isSimpleListEnabled(Context context) {
        return prefs(context).getBoolean("setAllAppsListSimple", false);
    }

    /** Whether search results show as text only. */
    public static boolean isTextOnlyMode(Context context) {
        return prefs(context).getBoolean("search_text_only", false);
    }

    public static boolean getSearchStyle(Context context) {
        return isTextOnlyMode(context);
    }

    /**
     * This writes util_sound_effect. setModeOption writes click_sound_effect, the key
     * playClickFeedback reads.
     */
    public static void setStyleOption(Context context, int option) {
        prefs(context).edit().putInt("util_sound_effect", option).apply();
    }

    public static void setModeOption(Context context, int option) {
        prefs(context).edit().putInt("click_sound_effect", option).apply();
    }

    public static void setWallpaperChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("wallpaper_changed", changed).apply();
    }

    public static String getDefaultLocation(Context context) {
        // The result comes only from the device's default locale, named in that locale's language.
        return Locale.getDefault().getDisplayCountry();
    }

    // Hidden apps: package names, comma-joined under "hidden_apps".

    public static ArrayList<String> getHiddenApps(Context context) {
        String saved = prefs(context).getString("hidden_apps", "");
        // An empty string would split into one empty name, so it maps to an empty list instead.
        // Copying into a new ArrayList makes the result changeable.
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    public static void saveHiddenApps(Context context, List<String> packages) {
        // Names are joined with commas: a single name stores no comma, and an empty list stores an
        // empty string.
        prefs(context).edit().putString("hidden_apps", TextUtils.join(",", packages)).apply();
    }

    public static void hideApp(Context context, String packageName) {
        ArrayList<String> hidden = getHiddenApps(context);
        // Duplicates are skipped, but the list is written back either way.
        if (!hidden.contains(packageName)) hidden.add(packageName);
        saveHiddenApps(context, hidden);
    }

    /** Packages with a launcher activity in the profile, each once. */
    public static List<String> getPackagesForProfile(Context context, UserHandle user) {
        ArrayList<String> packages = new ArrayList<>();
        // A null package asks for every launcher activity of the profile. A package with several
        // activities is listed once, in first-seen order.
        for (LauncherActivityInfo info : context.getSystemService(LauncherApps.class).getActivityList(null, user)) {
            String packageName = info.getComponentName().getPackageName();
            if (!packages.contains(packageName)) packages.add(packageName);
        }
        return packages;
    }

    // Icons.

    public static String getIconPack(Context context) {
        // default_app means no pack, and both preload and loadIcon skip pack lookup for it.
        return prefs(context).getString("icon_pack_str", "default_app");
    }

    public static void saveIconShape(Context context, String shape) {
        prefs(context).edit().putString("icon_shape", shape).apply();
    }

    /** Before a fresh app load: icons are built again. */
    public static void prepare(Context context) {
        // Evicting every cached icon makes the next loadAppIcon build each one again, so a changed
        // icon pack takes effect.
        iconCache.evictAll();
        initialized = true;
    }

    /** Reads the chosen icon pack's icon list ahead of the icons. */
    public static void preload(Context context) {
        String pack = getIconPack(context);
        if (!"default_app".equals(pack)) IconPackCache.load(context, pack);
    }

    /** Shows the app's icon in the view: from iconCache, else loaded off the UI thread. */
    public static void loadAppIcon(Context context, String packageName, String className, String iconPack, ImageView view, UserHandle user) {
        // Another profile's icon gets its own cache key through the /work suffix, such as
        // pkg/cls/default_app/work, so it never shares an entry with the same app's personal icon.
        boolean work = user != null && !user.equals(Process.myUserHandle());
        String key = packageName + "/" + className + "/" + iconPack + (work ? "/work" : "");
        // The tag records which key this view was last asked to show.
        view.setTag(key);
        Drawable cached = (Drawable) iconCache.get(key);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        // On a miss the call returns at once without setting an image; the loader thread does the
        // rest.
        ICON_LOADER.execute(new AppIconLoader(key, view, context, packageName, className, iconPack, work, user, key));
    }

    /**
     * The icon of a registry entry that carries its own (the settings and DIY shortcuts), else
     * from the pack, else the launcher activity's own, else the app's; null if none.
     */
    public static Drawable loadIcon(Context context, String packageName, String className, String iconPack, UserHandle user) {
        if (AppRegistry.appList != null) {
            // The loop walks a copy of the shared list, and the first entry of the package that
            // carries an icon wins.
            for (AppEntry entry : new ArrayList<>(AppRegistry.appList)) {
                if (entry.icon != null && packageName.equals(entry.packageName)) return entry.icon;
            }
        }
        // A null or default pack goes straight to the system icons.
        if (iconPack != null && !"default_app".equals(iconPack)) {
            Drawable packIcon = IconPackCache.getIcon(context, iconPack, packageName, className);
            if (packIcon != null) return packIcon;
        }
        try {
            // Only an exact class match counts, and density 0 asks for the default-density icon.
            for (LauncherActivityInfo info : context.getSystemService(LauncherApps.class).getActivityList(packageName, user)) {
                if (info.getComponentName().getClassName().equals(className)) return info.getIcon(0);
            }
        } catch (RuntimeException e) {
            // No launcher service for this user: the app's own icon below.
        }
        try {
            // With no matching activity the application's own icon is used; an unknown package
            // gives null.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A work-profile icon: the icon with an accent dot at its bottom right. */
    public static Drawable decorateIcon(Context context, Drawable icon) {
        // The bitmap is at least 96 px square, so an icon with a small or missing size (intrinsic
        // width -1) is still drawn at 96.
        int size = Math.max(icon.getIntrinsicWidth(), 96);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getAccentColor(context));
        // The dot's centre sits at 82% of the size with a 16% radius. At 96 px that is centre
        // 78.72 and radius 15.36, reaching 94.08, inside the edge.
        canvas.drawCircle(size * 0.82f, size * 0.82f, size * 0.16f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Gives the stored shape ("name//tl//tr//br//bl", corners in percent) to an icon view. */
    public static void applyIconShape(Context context, ImageView icon) {
        // Example: "rounded//25//25//25//25" gives 0.25 on every corner. Anything that is not
        // exactly five parts, or is named default, leaves all four corners at 0.
        String[] parts = prefs(context).getString("icon_shape", "default//0//0//0//0").split("//");
        float[] corners = new float[4];
        for (int i = 0; i < 4 && parts.length == 5 && !"default".equals(parts[0]); i++) {
            corners[i] = Float.parseFloat(parts[i + 1]) / 100f;
        }
        // A ShapeableImageView takes each corner on its own, sized relative to the view's bounds.
        if (icon instanceof ShapeableImageView) {
            ((ShapeableImageView) icon).setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(new RelativeCornerSize(corners[0]))
                    .setTopRightCornerSize(new RelativeCornerSize(corners[1]))
                    .setBottomRightCornerSize(new RelativeCornerSize(corners[2]))
                    .setBottomLeftCornerSize(new RelativeCornerSize(corners[3])).build());
            return;
        }
        // Other image views get a single radius, the mean of the four corners: 0.5, 0.5, 0 and 0
        // give 0.25, which is 25 px on a 100 px icon.
        float average = (corners[0] + corners[1] + corners[2] + corners[3]) / 4f;
        icon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(view.getWidth(), view.getHeight()) * average);
            }
        });
        // Clipping stays off when all corners are 0, leaving the icon square.
        icon.setClipToOutline(average > 0);
    }

    public static void applyIconStyle(Context context, ImageView icon) {
        applyIconShape(context, icon);
    }

    // Backgrounds.

    /** A surface-coloured panel with the given corner radius, outlined in the highlight colour. */
    public static GradientDrawable getPanelBackground(Context context, int radius, boolean stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getSurfaceColor(context));
        drawable.setCornerRadius(radius);
        if (stroke) {
            // The stroke is a two-hundredth of the screen width, at least 1 px (5 px on 1080),
            // drawn in the highlight colour at alpha 150.
            drawable.setStroke(Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 200),
                    withAlpha(getHighlightColor(context), 150));
        }
        return drawable;
    }

    public static GradientDrawable createBackground(Context context, int radius, boolean stroke) {
        return getPanelBackground(context, radius, stroke);
    }

    public static GradientDrawable getDialogBackground(Context context, int radius, boolean stroke) {
        return getPanelBackground(context, radius, stroke);
    }

    /** A pill in the accent colour. */
    public static GradientDrawable getPrimaryButtonBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getAccentColor(context));
        // A radius of a tenth of the screen width, 108 px on 1080, rounds a button of ordinary
        // height into a pill.
        drawable.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels / 10f);
        return drawable;
    }

    public static GradientDrawable getButtonBackground(Context context) {
        return getPrimaryButtonBackground(context);
    }

    /** A clear pill outlined in the accent colour. */
    public static GradientDrawable getSecondaryButtonBackground(Context context) {
        // Starts from the primary pill to keep its radius, then clears the fill. The stroke is a
        // three-hundredth of the width, 3 px on 1080.
        GradientDrawable drawable = getPrimaryButtonBackground(context);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 300), getAccentColor(context));
        return drawable;
    }

    /** The notification badge: an accent dot. */
    public static GradientDrawable getBadgeBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getAccentColor(context));
        return drawable;
    }

    public static GradientDrawable getLabelBackground(Context context) {
        return getBadgeBackground(context);
    }

    /** A search result's row: a faint rounded surface. */
    public static GradientDrawable getItemBackground(Context context) {
        GradientDrawable drawable = getPanelBackground(context, context.getResources().getDisplayMetrics().widthPixels / 40, false);
        // Halves the surface colour's alpha, so alpha 200 becomes 100.
        drawable.setColor(withAlpha(getSurfaceColor(context), Color.alpha(getSurfaceColor(context)) / 2));
        return drawable;
    }

    /** Clears a dialog window's own background so its rounded panel shows. */
    public static void styleWindow(Window window) {
        // A null window is ignored.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void styleDialogWindow(Window window) {
        styleWindow(window);
    }

    // Feedback and navigation.

    /** Turns the home dial's ring to the given angle. */
    public static void rotateDial(float degrees) {
        if (HomeFragment.orbitBackground != null) {
            // Nothing turns when no ring view is set. The ViewPropertyAnimator starts by itself on
            // the next frame, so no start call is needed.
            HomeFragment.orbitBackground.animate().rotation(degrees).setDuration(300L);
        }
    }

    /** The chosen click sound ("click_sound_effect", none for noSoundEffect) and a tick. */
    public static void playClickFeedback(Context context) {
        // An unset choice means option 1, and noSoundEffect (-1) plays nothing. Any other value is
        // clamped into the five sounds, so 9 plays the last. Haptics run whatever the sound
        // choice.
        int effect = prefs(context).getInt("click_sound_effect", 1);
        AudioManager audio = context.getSystemService(AudioManager.class);
        if (effect != noSoundEffect && audio != null) {
            audio.playSoundEffect(CLICK_SOUNDS[Math.max(0, Math.min(CLICK_SOUNDS.length - 1, effect))]);
        }
        performHapticFeedback(context);
    }

    /** A short press-in of the view with the click feedback. */
    public static void playClickEffect(View view) {
        // The press-in lasts 80 ms, and the 80 ms spring back starts only when it ends.
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80L)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80L));
        // Sound and haptics start together with the animation, not after it.
        playClickFeedback(view.getContext());
    }

    public static void performHapticFeedback(Context context) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            // A single 20 ms pulse at default strength; devices without a vibrator are skipped.
            vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still identifies the window, so the
        // keyboard can still be hidden.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /** Brings the home screen back to rest: keyboard hidden, dial and panel in place. */
    public static void resetHome(Activity activity) {
        hideKeyboard(activity);
        rotateDial(0f);
        // If the panel view exists, it slides back to its resting vertical position.
        if (HomeFragment.orbitPanel != null) HomeFragment.orbitPanel.animate().translationY(0f);
    }

    /** Before leaving for another app: the home screen returns to rest. */
    public static void closeLauncher(Activity activity) {
        resetHome(activity);
    }

    public static boolean hasPolicyAccess(Context context) {
        // True once the user has granted this app Do Not Disturb access.
        return context.getSystemService(NotificationManager.class).isNotificationPolicyAccessGranted();
    }

    /** Opens the Do Not Disturb access page, or the settings when that page is missing. */
    public static void openSettingsPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** The package's store page, in the store app or else on the web. */
    public static void openStorePage(Context context, String packageName) {
        // A context that is not an activity needs NEW_TASK to start an activity; an activity can
        // start it in its own task.
        int flags = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(flags));
        } catch (ActivityNotFoundException e) {
            // On a device with neither a store app nor a browser, the ActivityNotFoundException
            // from this call reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(flags));
        }
    }
}
