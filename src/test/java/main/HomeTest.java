/*
 * Robolectric tests of MainActivity. On launch it shows the default balance, starts looping music
 * and entry animations, copies ad and page ids into Prefs, clears the level arrays left in Data
 * and adds a banner. Its controls toggle sound and keep the setting, send store, share and page
 * intents, and offer a video for 30 coins. Back stops the music and finishes the screen.
 */
package main;

import static main.Host.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import data.Data;
import data.Prefs;
import data.Sounds;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeScreenOpens() {
        // Set beforehand so the test can see that opening the home screen clears what a level left
        // in Data.
        Data.questions = new String[] {"left from a level"};
        Host.start();
        // Only create runs here, so the checks see the state right after onCreate.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("100", home.txtcoins.getText().toString());
        assertTrue(Sounds.mpm.isPlaying());
        assertTrue("entry animation", home.logo.getAnimation() instanceof ScaleAnimation);
        assertTrue(home.llcoin.getAnimation() instanceof TranslateAnimation);
        assertEquals("banner-ad-unit", Prefs.getadmobbannerID(home));
        assertEquals("rewarded-ad-unit", Prefs.getadmobrewardedID(home));
        assertEquals("ExampleStudio", Prefs.getfbID(home));
        assertNull(Data.questions);
        // The test expects the banner slot's first child to be a text view reading "Ad".
        TextView banner = (TextView) ((ViewGroup) home.findViewById(R.id.llbanner)).getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void soundTurnsOffAndOnAndIsKept() {
        MainActivity home = home();
        // Turning sound off stops the music, saves the setting and swaps the icon.
        home.btnsound.performClick();
        assertFalse(Prefs.getsound(home));
        assertFalse(Sounds.mpm.isPlaying());
        assertEquals(R.drawable.icsoundoff, shadowOf(home.btnsound.getDrawable()).getCreatedFromResId());

        // Host.start clears the player, and a second home screen with sound off starts no music,
        // so mpm stays null.
        home = home();
        assertNull("no music while sound is off", Sounds.mpm);
        assertEquals(R.drawable.icsoundoff, shadowOf(home.btnsound.getDrawable()).getCreatedFromResId());
        // Turning sound back on starts a new playing player and shows the on icon.
        home.btnsound.performClick();
        assertTrue(Prefs.getsound(home));
        assertTrue(Sounds.mpm.isPlaying());
        assertEquals(R.drawable.icsoundon, shadowOf(home.btnsound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateMoreShareAndLikeSendTheirIntents() {
        MainActivity home = home();
        // getNextStartedActivity takes each started intent off the queue, so each check must
        // follow its click in order.
        home.btnrate.performClick();
        assertEquals("market://details?id=" + Prefs.Packagename, shadowOf(home).getNextStartedActivity().getDataString());
        home.btnmore.performClick();
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(home).getNextStartedActivity().getDataString());
        home.btnshare.performClick();
        // Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + Prefs.Packagename));
        home.btnlike.performClick();
        assertEquals("fb://page/ExampleStudio", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoForCoinsAddsThirtyOnlyWhenWatched() {
        MainActivity home = home();
        home.lladd.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("Watch a video to get 30 coins?"));
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper after NO shows that no reward arrives; the balance stays at 100.
        Host.idle(0);
        assertEquals(100, Prefs.getcoins(home));

        home.lladd.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After YES, idling lets the rewarded video load and report its reward, so 100 plus 30
        // gives 130 on screen.
        Host.idle(0);
        assertEquals(130, Prefs.getcoins(home));
        assertEquals("130", home.txtcoins.getText().toString());
    }

    @Test
    public void backStopsTheMusic() {
        MainActivity home = home();
        // Back leaves the music not playing as well as finishing the screen.
        home.onBackPressed();
        assertFalse(Sounds.mpm.isPlaying());
        assertTrue(home.isFinishing());
    }
}
