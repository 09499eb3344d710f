/*
 * Runs one level of a four-choice timed quiz: it shows the question at the level's stored progress
 * index, starts a thirty-second countdown, and judges the tapped option against the stored answer.
 * A correct answer opens a dialog whose continue button adds ten coins, plays staggered coin
 * animations, then moves progress on and loads the next question. A wrong answer or an expired
 * countdown takes twenty coins, and its dialog closes the screen. A paid hint dialog hides wrong
 * options for 30, 40 or 50 coins. The coin balance lives in Prefs and progress in Data, and the
 * code rereads them where it uses them rather than keeping copies in fields.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizActivity extends AppCompatActivity {

    /**
     * Level number from the launching intent's "level" extra, 0 when absent; it selects which
     * stored progress Data.getprogress and Data.setprogress work on.
     */
    int level;

    /**
     * These views are bound once by findviews and stay null until onCreate has called it, so
     * listeners and setup must run after it.
     */
    TextView qno;
    TextView txtcoins;
    TextView txtriddle;
    TextView txttime;
    LinearLayout lladd;
    LinearLayout llcoins;
    ImageView img5050;
    Button btnoptiona;
    Button btnoptionb;
    Button btnoptionc;
    Button btnoptiond;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animation resources turns off the window transition when this screen
        // opens.
        this.overridePendingTransition(0, 0);
        setContentView(R.layout.activity_quiz);
        level = getIntent().getIntExtra("level", 0);
        Ads.bannerads(this);
        // Order matters: setlisteners and setup use the view fields that findviews fills, and
        // setup starts the first countdown.
        findviews();
        setlisteners();
        setup();
    }

    public void findviews() {
        qno = (TextView) findViewById(R.id.qno);
        txtcoins = (TextView) findViewById(R.id.txtcoins);
        txtriddle = (TextView) findViewById(R.id.txtriddle);
        lladd = (LinearLayout) findViewById(R.id.lladd);
        llcoins = (LinearLayout) findViewById(R.id.llcoins);
        txttime = (TextView) findViewById(R.id.txttime);
        img5050 = (ImageView) findViewById(R.id.img5050);
        btnoptiona = (Button) findViewById(R.id.optiona);
        btnoptionb = (Button) findViewById(R.id.optionb);
        btnoptionc = (Button) findViewById(R.id.optionc);
        btnoptiond = (Button) findViewById(R.id.optiond);
    }

    /**
     * Wires the hint icon, the coins banner and the four answer buttons. Each answer button passes
     * its own displayed text to checkanswer, so the check compares text, not button position.
     */
    public void setlisteners() {
        img5050.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show5050dialog();
            }
        });
        lladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same coin offer shown when a hint cannot be paid for, with a
                // different prompt.
                Data.watchvideoforcoins(QuizActivity.this, "\n\nWant to get more coins?\n\n");
            }
        });
        btnoptiona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer(btnoptiona.getText().toString());
            }
        });
        btnoptionb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer(btnoptionb.getText().toString());
            }
        });
        btnoptionc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer(btnoptionc.getText().toString());
            }
        });
        btnoptiond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer(btnoptiond.getText().toString());
            }
        });
    }

    /**
     * Loads the question at the current progress index and restarts the countdown. All four
     * buttons are made visible first because a hint may have hidden some for the previous
     * question.
     */
    public void setup() {
        // An interstitial ad appears before every fifth question past the first: progress 5 or 10
        // qualifies, while 0 is excluded by the second test and 7 by the remainder.
        if (Data.getprogress(getApplicationContext(), level) % 5 == 0 && Data.getprogress(getApplicationContext(), level) != 0) {
            Ads.showinterstitial(this);
        }
        btnoptiona.setVisibility(View.VISIBLE);
        btnoptionb.setVisibility(View.VISIBLE);
        btnoptionc.setVisibility(View.VISIBLE);
        btnoptiond.setVisibility(View.VISIBLE);
        // Progress is a zero-based index, so progress 0 is shown as Question 1.
        qno.setText("Question " + (Data.getprogress(getApplicationContext(), level) + 1));
        // Texts are uppercased here, and checkanswer and removeoptions uppercase the answer the
        // same way, so their comparisons match the button text.
        txtriddle.setText(Data.questions[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptiona.setText(Data.optionA[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptionb.setText(Data.optionB[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptionc.setText(Data.optionC[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptiond.setText(Data.optionD[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        setcoins();
        starttimer();
    }

    /**
     * Full-screen hint menu that the back key and outside taps cannot close, so it ends only
     * through cancel or one of the three offers.
     */
    public void show5050dialog() {
        final Dialog dialog1 = new Dialog(QuizActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_5050);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);

        TextView txtcancel = (TextView) dialog1.findViewById(R.id.txtcancel);
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });

        LinearLayout ll1Layout = (LinearLayout) dialog1.findViewById(R.id.ll1);
        LinearLayout ll2Layout = (LinearLayout) dialog1.findViewById(R.id.ll2);
        LinearLayout llallLayout = (LinearLayout) dialog1.findViewById(R.id.llall);
        // Each offer closes the menu first, then checks the balance against its price;
        // removeoptions later subtracts that same price, so a hint cannot push the balance below
        // zero. With 35 coins this offer leaves 5; with 25 it opens the coin offer instead.
        ll1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
                if (Prefs.getcoins(getApplicationContext()) >= 30) {
                    removeoptions(1);
                } else {
                    Data.watchvideoforcoins(QuizActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }
            }
        });
        // Costs 40 and leaves the correct answer plus one wrong option.
        ll2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
                if (Prefs.getcoins(getApplicationContext()) >= 40) {
                    removeoptions(2);
                } else {
                    Data.watchvideoforcoins(QuizActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }
            }
        });
        // Costs 50 and leaves only the correct answer.
        llallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
                if (Prefs.getcoins(getApplicationContext()) >= 50) {
                    removeoptions(3);
                } else {
                    Data.watchvideoforcoins(QuizActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }
            }
        });
        dialog1.show();
    }

    /**
     * Hides every button, then re-shows the one whose text equals the uppercased answer and drops
     * that text from the list, leaving the wrong options. After shuffling, type 1 re-shows two of
     * them, type 2 one, type 3 none. Example: options A, B, C, D with answer C; the list becomes
     * A, B, D and shuffles to D, A, B, so type 1 shows C, D and A while B stays hidden.
     */
    public void removeoptions(int type) {
        List<String> list = new ArrayList<String>();
        list.add(btnoptiona.getText().toString());
        list.add(btnoptionb.getText().toString());
        list.add(btnoptionc.getText().toString());
        list.add(btnoptiond.getText().toString());
        btnoptiona.setVisibility(View.INVISIBLE);
        btnoptionb.setVisibility(View.INVISIBLE);
        btnoptionc.setVisibility(View.INVISIBLE);
        btnoptiond.setVisibility(View.INVISIBLE);
        String correctAnswer = Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase();
        if (correctAnswer.equals(list.get(0))) {
            btnoptiona.setVisibility(View.VISIBLE);
            list.remove(correctAnswer);
        } else if (correctAnswer.equals(list.get(1))) {
            btnoptionb.setVisibility(View.VISIBLE);
            list.remove(correctAnswer);
        } else if (correctAnswer.equals(list.get(2))) {
            btnoptionc.setVisibility(View.VISIBLE);
            list.remove(correctAnswer);
        } else if (correctAnswer.equals(list.get(3))) {
            btnoptiond.setVisibility(View.VISIBLE);
            list.remove(correctAnswer);
        }
        // The shuffle makes the surviving wrong options random; without it type 1 would always
        // keep the first two wrong options in button order.
        Collections.shuffle(list);
        if (type == 1) {
            // Matching by text rather than by index is needed because the shuffled list no longer
            // lines up with the buttons.
            if (list.get(0).equals(btnoptiona.getText().toString())) {
                btnoptiona.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionb.getText().toString())) {
                btnoptionb.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionc.getText().toString())) {
                btnoptionc.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptiond.getText().toString())) {
                btnoptiond.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptiona.getText().toString())) {
                btnoptiona.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptionb.getText().toString())) {
                btnoptionb.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptionc.getText().toString())) {
                btnoptionc.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptiond.getText().toString())) {
                btnoptiond.setVisibility(View.VISIBLE);
            }
            // The price is taken after the options change; the caller has already checked the
            // balance against this amount.
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 30);
        }
        if (type == 2) {
            if (list.get(0).equals(btnoptiona.getText().toString())) {
                btnoptiona.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionb.getText().toString())) {
                btnoptionb.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionc.getText().toString())) {
                btnoptionc.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptiond.getText().toString())) {
                btnoptiond.setVisibility(View.VISIBLE);
            }
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 40);
        }
        if (type == 3) {
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 50);
        }
        // Refreshes the on-screen balance after the deduction.
        setcoins();
    }

    /**
     * Concatenation turns the int balance into text for the view.
     */
    public void setcoins() {
        txtcoins.setText("" + Prefs.getcoins(getApplicationContext()));
    }

    /**
     * Correct-answer screen showing the question and its answer. Back and outside taps cannot
     * dismiss it, so continue is the only way forward.
     */
    public void showcorrectdialog() {
        final Dialog dialog1 = new Dialog(QuizActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_correct);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);

        TextView txtriddle = (TextView) dialog1.findViewById(R.id.txtriddle);
        txtriddle.setText(Data.questions[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        TextView txtanswer = (TextView) dialog1.findViewById(R.id.txtanswer);
        txtanswer.setText(Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        final ImageView coin1 = (ImageView) dialog1.findViewById(R.id.coin1);
        final ImageView coin2 = (ImageView) dialog1.findViewById(R.id.coin2);
        final ImageView coin3 = (ImageView) dialog1.findViewById(R.id.coin3);
        Button btncontinue = (Button) dialog1.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ten coins are added when continue is pressed, before any animation plays.
                // Continue then takes no more taps, so they are added once.
                v.setEnabled(false);
                Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) + 10);
                Sounds.playcoinssound(getApplicationContext());
                // The three coin animations start 0, 175 and 350 ms after the tap, so the coins
                // move one after another.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin1.startAnimation(a);
                    }
                }, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin2.startAnimation(a);
                    }
                }, 175);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin3.startAnimation(a);
                        // Only the last coin's animation has a listener, and its end marks the
                        // whole sequence as done. Hiding the coins, closing the dialog and loading
                        // the next question therefore wait for it.
                        a.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog1.dismiss();
                                // Moves progress on and loads the next question, which starts a
                                // fresh countdown.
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
        dialog1.show();
    }

    /**
     * Penalty screen for a wrong answer or an expired countdown.
     */
    public void showincorrectdialog() {
        // The twenty coins are taken as soon as the dialog is built, before the player taps
        // continue.
        Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 20);
        final Dialog dialog1 = new Dialog(QuizActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_incorrect);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        final ImageView coin1 = (ImageView) dialog1.findViewById(R.id.coin1);
        final ImageView coin2 = (ImageView) dialog1.findViewById(R.id.coin2);
        final ImageView coin3 = (ImageView) dialog1.findViewById(R.id.coin3);
        Button btncontinue = (Button) dialog1.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the coin sound and the same staggered 0, 175 and 350 ms sequence with the
                // lost animation.
                Sounds.playcoinssound(getApplicationContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin1.startAnimation(a);
                    }
                }, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin2.startAnimation(a);
                    }
                }, 175);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin3.startAnimation(a);
                        a.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog1.dismiss();
                                // Ends this screen instead of moving on, so progress is not
                                // advanced for the missed question.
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
        dialog1.show();
    }

    public void setnextquestion() {
        Data.setprogress(getApplicationContext(), level);
        // Updates the balance label to include the ten coins just added by continue.
        setcoins();
        // Progress is read again after Data.setprogress. Setup runs only while it is below
        // answers.length; with 50 answers that means up to progress 49. Otherwise the level
        // ends with a toast.
        if (Data.getprogress(getApplicationContext(), level) < Data.answers.length) {
            setup();
        } else {
            Toast.makeText(getApplicationContext(), "CONGRATULATIONS!! SOLVED ALL", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Stops the countdown before judging so it cannot open a second penalty while a dialog is
     * shown. The tapped text is compared with the uppercased stored answer for the current
     * progress.
     */
    public void checkanswer(String answerentered) {
        stoptimer();
        if (Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().equals(answerentered)) {
            showcorrectdialog();
        } else {
            showincorrectdialog();
        }
    }

    /**
     * Countdown for the current question. It is null before the first starttimer, and stoptimer
     * allows for that.
     */
    CountDownTimer timer;

    /**
     * Thirty-second countdown that ticks once a second. Each tick shows whole seconds left by
     * integer division, so 29600 ms shows 29. When it runs out it opens the same penalty dialog as
     * a wrong answer.
     */
    public void starttimer() {
        timer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                txttime.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                showincorrectdialog();
            }
        }.start();
    }

    public void stoptimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the quiz without a penalty, and stopping the countdown here keeps it from
        // firing afterwards.
        super.onBackPressed();
        stoptimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed or recreated by the system takes no coins when its countdown ends.
        stoptimer();
    }
}
