package data;

import android.content.Context;
import android.media.MediaPlayer;

import main.R;

/**
 * The looping music and the sound effects, played from res/raw.
 */
public class Sounds {

    /** The music's player; null until the music first plays. */
    public static MediaPlayer mpm;

    public static void playmusic(Context context) {
        if (mpm != null) {
            mpm.release();
        }
        mpm = MediaPlayer.create(context, R.raw.music);
        mpm.setLooping(true);
        mpm.start();
    }

    public static void playcoinssound(Context context) {
        play(context, R.raw.coins);
    }

    public static void playcorrectsound(Context context) {
        play(context, R.raw.correct);
    }

    /** Effects play only while sound is on. */
    static void play(Context context, int sound) {
        if (Prefs.getsound(context)) {
            MediaPlayer player = MediaPlayer.create(context, sound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
