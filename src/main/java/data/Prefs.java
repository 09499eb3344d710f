package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: coins, sound, registration, and the ad unit and page IDs that the home
 * screen copies in from its resources.
 */
public class Prefs {

    /** The application id, as the manifest gives it; the store links are built from it. */
    public static final String Packagename = "com.pu.innovation.games.tricky.test.moron.test.riddles.quiz.game";
    public static final String Sharetext = "Can you solve these tricky riddles and quizzes? Try it: "
            + "https://play.google.com/store/apps/details?id=" + Packagename;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    static String getstring(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    static void setstring(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** A new player starts with 100 coins. */
    public static int getcoins(Context context) {
        return prefs(context).getInt("coins", 100);
    }

    public static void setcoins(Context context, int coins) {
        prefs(context).edit().putInt("coins", coins).apply();
    }

    /** Sound is on at the first launch. */
    public static boolean getsound(Context context) {
        return prefs(context).getBoolean("sound", true);
    }

    public static void setsound(Context context, boolean sound) {
        prefs(context).edit().putBoolean("sound", sound).apply();
    }

    public static boolean getregistered(Context context) {
        return prefs(context).getBoolean("registered", false);
    }

    /** Keeps the registration form and records the player as registered. */
    public static void setregistered(Context context, String name, String email) {
        prefs(context).edit().putString("name", name).putString("email", email).putBoolean("registered", true).apply();
    }

    public static String getadmobbannerID(Context context) {
        return getstring(context, "banner");
    }

    public static void setadmobbannerID(Context context, String id) {
        setstring(context, "banner", id);
    }

    public static String getadmobinterstitialID(Context context) {
        return getstring(context, "interstitial");
    }

    public static void setadmobinterstitialID(Context context, String id) {
        setstring(context, "interstitial", id);
    }

    public static String getadmobrewardedID(Context context) {
        return getstring(context, "rewarded");
    }

    public static void setadmobrewardedID(Context context, String id) {
        setstring(context, "rewarded", id);
    }

    public static String getfbID(Context context) {
        return getstring(context, "fbID");
    }

    public static void setfbID(Context context, String id) {
        setstring(context, "fbID", id);
    }
}
