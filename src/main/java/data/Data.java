package data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import main.R;

/**
 * The current level's questions, which the level list fills and the game screens read, each
 * level's progress, and the video that earns coins.
 */
public class Data {

    public static String[] questions, answers, optionA, optionB, optionC, optionD;
    /** Drawable ids: the pictures of the picture games and the four images of odd one out. */
    public static int[] imgquestions, optiona, optionb, optionc, optiond;
    /** The letters the riddle screens draw their filler tiles from. */
    public static List<String> alphabets = new ArrayList<>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabets.add("" + c);
        }
    }

    /** The index of the level's current question. */
    public static int getprogress(Context context, int level) {
        return Prefs.prefs(context).getInt("level" + level, 0);
    }

    /** Moves the level on by one question. */
    public static void setprogress(Context context, int level) {
        Prefs.prefs(context).edit().putInt("level" + level, getprogress(context, level) + 1).apply();
    }

    /**
     * Asks with the message whether to watch a video; its reward adds 30 coins and shows the new
     * count on the screen.
     */
    public static void watchvideoforcoins(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("NO", null)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
                        video.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {
                                video.show();
                            }

                            @Override
                            public void onRewarded(RewardItem reward) {
                                Prefs.setcoins(activity, Prefs.getcoins(activity) + 30);
                                ((TextView) activity.findViewById(R.id.txtcoins)).setText("" + Prefs.getcoins(activity));
                            }
                        });
                        video.loadAd(Prefs.getadmobrewardedID(activity), new AdRequest.Builder().build());
                    }
                })
                .show();
    }
}
