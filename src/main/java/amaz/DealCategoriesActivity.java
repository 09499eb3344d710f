/*
 * Shows the names in R.array.deal_names as a plain list. A tap opens the entry at the same
 * position of R.array.deal_links, so deal_links needs an entry for every position that deal_names
 * has.
 */
package amaz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import main.R;

/**
 * Lists the deal categories; a tapped one opens its link.
 */
public class DealCategoriesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.txttitle)).setText(R.string.deals);
        ListView list = (ListView) findViewById(R.id.list);
        // The adapter holds only the names. The links are looked up by position when a row is
        // tapped.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.deal_names)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's position indexes deal_links directly, so the two arrays must keep the
        // same order.
        String link = getResources().getStringArray(R.array.deal_links)[position];
        // With ACTION_VIEW, the system picks an app that can handle the link's scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
