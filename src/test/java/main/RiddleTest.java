/*
 * Robolectric tests of the riddle game (level 3) and the picture riddle (level 4), driven through
 * the on-screen letter keyboard. The keyboard has two rows of six tiles: typing a letter hides its
 * tile and fills the next dash of the answer field, and delete restores both. A full-length wrong
 * answer takes 20 and clears the field, while hints cost coins and a shortage brings an offer
 * dialog. The type helper is also used by LevelTest to answer riddles.
 */
package main;

import static main.Host.dialog;
import static main.Host.idle;
import static main.Host.level;
import static main.Host.proceed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class RiddleTest {

    /**
     * Walks the two rows of six keyboard tiles and keeps those whose visibility matches the flag.
     */
    static List<Button> tiles(Activity riddle, boolean visible) {
        List<Button> tiles = new ArrayList<>();
        ViewGroup keyboard = riddle.findViewById(R.id.llkeyboard);
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < 6; i++) {
                View tile = ((ViewGroup) keyboard.getChildAt(row)).getChildAt(i);
                if ((tile.getVisibility() == View.VISIBLE) == visible) {
                    tiles.add((Button) tile);
                }
            }
        }
        return tiles;
    }

    /** Taps a shown tile for each letter; a letter that no tile shows fails the test. */
    static void type(Activity riddle, String letters) {
        // The tile list is read again for each letter because a typed tile is hidden, so a
        // repeated letter needs another tile that shows it.
        for (char letter : letters.toCharArray()) {
            tiles(riddle, true).stream().filter(tile -> tile.getText().toString().equals("" + letter))
                    .findFirst().orElseThrow(AssertionError::new).performClick();
        }
    }

    /**
     * The answer field shows one dash per letter not yet typed, such as "-----" for the five
     * letters of PIANO.
     */
    static String typed(Activity riddle) {
        return ((TextView) riddle.findViewById(R.id.txtanswer)).getText().toString();
    }

    @Test
    public void rightAnswerAddsTenAndShowsTheNextRiddle() {
        RiddleActivity riddle = level(3, RiddleActivity.class);
        assertEquals("WHAT HAS KEYS BUT CAN'T OPEN LOCKS?", riddle.txtriddle.getText().toString());
        assertEquals("-----", typed(riddle));
        type(riddle, "PIA");
        assertEquals("PIA--", typed(riddle));
        type(riddle, "NO");
        assertEquals("PIANO", ((TextView) dialog().findViewById(R.id.txtanswer)).getText().toString());
        proceed();
        assertEquals(110, Prefs.getcoins(riddle));
        assertEquals("Question 2", riddle.qno.getText().toString());
        assertEquals(12, tiles(riddle, true).size());
    }

    @Test
    public void wrongAnswerAtFullLengthCostsTwentyAndCloses() {
        RiddleActivity riddle = level(3, RiddleActivity.class);
        type(riddle, "PIAN");
        // The fifth tap is any shown tile other than O, which completes the length with a wrong
        // answer.
        tiles(riddle, true).stream().filter(tile -> !tile.getText().toString().equals("O")).findFirst().get().performClick();
        assertEquals(80, Prefs.getcoins(riddle));
        assertEquals("-----", typed(riddle));
        proceed();
        assertTrue(riddle.isFinishing());
    }

    @Test
    public void deleteClearsTheAnswerAndShowsEveryTile() {
        RiddleActivity riddle = level(3, RiddleActivity.class);
        type(riddle, "PI");
        // Typing two letters hides exactly two of the twelve tiles.
        assertEquals(2, tiles(riddle, false).size());
        riddle.imgdelete.performClick();
        assertEquals("-----", typed(riddle));
        assertEquals(12, tiles(riddle, true).size());
    }

    @Test
    public void hintsShowLettersForTheirCost() {
        RiddleActivity riddle = level(3, RiddleActivity.class);
        int[] hints = {R.id.llfirst, R.id.lllast, R.id.llsolution};
        String[] shown = {"PI---", "---NO", "PIANO"};
        // The first letters cost 15 (100 to 85), the last letters 15 (85 to 70) and the full
        // solution 50 (70 to 20).
        int[] coins = {85, 70, 20};
        for (int i = 0; i < 3; i++) {
            riddle.imghint.performClick();
            dialog().findViewById(hints[i]).performClick();
            assertEquals(shown[i], ((TextView) dialog().findViewById(R.id.txthint)).getText().toString());
            assertEquals(coins[i], Prefs.getcoins(riddle));
            assertEquals("" + coins[i], riddle.txtcoins.getText().toString());
        }
        riddle.imghint.performClick();
        dialog().findViewById(R.id.llsolution).performClick();
        // With 20 coins the solution is refused and the balance stays at 20.
        assertEquals(20, Prefs.getcoins(riddle));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("too few coins: the video is offered", shadowOf(offer).getMessage().toString().contains("out of coins"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work posted by the positive button, and the coin text then reads 50.
        idle(0);
        assertEquals("50", riddle.txtcoins.getText().toString());
    }

    @Test
    public void backFinishesAfterHalfASecond() {
        RiddleActivity riddle = level(3, RiddleActivity.class);
        riddle.onBackPressed();
        // Back does not finish the screen at once; it finishes only after the 500 ms idle.
        assertFalse(riddle.isFinishing());
        idle(500);
        assertTrue(riddle.isFinishing());
    }

    @Test
    public void pictureRiddleShowsItsPictureAndAddsTen() {
        PicRiddleActivity riddle = level(4, PicRiddleActivity.class);
        assertEquals("IDENTIFY THE PICTURE", riddle.txtriddle.getText().toString());
        assertEquals(R.drawable.star, shadowOf(riddle.imgriddle.getDrawable()).getCreatedFromResId());
        type(riddle, "STAR");
        ImageView picture = dialog().findViewById(R.id.txtriddle);
        assertEquals(R.drawable.star, shadowOf(picture.getDrawable()).getCreatedFromResId());
        proceed();
        assertEquals(110, Prefs.getcoins(riddle));
        // After proceed, the next picture is a hexagon.
        assertEquals(R.drawable.hexagon, shadowOf(riddle.imgriddle.getDrawable()).getCreatedFromResId());
    }
}
