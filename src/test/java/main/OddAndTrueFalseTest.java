/*
 * Robolectric tests of the odd-one-out game (level 5) and the true-or-false game (level 6). Coins
 * start at 100: a right answer adds 10 and a wrong answer or a timeout takes 20. Because coins are
 * kept in Prefs, a second game in the same test starts from the first game's total.
 */
package main;

import static main.Host.dialog;
import static main.Host.idle;
import static main.Host.level;
import static main.Host.proceed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class OddAndTrueFalseTest {

    /**
     * Returns the drawable resource an image view was built from, read through its Robolectric
     * shadow.
     */
    static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oddOneOutRightImageAddsTen() {
        OddmanoutActivity odd = level(5, OddmanoutActivity.class);
        assertEquals(R.drawable.circle, picture(odd.img1));
        assertEquals(R.drawable.square, picture(odd.img3));
        // img3 holds the square among circles, so it is the odd one and the answer dialog shows
        // the same picture.
        odd.img3.performClick();
        assertEquals(R.drawable.square, picture(dialog().findViewById(R.id.imgans)));
        proceed();
        assertEquals(110, Prefs.getcoins(odd));
        assertEquals("Question 2", odd.qno.getText().toString());
    }

    @Test
    public void oddOneOutWrongImageOrTimeOutCostsTwenty() {
        OddmanoutActivity odd = level(5, OddmanoutActivity.class);
        odd.img1.performClick();
        // 100 - 20 leaves 80, and after proceed the game finishes.
        assertEquals(80, Prefs.getcoins(odd));
        proceed();
        assertTrue(odd.isFinishing());

        odd = level(5, OddmanoutActivity.class);
        // The new game starts from the 80 left by the first one, and letting its 20-second timer
        // run out leaves 60.
        idle(20_000);
        assertEquals(60, Prefs.getcoins(odd));
    }

    @Test
    public void trueOrFalseTagsDecideAndTimeOutCostsTwenty() {
        TruefalseActivity quiz = level(6, TruefalseActivity.class);
        assertEquals("THE SUN RISES IN THE EAST.", quiz.txtquestion.getText().toString());
        assertNotEquals(quiz.txt1.getTag(), quiz.txt2.getTag());
        // Which button carries "TRUE" varies, so the test finds it by tag rather than by position.
        boolean firstIsTrue = quiz.txt1.getTag().equals("TRUE");
        String yes = (firstIsTrue ? quiz.txt1 : quiz.txt2).getText().toString();
        assertTrue(Arrays.asList("YES", "YEAH", "YEP", "TRUE", "RIGHT", "CORRECT", "YA").contains(yes));
        (firstIsTrue ? quiz.txt1 : quiz.txt2).performClick();
        proceed();
        assertEquals(110, Prefs.getcoins(quiz));
        assertEquals("Question 2", quiz.qno.getText().toString());

        // A ten-second timeout takes 20 from the 110 earned before, leaving 90, and then closes
        // the game.
        idle(10_000);
        assertEquals(90, Prefs.getcoins(quiz));
        proceed();
        assertTrue(quiz.isFinishing());
    }
}
