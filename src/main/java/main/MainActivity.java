/*
 * Serves as the home screen: it stores ad and page IDs in Prefs, shows the coin balance and sound
 * state, and routes each button to another screen, the store, a share chooser, a coin prompt or a
 * Facebook page. onCreate looks up views before wiring listeners and animations, since those use
 * the fields findviews sets. Entry animations run on create and resume, while the exit set runs
 * only before opening LevelActivity. Background music follows the sound preference and stops on
 * back.
 */
package main;

import amaz.DealCategoriesActivity;
import amaz.RegisterActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import data.Ads;
import data.Animations;
import data.Data;
import data.Prefs;
import data.Sounds;

public class MainActivity extends AppCompatActivity {

    ImageView btnlike, btnsound, btnshare, btnrate, btnmore, logo;
    TextView btnplay;
    LinearLayout llcoin,lladd;
    TextView txtcoins, txtearn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Passing 0 for both animations suppresses the window transition, so only the view
        // animations started below are seen.
        overridePendingTransition(0, 0);

        Ads.loadinterstitialad(this);

        // Copies the ad unit and page IDs from string resources into Prefs; newFacebookIntent
        // later reads the page ID back from there.
        Prefs.setadmobbannerID(getApplicationContext(), getResources().getString(R.string.banner));
        Prefs.setadmobinterstitialID(getApplicationContext(), getResources().getString(R.string.interstitial));
        Prefs.setadmobrewardedID(getApplicationContext(), getResources().getString(R.string.rewarded));
        Prefs.setfbID(getApplicationContext(), getResources().getString(R.string.fbID));

        Ads.bannerads(this);
        // findviews must run before the next three calls, because they use the view fields it
        // assigns and would hit null otherwise.
        findviews();
        setlisteners();
        startentryanim();
        setcoins();

        // Clears the shared quiz content held in Data's static fields; anything that reads them
        // after this sees null until they are set again.
        Data.optionD = null;
        Data.optionC = null;
        Data.optionB = null;
        Data.optionA = null;
        Data.answers = null;
        Data.questions = null;
    }

    public void findviews() {

        logo = (ImageView) findViewById(R.id.logo);
        btnplay = (TextView) findViewById(R.id.btnplay);
        btnlike = (ImageView) findViewById(R.id.btnlike);
        btnsound = (ImageView) findViewById(R.id.btnsound);
        btnshare = (ImageView) findViewById(R.id.btnshare);
        btnrate = (ImageView) findViewById(R.id.btnrate);
        btnmore = (ImageView) findViewById(R.id.btnmore);
        llcoin = (LinearLayout) findViewById(R.id.llcoins);
        lladd = (LinearLayout) findViewById(R.id.lladd);
        txtcoins = (TextView) findViewById(R.id.txtcoins);
        txtearn = (TextView) findViewById(R.id.txtearn);

        // Sets the speaker icon from the saved preference and, when sound is on, starts the
        // background music as the screen opens.
        if (Prefs.getsound(getApplicationContext())) {
            btnsound.setImageResource(R.drawable.icsoundon);
            Sounds.playmusic(getApplicationContext());
        } else {
            btnsound.setImageResource(R.drawable.icsoundoff);
        }

        findViewById(R.id.btnwin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // Unregistered users go to RegisterActivity first; once Prefs reports them
                // registered, the button opens DealCategoriesActivity directly.
                if(!Prefs.getregistered(getApplicationContext())){
                    startActivity(new Intent(getApplicationContext(),RegisterActivity.class));
                }else {
                    startActivity(new Intent(getApplicationContext(), DealCategoriesActivity.class));
                }
            }
        });


    }


    public void setlisteners() {


        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The launch is delayed 500 ms so the exit animations started here can play before
                // LevelActivity covers the screen.
                startexitanim();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), LevelActivity.class));
                    }
                }, 500);
            }
        });

        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for the package name kept in Prefs through the market:
                // scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Prefs.Packagename)));

            }

        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a plain-text share with an empty subject and Prefs.Sharetext as the body,
                // and always shows the system chooser titled Share via.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = Prefs.Sharetext;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        btnsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles on the saved preference rather than the icon, so icon and preference
                // stay in step; music is stopped only when a player exists.
                if (Prefs.getsound(getApplicationContext())) {
                    btnsound.setImageResource(R.drawable.icsoundoff);
                    // off
                    Prefs.setsound(getApplicationContext(), false);
                    if (Sounds.mpm != null) {
                        Sounds.mpm.stop();
                    }

                } else {
                    // on
                    btnsound.setImageResource(R.drawable.icsoundon);
                    Prefs.setsound(getApplicationContext(), true);
                    Sounds.playmusic(getApplicationContext());
                }

            }
        });

        txtearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),BuyCoinsActivity.class));
            }
        });

        lladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegates the coin-for-video prompt to Data, with this activity as context and
                // the message to show.
                Data.watchvideoforcoins(MainActivity.this,"\n\nWatch a video to get 30 coins?\n\n");
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
            }
        });

        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFacebookIntent();
            }
        });

    }

    /**
     * Plays an exit animation on the same nine views that startentryanim brings in; only the play
     * button calls it.
     */
    public void startexitanim() {

        Animations.sliderightout(getApplicationContext(), logo);
        Animations.slideleftout(getApplicationContext(), btnplay);
        Animations.slidedownout(getApplicationContext(), btnrate);
        Animations.slidedownout(getApplicationContext(), btnlike);
        Animations.slidedownout(getApplicationContext(), btnmore);
        Animations.slidedownout(getApplicationContext(), btnshare);
        Animations.slidedownout(getApplicationContext(), btnsound);
        Animations.sliderightout(getApplicationContext(), lladd);
        Animations.slideleftout(getApplicationContext(), llcoin);
    }

    /**
     * Runs from both onCreate and onResume, so on a first launch it starts twice in a row.
     */
    public void startentryanim() {

        Animations.zoomin(getApplicationContext(), logo);
        Animations.zoomin(getApplicationContext(), btnplay);
        Animations.slideup(getApplicationContext(), btnrate);
        Animations.slideup(getApplicationContext(), btnlike);
        Animations.slideup(getApplicationContext(), btnmore);
        Animations.slideup(getApplicationContext(), btnshare);
        Animations.slideup(getApplicationContext(), btnsound);
        Animations.sliderightin(getApplicationContext(), lladd);
        Animations.slideleftin(getApplicationContext(), llcoin);

    }

    public void setcoins() {

        // Concatenation with an empty string turns the stored int into text for the TextView.
        txtcoins.setText("" + Prefs.getcoins(getApplicationContext()));

    }

    public void newFacebookIntent() {


        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Prefs.getfbID(getApplicationContext()))));
        }
        catch(Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + Prefs.getfbID(getApplicationContext()))));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the entrance and rereads the coin count each time the screen returns, so coins
        // changed in the quiz screens show up here.
        startentryanim();
        setcoins();
    }


    @Override
    public void onBackPressed() {
        // The superclass call finishes the screen; the background music is then stopped so it does
        // not keep playing after leaving.
        super.onBackPressed();
        if (Sounds.mpm != null) {
            Sounds.mpm.stop();
        }
    }



}
