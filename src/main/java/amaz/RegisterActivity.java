/*
 * Collects a name and an email. The register button trims both, and only when both are filled does
 * it save them through Prefs.setregistered, open DealCategoriesActivity and finish the form. The
 * name is checked first, and the email only once the name is filled, so one tap marks at most one
 * field.
 */
package amaz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import data.Prefs;
import main.R;

/**
 * Registration for the deals: a filled form is kept in Prefs and opens the deal categories.
 */
public class RegisterActivity extends AppCompatActivity {

    EditText edtname, edtemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        edtname = (EditText) findViewById(R.id.edtname);
        edtemail = (EditText) findViewById(R.id.edtemail);
        findViewById(R.id.btnregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /** An empty field is marked and nothing is registered. */
    public void register() {
        // Trimming makes a field that holds only spaces count as empty.
        String name = edtname.getText().toString().trim();
        String email = edtemail.getText().toString().trim();
        if (name.isEmpty()) {
            edtname.setError(getString(R.string.required));
        } else if (email.isEmpty()) {
            edtemail.setError(getString(R.string.required));
        } else {
            // The flag is saved before the next screen starts, so a later press of win finds the
            // player already registered.
            Prefs.setregistered(getApplicationContext(), name, email);
            startActivity(new Intent(getApplicationContext(), DealCategoriesActivity.class));
            // Finishing takes the form off the back stack, so back from the deals does not return
            // to it.
            finish();
        }
    }
}
