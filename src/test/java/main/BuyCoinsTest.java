/*
 * Drives the coin shop from the home screen's earn text. The first test expects the billing client
 * not to be ready, so a tap takes the unavailable path. The second feeds purchases straight into
 * onPurchasesUpdated to check the crediting.
 */
package main;

import static main.Host.home;
import static main.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinsTest {

    static BuyCoinsActivity shop() {
        MainActivity home = home();
        home.txtearn.performClick();
        return next(home, BuyCoinsActivity.class);
    }

    @Test
    public void withoutTheStoreAPackAddsNoCoinsAndSaysWhy() {
        BuyCoinsActivity shop = shop();
        ListView packs = shop.findViewById(R.id.list);
        assertEquals("500 COINS", packs.getItemAtPosition(1));
        // A row tap, while billing is not ready, should give only the toast.
        packs.performItemClick(null, 1, 1);
        assertEquals("The store is unavailable: no coins were bought.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
        // The balance stays at the 100-coin default, and the title shows it.
        assertEquals(100, Prefs.getcoins(shop));
        assertEquals("COINS: 100", shop.txttitle.getText().toString());
    }

    @Test
    public void aCompletedPurchaseAddsItsPackOnceAndAPendingOneNothing() throws Exception {
        BuyCoinsActivity shop = shop();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Per the test's name, the first purchase counts as completed and the second as pending.
        shop.onPurchasesUpdated(ok, Arrays.asList(
                new Purchase("{\"productId\":\"coins_500\",\"purchaseToken\":\"bought\",\"purchaseState\":0}", ""),
                new Purchase("{\"productId\":\"coins_1000\",\"purchaseToken\":\"pending\",\"purchaseState\":4}", "")));
        // The 100 starting coins plus 500 from coins_500 give 600; the pending coins_1000 purchase
        // adds nothing.
        assertEquals(600, Prefs.getcoins(shop));
        assertEquals("COINS: 600", shop.txttitle.getText().toString());
    }
}
