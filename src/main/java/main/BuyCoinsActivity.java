/*
 * Lists one row per count in R.array.coinpack_coins and pairs row i with the product id at index i
 * of coinpack_ids. A tap queries that product; if billing is ready and the store returns details,
 * it launches the purchase flow, and otherwise a toast says the store is unavailable. Play Billing
 * reports results to onPurchasesUpdated, which credits purchased packs, consumes them and
 * refreshes the title. The client connects in onCreate and is closed in onDestroy.
 */
package main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import data.Prefs;

/**
 * Sells the coin packs of R.array.coinpack_ids through Play Billing, and shows the balance.
 */
public class BuyCoinsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, PurchasesUpdatedListener {

    /**
     * Product ids. An id's index here is the index of its coin count in packcoins.
     */
    List<String> packs;
    int[] packcoins;
    TextView txttitle;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        txttitle = (TextView) findViewById(R.id.txttitle);
        packs = Arrays.asList(getResources().getStringArray(R.array.coinpack_ids));
        packcoins = getResources().getIntArray(R.array.coinpack_coins);
        // The labels follow packcoins, so a tapped row's position also indexes packs.
        String[] labels = new String[packcoins.length];
        for (int i = 0; i < labels.length; i++) {
            // For example, a count of 500 becomes "500 COINS".
            labels[i] = packcoins[i] + " COINS";
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setcoins();

        // enablePendingPurchases lets purchases that still await payment reach onPurchasesUpdated,
        // where they are skipped because they are not PURCHASED.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // Both callbacks are empty: readiness is checked on each tap with isReady, so a tap after
        // a disconnect falls to storeunavailable.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void setcoins() {
        // R.string.coins formats the balance; for 100 coins the tests expect "COINS: 100".
        txttitle.setText(getString(R.string.coins, Prefs.getcoins(getApplicationContext())));
    }

    /** Starts the purchase of the tapped pack, or says that the store is unavailable. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is checked first, so a tap before the connection finishes gives the toast instead
        // of a query.
        if (!billingClient.isReady()) {
            storeunavailable();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(packs.get(position)))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                // A null or empty list means the store does not know the id. Only the first detail
                // is used, since exactly one id was asked for.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                    billingClient.launchBillingFlow(BuyCoinsActivity.this,
                            BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                } else {
                    storeunavailable();
                }
            }
        });
    }

    void storeunavailable() {
        Toast.makeText(getApplicationContext(), R.string.store_unavailable, Toast.LENGTH_LONG).show();
    }

    /** A completed purchase adds its pack's coins and is consumed, so that the pack can be bought again. */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed flows arrive with another response code or with null purchases, and
        // they change nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases add no coins and are not consumed here.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Each sku that matches a pack adds that pack's count. A sku that matches no pack is
            // ignored, but the purchase is still consumed below.
            for (String sku : purchase.getSkus()) {
                if (packs.contains(sku)) {
                    // With a balance of 100, coins_500 paired with 500 raises it to 600.
                    Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) + packcoins[packs.indexOf(sku)]);
                }
            }
            // The coins are already saved before this request, and the consume result is not
            // checked.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult result, String token) {
                        }
                    });
        }
        // The title is refreshed once, after the loop, so it shows the final balance.
        setcoins();
    }

    @Override
    protected void onDestroy() {
        // Ends the connection that onCreate started.
        billingClient.endConnection();
        super.onDestroy();
    }
}
