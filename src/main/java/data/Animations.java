/*
 * Thin wrappers that load an XML animation from res/anim and start it on the given view. The
 * public methods differ only in the resource id they hand to start, so a new effect needs just its
 * XML and one more wrapper.
 */
package data;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import main.R;

/**
 * Starts the screens' entry and exit animations; the "out" ones stay where they end.
 */
public class Animations {

    public static void zoomin(Context context, View view) {
        start(context, view, R.anim.zoomin);
    }

    public static void slideup(Context context, View view) {
        start(context, view, R.anim.slideup);
    }

    public static void sliderightin(Context context, View view) {
        start(context, view, R.anim.sliderightin);
    }

    public static void slideleftin(Context context, View view) {
        start(context, view, R.anim.slideleftin);
    }

    public static void sliderightout(Context context, View view) {
        start(context, view, R.anim.sliderightout);
    }

    public static void slideleftout(Context context, View view) {
        start(context, view, R.anim.slideleftout);
    }

    public static void slidedownout(Context context, View view) {
        start(context, view, R.anim.slidedownout);
    }

    /**
     * loadAnimation inflates a new Animation on each call, so views never share a running
     * instance. Duration and fill behaviour come from the XML, not from code.
     */
    static void start(Context context, View view, int animation) {
        // startAnimation replaces any animation already set on the view.
        view.startAnimation(AnimationUtils.loadAnimation(context, animation));
    }
}
