/*
 * Checks that level progress is stored under a separate key per level. Also checks that a quiz
 * level shows its interstitial only after the player moves on from the answer dialog, and not when
 * the answer is given.
 */
package data;

import static main.Host.dialog;
import static main.Host.level;
import static main.Host.proceed;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import main.QuizActivity;
import main.R;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void progressIsKeptPerLevel() {
        Context context = RuntimeEnvironment.getApplication();
        // Two steps on level 1 and one on level 2 give 2 and 1. Level 3 was never touched and
        // reads the default 0.
        Data.setprogress(context, 1);
        Data.setprogress(context, 1);
        Data.setprogress(context, 2);
        assertEquals(2, Data.getprogress(context, 1));
        assertEquals(1, Data.getprogress(context, 2));
        assertEquals(0, Data.getprogress(context, 3));
    }

    @Test
    public void anInterstitialShowsBeforeEveryFifthQuestion() {
        // Four steps put level 1 at index 4, which is its fifth question.
        for (int i = 0; i < 4; i++) {
            Data.setprogress(RuntimeEnvironment.getApplication(), 1);
        }
        QuizActivity quiz = level(1, QuizActivity.class);
        int[] shown = {0};
        // This subclass replaces show with a counter, so each display is counted without a real
        // ad.
        Ads.interstitial = new InterstitialAd(quiz) {
            @Override
            public void show() {
                shown[0]++;
            }
        };
        Ads.interstitial.loadAd(new AdRequest.Builder().build());
        // The test expects the option buttons to show the answer in upper case.
        String answer = Data.answers[4].toUpperCase();
        for (int id : new int[] {R.id.optiona, R.id.optionb, R.id.optionc, R.id.optiond}) {
            if (((android.widget.Button) quiz.findViewById(id)).getText().toString().equals(answer)) {
                quiz.findViewById(id).performClick();
            }
        }
        // Answering alone shows nothing; the ad comes when the dialog is continued, before
        // question 6.
        assertEquals(0, shown[0]);
        proceed();
        assertEquals("before question 6", 1, shown[0]);
    }
}
