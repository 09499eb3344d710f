/*
 * Robolectric tests of the four-option quiz (level 1) and the picture quiz (level 2): coins,
 * timer, lifelines and the next question. The option helper reads the current answer from Data at
 * the activity's progress, which also lets LevelTest answer any quiz. Coins start at 100, a right
 * answer adds 10, and a wrong answer or a timeout takes 20 and closes the game. The timer tests
 * check that leaving or destroying a screen stops its timeout.
 */
package main;

import static main.Host.dialog;
import static main.Host.idle;
import static main.Host.level;
import static main.Host.proceed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.Data;
import data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** The four option buttons of the quiz or the picture quiz. */
    static Button[] options(Activity quiz) {
        // The buttons come in a to d order, which is the order the option search walks.
        return new Button[] {quiz.findViewById(R.id.optiona), quiz.findViewById(R.id.optionb),
                quiz.findViewById(R.id.optionc), quiz.findViewById(R.id.optiond)};
    }

    /**
     * Returns the first button whose text matches the current answer when right is true, or the
     * first that does not when it is false; if no button qualifies it throws AssertionError,
     * failing the test.
     */
    static Button option(Activity quiz, boolean right) {
        // The level comes from the intent's "level" extra, and the progress for that level indexes
        // the answer.
        String answer = Data.answers[Data.getprogress(quiz, quiz.getIntent().getIntExtra("level", 0))].toUpperCase();
        for (Button option : options(quiz)) {
            if (option.getText().toString().equals(answer) == right) {
                return option;
            }
        }
        throw new AssertionError();
    }

    /**
     * Counts the option buttons left visible, so a lifeline's effect can be measured.
     */
    static int visible(QuizActivity quiz) {
        int visible = 0;
        for (Button option : options(quiz)) {
            visible += option.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void rightAnswerAddsTenAndShowsTheNextQuestion() {
        QuizActivity quiz = level(1, QuizActivity.class);
        assertEquals("Question 1", quiz.qno.getText().toString());
        assertEquals("HOW MANY MONTHS HAVE 28 DAYS?", quiz.txtriddle.getText().toString());
        option(quiz, true).performClick();
        assertEquals("12", ((TextView) dialog().findViewById(R.id.txtanswer)).getText().toString());
        proceed();
        assertEquals(110, Prefs.getcoins(quiz));
        assertEquals("110", quiz.txtcoins.getText().toString());
        assertEquals("Question 2", quiz.qno.getText().toString());
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void wrongAnswerOrTimeOutCostsTwentyAndCloses() {
        QuizActivity quiz = level(1, QuizActivity.class);
        option(quiz, false).performClick();
        assertEquals(80, Prefs.getcoins(quiz));
        proceed();
        assertTrue(quiz.isFinishing());

        quiz = level(1, QuizActivity.class);
        // After 29 seconds the coins are still the 80 left by the first game; at 30 seconds the
        // timeout takes 20, leaving 60.
        idle(29_000);
        assertEquals(80, Prefs.getcoins(quiz));
        idle(1_000);
        assertEquals(60, Prefs.getcoins(quiz));
        proceed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void lifelinesHideWrongOptionsForTheirCost() {
        QuizActivity quiz = level(1, QuizActivity.class);
        // llall costs 50 and leaves only the right option, and ll2 then costs 40 and leaves two
        // options shown; ll1, tried with 10 coins, takes nothing.
        int[] lifelines = {R.id.llall, R.id.ll2, R.id.ll1};
        int[] shown = {1, 2, 3};
        int[] coins = {50, 10, 10};
        for (int i = 0; i < 3; i++) {
            quiz.img5050.performClick();
            dialog().findViewById(lifelines[i]).performClick();
            assertEquals(coins[i], Prefs.getcoins(quiz));
            // With only 10 coins the third lifeline is refused, so its visibility is not checked.
            if (i < 2) {
                assertEquals(shown[i], visible(quiz));
                assertEquals(View.VISIBLE, option(quiz, true).getVisibility());
            }
        }
        assertTrue("too few coins: the video is offered",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("out of coins"));
    }

    @Test
    public void backStopsTheTimer() {
        QuizActivity quiz = level(1, QuizActivity.class);
        quiz.onBackPressed();
        idle(30_000);
        // The coins stay at 100 because the timeout never fires once back is pressed.
        assertEquals(100, Prefs.getcoins(quiz));
    }

    @Test
    public void aClosedScreenStopsItsTimer() {
        // These four levels are the ones whose timeouts the other tests cover.
        for (int level : new int[] {1, 2, 5, 6}) {
            level(level, LevelTest.games[level - 1].asSubclass(Activity.class));
            Host.screen.pause().stop().destroy();
            idle(30_000);
            // The application context is used because the screen has been destroyed; 100 coins
            // show that no timeout fired.
            assertEquals(100, Prefs.getcoins(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void pictureQuizShowsItsPictureAndAddsTen() {
        PicQuizActivity quiz = level(2, PicQuizActivity.class);
        assertEquals(R.drawable.circle, shadowOf(quiz.imgriddle.getDrawable()).getCreatedFromResId());
        for (Button option : options(quiz)) {
            // "RED" is the right answer for the first picture, a circle.
            if (option.getText().toString().equals("RED")) {
                option.performClick();
            }
        }
        // The answer dialog shows the picture in an ImageView whose id is txtriddle.
        ImageView picture = dialog().findViewById(R.id.txtriddle);
        assertEquals(R.drawable.circle, shadowOf(picture.getDrawable()).getCreatedFromResId());
        proceed();
        assertEquals(110, Prefs.getcoins(quiz));
        assertNotNull(quiz.imgriddle.getDrawable());
        // After proceed, the second question's picture, a square, replaces the circle.
        assertEquals(R.drawable.square, shadowOf(quiz.imgriddle.getDrawable()).getCreatedFromResId());
    }
}
