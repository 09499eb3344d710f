/*
 * Robolectric tests of the win path. The home screen's win button leads to the registration form;
 * a completed form saves the player and opens the deal list, and later presses of win skip the
 * form. An empty email keeps the form open and saves nothing.
 */
package amaz;

import static main.Host.home;
import static main.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Prefs;
import main.MainActivity;
import main.R;

@RunWith(RobolectricTestRunner.class)
public class WinTest {

    /**
     * Starts from a fresh home screen and follows the win button's intent into RegisterActivity.
     */
    static RegisterActivity form() {
        MainActivity home = home();
        home.findViewById(R.id.btnwin).performClick();
        return next(home, RegisterActivity.class);
    }

    @Test
    public void registeringOpensTheDealsAndThenWinGoesStraightThere() {
        RegisterActivity form = form();
        ((EditText) form.findViewById(R.id.edtname)).setText("Ann");
        ((EditText) form.findViewById(R.id.edtemail)).setText("ann@example.com");
        form.findViewById(R.id.btnregister).performClick();
        assertTrue(Prefs.getregistered(form));
        assertTrue(form.isFinishing());
        next(form, DealCategoriesActivity.class);

        // A new home screen reads the saved flag, so win now opens the deals directly.
        MainActivity home = home();
        home.findViewById(R.id.btnwin).performClick();
        ListView deals = next(home, DealCategoriesActivity.class).findViewById(R.id.list);
        // The row at position 1 must be Books, and tapping it must start a view intent carrying
        // the link at the same index.
        assertEquals("Books", deals.getItemAtPosition(1));
        deals.performItemClick(null, 1, 1);
        // The list's context is the deal screen, whose started intents are inspected.
        Intent link = shadowOf((DealCategoriesActivity) deals.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/deals/books", link.getDataString());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        RegisterActivity form = form();
        EditText email = form.findViewById(R.id.edtemail);
        ((EditText) form.findViewById(R.id.edtname)).setText("Ann");
        form.findViewById(R.id.btnregister).performClick();
        // Only the email is marked, because the filled name let register reach the email check;
        // nothing is saved, finished or started.
        assertNotNull(email.getError());
        assertFalse(Prefs.getregistered(form));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
