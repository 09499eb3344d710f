/*
 * Robolectric tests that reach the level list through the home screen's play button and open each
 * of its six levels by list position. They check that each level opens its game with a "level"
 * extra and loads its question banks into Data's static arrays. They also check that a level
 * closes once solved, and that each game finishes after its seventh question. The games array maps
 * a level to its activity class and is also read by QuizTest, while answer plays a question
 * through RiddleTest.type and QuizTest.option.
 */
package main;

import static main.Host.home;
import static main.Host.idle;
import static main.Host.next;
import static main.Host.proceed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import data.Data;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * Index level - 1 gives the game of that level, so the order must follow the list: level 1 is
     * QuizActivity and level 6 is TruefalseActivity.
     */
    static final Class<?>[] games = {QuizActivity.class, PicQuizActivity.class, RiddleActivity.class,
            PicRiddleActivity.class, OddmanoutActivity.class, TruefalseActivity.class};

    /**
     * Returns the level list once the level screen is up; the null check shows that the click
     * starts nothing at once, and the level screen is read only after idle(500).
     */
    static ListView levels() {
        MainActivity home = home();
        home.btnplay.performClick();
        assertTrue("the exit animation stays", home.logo.getAnimation().getFillAfter());
        assertNull(shadowOf(home).getNextStartedActivity());
        idle(500);
        return next(home, LevelActivity.class).findViewById(R.id.list);
    }

    /**
     * Clicks list position level - 1, so level 3 is row 2, and returns the intent the level screen
     * started, or null when it started none.
     */
    static Intent choose(ListView list, int level) {
        list.performItemClick(null, level - 1, level - 1);
        return shadowOf((LevelActivity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void playOpensTheLevelsAndEachLevelItsGameWithItsQuestions() {
        ListView list = levels();
        assertEquals(6, list.getCount());
        for (int level = 1; level <= 6; level++) {
            Intent game = choose(list, level);
            assertEquals(games[level - 1].getName(), game.getComponent().getClassName());
            assertEquals(level, game.getIntExtra("level", 0));
            // Choosing a level loads its bank into Data, so these checks run again for each
            // level's arrays.
            assertTrue("at least 7 questions", Data.answers.length >= 7);
            for (Object bank : new Object[] {Data.questions, Data.optionA, Data.optionD, Data.imgquestions, Data.optiona, Data.optiond}) {
                // Each bank is either unused by this level (null) or has exactly one entry per
                // answer.
                assertTrue(bank == null || java.lang.reflect.Array.getLength(bank) == Data.answers.length);
            }
        }
    }

    @Test
    public void everyAnswerFitsItsGame() {
        ListView list = levels();
        for (int level : new int[] {1, 2}) {
            choose(list, level);
            for (int i = 0; i < Data.answers.length; i++) {
                // Levels 1 and 2 ask four-option questions, and the answer must be one of four
                // distinct options.
                List<String> options = Arrays.asList(Data.optionA[i], Data.optionB[i], Data.optionC[i], Data.optionD[i]);
                assertTrue(options.contains(Data.answers[i]));
                assertEquals("options differ", 4, options.stream().distinct().count());
            }
        }
        for (int level : new int[] {3, 4}) {
            choose(list, level);
            for (String answer : Data.answers) {
                // Riddle answers are typed on the keyboard's twelve tiles, so each must be 2 to 12
                // ASCII letters.
                assertTrue(answer, answer.matches("[A-Za-z]{2,12}"));
            }
        }
        choose(list, 5);
        for (int i = 0; i < Data.answers.length; i++) {
            int[] images = {Data.optiona[i], Data.optionb[i], Data.optionc[i], Data.optiond[i]};
            // Odd-one-out answers are 1-based image positions, "1" to "4".
            int odd = Integer.parseInt(Data.answers[i]) - 1;
            for (int j = 0; j < 4; j++) {
                // The picture after the odd one is the reference, so it can never be the odd one
                // itself; with answer "3", odd is 2 and the reference is images[3], so only
                // images[2] may differ from it.
                assertEquals("three alike, one differs", j == odd, images[j] != images[(odd + 1) % 4]);
            }
        }
        choose(list, 6);
        for (String answer : Data.answers) {
            assertTrue(answer.equals("TRUE") || answer.equals("FALSE"));
        }
    }

    @Test
    public void aSolvedLevelStaysClosed() {
        ListView list = levels();
        // Each setprogress call moves the level on by one question, so six calls leave level 3 at
        // progress 6, its seventh and last riddle.
        for (int i = 0; i < 6; i++) {
            Data.setprogress(list.getContext(), 3);
        }
        assertNotNull("the last riddle is still to solve", choose(list, 3));
        // The seventh call solves the level, so choosing it starts nothing and shows a toast.
        Data.setprogress(list.getContext(), 3);
        assertNull(choose(list, 3));
        assertEquals("LEVEL SOLVED", ShadowToast.getTextOfLatestToast());
    }

    /** Gives the right answer to the game's current question, as a player would. */
    static void answer(Activity game, int level) {
        // The current progress is the index of the open question, so its answer is the one to
        // give.
        String answer = Data.answers[Data.getprogress(game, level)].toUpperCase();
        if (game instanceof RiddleActivity || game instanceof PicRiddleActivity) {
            RiddleTest.type(game, answer);
        } else if (game instanceof OddmanoutActivity) {
            // The answer is a position from 1 to 4, mapped onto img1 to img4.
            game.findViewById(new int[] {R.id.img1, R.id.img2, R.id.img3, R.id.img4}[Integer.parseInt(answer) - 1]).performClick();
        } else if (game instanceof TruefalseActivity) {
            // Each button's tag holds "TRUE" or "FALSE", so the button whose tag matches the
            // answer is the right one.
            TruefalseActivity quiz = (TruefalseActivity) game;
            (quiz.txt1.getTag().equals(answer) ? quiz.txt1 : quiz.txt2).performClick();
        } else {
            // Quiz and picture quiz share the option buttons, so the right option is found by its
            // text.
            QuizTest.option(game, true).performClick();
        }
    }

    @Test
    public void everyGameAsksItsLastQuestionThenSolvesTheLevel() {
        for (int level = 1; level <= 6; level++) {
            // Each level holds seven questions: this plays the sixth and the seventh.
            for (int i = 0; i < 5; i++) {
                // Five steps put progress at 5, the index of the sixth question; the application
                // context is used because no game screen exists yet.
                Data.setprogress(RuntimeEnvironment.getApplication(), level);
            }
            Activity game = Host.level(level, games[level - 1].asSubclass(Activity.class));
            answer(game, level);
            proceed();
            // After the sixth answer the game stays open and progress reaches 6, the seventh
            // question.
            assertFalse(game.isFinishing());
            assertEquals(6, Data.getprogress(game, level));
            answer(game, level);
            proceed();
            assertEquals("CONGRATULATIONS!! SOLVED ALL", ShadowToast.getTextOfLatestToast());
            assertTrue(game.isFinishing());
        }
    }
}
