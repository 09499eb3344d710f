package main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import data.Sounds;

/** The host's part for the tests: media info, a new process's music player, and moving between screens. */
public class Host {

    public static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Sounds.mpm = null;
    }

    public static MainActivity home() {
        start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The lifecycle of the screen that next opened last. */
    public static ActivityController<?> screen;

    /** Opens the screen that the activity started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        return controller.get();
    }

    /** From the home screen through play and the level list to the level's game. */
    public static <T extends Activity> T level(int level, Class<T> type) {
        MainActivity home = home();
        home.btnplay.performClick();
        idle(500);
        ListView list = next(home, LevelActivity.class).findViewById(R.id.list);
        list.performItemClick(null, level - 1, level - 1);
        return next((Activity) list.getContext(), type);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A finger's tap, which clicks only an enabled view. */
    public static void tap(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** Taps continue on the answer dialog twice, as a quick player may, and lets its coins fly. */
    public static void proceed() {
        View ok = dialog().findViewById(R.id.btncontinue);
        tap(ok);
        tap(ok);
        idle(1000);
    }
}
