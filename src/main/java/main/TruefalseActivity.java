/*
 * Runs one level of a timed true/false quiz. The question index comes from the saved progress for
 * the level passed in the launching intent, and two randomly worded buttons carry hidden
 * TRUE/FALSE tags that are compared with the stored answer. onCreate calls findviews, setlisteners
 * and setup in that order; setup shows the question and starts a ten-second countdown. A tap goes
 * through checkanswer, which stops the timer and opens the correct or incorrect dialog. The
 * correct path adds coins and calls Data.setprogress, then setup again while questions remain; a
 * wrong tap or an expired timer deducts coins and closes the screen.
 */
package main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import data.Ads;
import data.Data;
import data.Prefs;
import data.Sounds;

import java.util.Random;

public class TruefalseActivity extends AppCompatActivity {
/**
 * Level index from the intent's "level" extra, 0 when the extra is absent; it is the key passed to
 * every Data.getprogress and Data.setprogress call here.
 */
int level;
TextView txtquestion;
LinearLayout lladd, llcoins;
TextView txttime, txtcoins;
TextView txt1, txt2;
TextView qno;
/**
 * Current countdown, replaced by each starttimer call and cancelled by stoptimer; it stays null
 * until setup first runs.
 */
CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the transition into this screen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_trueorfalse);
        level=getIntent().getIntExtra("level", 0);
        Ads.bannerads(this);
        // findviews must run before setlisteners and setup, because both dereference the view
        // fields it fills.
        findviews();
        setlisteners();
        setup();



    }

    public void findviews()
    {
        qno=(TextView)findViewById(R.id.qno);
        txtcoins=(TextView)findViewById(R.id.txtcoins);
        txtquestion=(TextView)findViewById(R.id.txtquestion);
        lladd=(LinearLayout)findViewById(R.id.lladd);
        llcoins=(LinearLayout)findViewById(R.id.llcoins);
        txttime=(TextView)findViewById(R.id.txttime);
        txt1=(TextView)findViewById(R.id.txt1);
        txt2=(TextView)findViewById(R.id.txt2);
    }
    public void setlisteners()
    {
        lladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data.watchvideoforcoins(TruefalseActivity.this, "\n\nWant to get more coins?\n\n");
            }
        });

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 1 and 2 only select which button's tag checkanswer compares; the visible word on
                // the button plays no part in scoring.
                checkanswer(1);
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkanswer(2);
            }
        });
    }
    /**
     * Renders the question at the level's current progress. Progress is read again on every use,
     * so these reads agree only because nothing writes it in between.
     */
    public void setup()
    {
        // Every fifth question shows an interstitial first: progress 5, 10 and 15 trigger it,
        // while the check against 0 keeps it off the level's opening question.
        if (Data.getprogress(getApplicationContext(), level)%5==0 && Data.getprogress(getApplicationContext(), level)!=0)
            Ads.showinterstitial(this);
        // Progress is zero-based, so index 0 is shown as "Question 1".
        qno.setText("Question " + (Data.getprogress(getApplicationContext(), level)+1));
        setyesnobuttons();
        txtquestion.setText(Data.questions[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        setcoins();
        // The timer starts last, after the question text is set, and each round builds a fresh
        // CountDownTimer.
        starttimer();
    }
    public void setcoins()
    {
        txtcoins.setText("" + Prefs.getcoins(getApplicationContext()));
    }
    /**
     * Full-screen dialog for a right answer. Back and outside taps are blocked, so the continue
     * button is the only way out, and it drives the coin animation and then the next question.
     */
    public  void showcorrectdialog()
    {
        final Dialog dialog = new Dialog(TruefalseActivity.this,
                android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_correct);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txtriddle=(TextView)dialog.findViewById(R.id.txtriddle);
        txtriddle.setText(Data.questions[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        TextView txtanswer=(TextView)dialog.findViewById(R.id.txtanswer);
        txtanswer.setText(Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        final ImageView coin1=(ImageView)dialog.findViewById(R.id.coin1);
        final ImageView coin2=(ImageView)dialog.findViewById(R.id.coin2);
        final ImageView coin3=(ImageView)dialog.findViewById(R.id.coin3);

        Button btncontinue=(Button)dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The 10-coin reward is stored on the first tap, but the label only refreshes in
                // setnextquestion after the animation ends.
                v.setEnabled(false);
                Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())+10);
                Sounds.playcoinssound(getApplicationContext());
                // The three coin animations are staggered at 0, 175 and 350 ms. Only the last one
                // gets a listener, so the dialog stays open until the final coin finishes, not the
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation1= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin1.startAnimation(animation1);
                    }
                }, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation1= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin2.startAnimation(animation1);

                    }
                }, 175);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation1= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin3.startAnimation(animation1);

                        animation1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                setnextquestion();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 350);



            }
        });
        dialog.show();
    }
    /**
     * Handles both a wrong tap and a timeout. The 20 coins are taken before the dialog is built,
     * so the deduction is already stored before the player sees or presses anything.
     */
    public  void showincorrectdialog()
    {
        Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())-20);
        final Dialog dialog = new Dialog(TruefalseActivity.this,
                android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ImageView coin1=(ImageView)dialog.findViewById(R.id.coin1);
        final ImageView coin2=(ImageView)dialog.findViewById(R.id.coin2);
        final ImageView coin3=(ImageView)dialog.findViewById(R.id.coin3);

        Button btncontinue=(Button)dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The continue button only plays the sound and the "lost" animation; the coin
                // total is not touched again on this path.
                Sounds.playcoinssound(getApplicationContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation1= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin1.startAnimation(animation1);
                    }
                }, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation2= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin2.startAnimation(animation2);

                    }
                }, 175);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation3= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin3.startAnimation(animation3);

                        animation3.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }, 350);

            }
        });
        dialog.show();
    }//end showincorrect dialog
    /**
     * Reached only from the correct dialog's animation end. It stores progress, then refreshes the
     * coin label so it shows the +10 that was saved earlier.
     */
    public void setnextquestion()
    {
        Data.setprogress(getApplicationContext(), level);
        setcoins();
        // Worked numbers: with 50 answers, setup continues while the new progress is below 50, and
        // reaching 50 ends the level.
        if (Data.getprogress(getApplicationContext(), level)<Data.answers.length)
            setup();
        else
        {
            Toast.makeText(getApplicationContext(), "CONGRATULATIONS!! SOLVED ALL", Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    /**
     * i is 1 or 2 for the tapped button. The timer is stopped first so its onFinish cannot open
     * the incorrect dialog on top of the answer dialog. The stored answer is upper-cased before
     * comparing, so an answer saved as "true" matches the tag "TRUE". Any other i stops the timer
     * and opens no dialog.
     */
    public void checkanswer(int i)
    {
        stoptimer();
        switch (i)
        {
            case 1:
                if (Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().equals(txt1.getTag()))
                    showcorrectdialog();
                else
                    showincorrectdialog();
                break;
            case 2:
                if (Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().equals(txt2.getTag()))
                    showcorrectdialog();
                else
                    showincorrectdialog();
                break;
        }
    }
    public void starttimer()
    {
        // Runs 10000 ms with 1000 ms ticks. l/1000 drops the fraction, so a tick at 9,999 ms shows
        // 9. Running out counts as a wrong answer through onFinish.
        timer =new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                txttime.setText((l/1000) + "");
            }

            @Override
            public void onFinish() {
                showincorrectdialog();
            }
        }.start();
    }
    public void stoptimer()
    {
        // The null check covers a call made before any timer exists.
        if (timer!=null)
            timer.cancel();

    }
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling keeps a pending onFinish from opening the incorrect dialog and deducting
        // coins after the player has left.
        stoptimer();
    }
    protected void onDestroy() {
        super.onDestroy();
        // The same holds when the system closes or recreates the screen.
        stoptimer();
    }
    /**
     * Both words come from one shared index k, so "YEP" always pairs with "NOPE", and a coin flip
     * decides which side holds TRUE. For example, b false with k 2 puts "NOPE"/FALSE on txt1 and
     * "YEP"/TRUE on txt2.
     */
    public void setyesnobuttons()
    {
        String []yeses={"YES", "YEAH", "YEP", "TRUE", "RIGHT", "CORRECT", "YA", "ABSOLUTELY"};
        String []nos={"NO", "NAAH", "NOPE", "FALSE", "WRONG", "INCORRECT", "NA", "NOT"};
        Random r = new Random();
        boolean b = r.nextBoolean();
        int k = r.nextInt(7);
        if (b) {
            txt1.setText(yeses[k]);
            // checkanswer compares these tags, never the texts, so the varied wording never
            // changes the result.
            txt1.setTag("TRUE");
            txt2.setText(nos[k]);
            txt2.setTag("FALSE");
        }
        else {
            txt1.setText(nos[k]);
            txt1.setTag("FALSE");
            txt2.setText(yeses[k]);
            txt2.setTag("TRUE");
        }


    }
}
