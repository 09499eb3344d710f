/*
 * Runs one level of a picture quiz, where each question shows an image, a riddle and four answer
 * buttons under a 30-second countdown. onCreate reads the level, binds the views, attaches the
 * listeners and calls setup, which loads the question at the level's saved progress from the
 * parallel arrays in Data. Tapping an option stops the timer, and checkanswer opens one of two
 * dialogs. The correct dialog adds coins on Continue and then calls setnextquestion, which loads
 * the next question or ends the level; the incorrect dialog takes coins and closes the screen. The
 * coin balance lives in Prefs, the hint dialog spends it through removeoptions, and setcoins
 * refreshes the on-screen count after each change.
 */
package main;

import android.app.Dialog;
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

public class PicQuizActivity extends AppCompatActivity {

    TextView qno, txtcoins, txtriddle;
    LinearLayout lladd, llcoins;
    ImageView img5050, imgriddle;
    Button btnoptiona, btnoptionb, btnoptionc, btnoptiond;
    /**
     * Level number taken from the launching Intent; every Data.getprogress and Data.setprogress
     * call is keyed by it, so all questions shown here follow that level's stored progress.
     */
    int level;
    TextView txttime;
    /**
     * Countdown for the current question; it is null until setup first runs and is replaced by a
     * new timer on each setup.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens this screen without the usual transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_picquiz);
        // Falls back to level 0 when the Intent carries no "level" extra.
        level = getIntent().getIntExtra("level", 0);
        Ads.bannerads(PicQuizActivity.this);
        // The views must be bound before setlisteners and setup use them, since both dereference
        // these fields.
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
        imgriddle = (ImageView) findViewById(R.id.imgriddle);
        btnoptiona = (Button) findViewById(R.id.optiona);
        btnoptionb = (Button) findViewById(R.id.optionb);
        btnoptionc = (Button) findViewById(R.id.optionc);
        btnoptiond = (Button) findViewById(R.id.optiond);
    }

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
                // Opens the shared offer to watch a video for coins; the message string is only
                // the prompt text shown there.
                Data.watchvideoforcoins(PicQuizActivity.this, "\n\nWant to get more coins?\n\n");
            }
        });

        btnoptiona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the label as displayed, which setup has already uppercased; checkanswer
                // uppercases both sides again, so case never affects the match.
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
     * Shows the question at the current progress index; it runs once from onCreate and again after
     * each correct answer via setnextquestion.
     */
    public void setup() {
        // An interstitial is shown when progress is a nonzero multiple of 5, such as 5 or 10, but
        // never before the first question at progress 0.
        if (Data.getprogress(getApplicationContext(), level) % 5 == 0 && Data.getprogress(getApplicationContext(), level) != 0)
            Ads.showinterstitial(PicQuizActivity.this);

        // removeoptions may have hidden buttons on the previous question, so all four are made
        // visible again before new labels are set.
        btnoptiona.setVisibility(View.VISIBLE);
        btnoptionb.setVisibility(View.VISIBLE);
        btnoptionc.setVisibility(View.VISIBLE);
        btnoptiond.setVisibility(View.VISIBLE);

        // Progress is zero-based, so progress 0 is displayed as "Question 1".
        qno.setText("Question " + (Data.getprogress(getApplicationContext(), level) + 1));
        // questions, imgquestions, optionA to optionD and answers are all indexed by the same
        // progress value, so they must stay parallel and at least as long as answers.
        txtriddle.setText(Data.questions[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        imgriddle.setImageResource(Data.imgquestions[Data.getprogress(getApplicationContext(), level)]);
        btnoptiona.setText(Data.optionA[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptionb.setText(Data.optionB[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptionc.setText(Data.optionC[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        btnoptiond.setText(Data.optionD[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        setcoins();
        // The countdown is started after the question is filled in, so the 30 seconds cover only a
        // fully shown question.
        starttimer();
    }

    /**
     * Offers three paid hints whose prices are checked here and deducted later in removeoptions:
     * 30 coins for ll1, 40 for ll2 and 50 for llall.
     */
    public void show5050dialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_5050);
        // Touches outside the dialog and the Back key cannot close it, so the only ways out are
        // the cancel text and the three hint rows.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txtcancel = (TextView) dialog.findViewById(R.id.txtcancel);
        LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.ll2);
        LinearLayout llall = (LinearLayout) dialog.findViewById(R.id.llall);

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the balance check, so a player without enough coins
                // lands on the video offer instead.
                dialog.cancel();
                // The 30 here must match the 30 deducted for option 1 in removeoptions; otherwise
                // the balance check and the charge disagree.
                if (Prefs.getcoins(getApplicationContext()) >= 30) {
                    removeoptions(1);
                } else {
                    Data.watchvideoforcoins(PicQuizActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }

            }
        });

        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (Prefs.getcoins(getApplicationContext()) >= 40) {
                    removeoptions(2);
                } else {
                    Data.watchvideoforcoins(PicQuizActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }
            }
        });

        llall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (Prefs.getcoins(getApplicationContext()) >= 50) {
                    removeoptions(3);
                } else {
                    Data.watchvideoforcoins(PicQuizActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }
            }
        });


        dialog.show();
    }

    /**
     * Hides all four buttons and then shows the correct one plus some wrong ones picked at random:
     * option 1 shows two wrong ones, option 2 shows one, and option 3 shows none. For example,
     * with labels A, B, C, D and answer C, the list becomes [A, B, D]; after a shuffle to [D, A,
     * B], option 1 shows C, D and A and costs 30 coins.
     */
    public void removeoptions(int option) {
        // Labels are read back from the buttons rather than from Data, so the list holds exactly
        // what the player sees, in uppercase.
        List<String> list = new ArrayList<String>();
        list.add(btnoptiona.getText().toString().toUpperCase());
        list.add(btnoptionb.getText().toString().toUpperCase());
        list.add(btnoptionc.getText().toString().toUpperCase());
        list.add(btnoptiond.getText().toString().toUpperCase());

        btnoptiona.setVisibility(View.INVISIBLE);
        btnoptionb.setVisibility(View.INVISIBLE);
        btnoptionc.setVisibility(View.INVISIBLE);
        btnoptiond.setVisibility(View.INVISIBLE);


        // The answer is uppercased to match the uppercased labels; if no label matches, no button
        // is revealed here and all four labels stay in the list.
        String answer = Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase();

        if (answer.equals(list.get(0))) {
            btnoptiona.setVisibility(View.VISIBLE);
            // remove(Object) drops only the first equal entry, so after a match the list holds the
            // three remaining labels.
            list.remove(answer);
        } else {
            if (answer.equals(list.get(1))) {
                btnoptionb.setVisibility(View.VISIBLE);
                list.remove(answer);
            } else {
                if (answer.equals(list.get(2))) {
                    btnoptionc.setVisibility(View.VISIBLE);
                    list.remove(answer);
                } else {
                    if (answer.equals(list.get(3))) {
                        btnoptiond.setVisibility(View.VISIBLE);
                        list.remove(answer);
                    }
                }
            }
        }

        // The shuffle decides which wrong labels stay visible, so repeated hints on the same
        // question can reveal different buttons.
        Collections.shuffle(list);

        if (option == 1) {
            // Each chosen label is compared against every button, so any button whose text equals
            // it is shown.
            if (list.get(0).equals(btnoptiona.getText().toString().toUpperCase())) {
                btnoptiona.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionb.getText().toString().toUpperCase())) {
                btnoptionb.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionc.getText().toString().toUpperCase())) {
                btnoptionc.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptiond.getText().toString().toUpperCase())) {
                btnoptiond.setVisibility(View.VISIBLE);
            }

            if (list.get(1).equals(btnoptiona.getText().toString().toUpperCase())) {
                btnoptiona.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptionb.getText().toString().toUpperCase())) {
                btnoptionb.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptionc.getText().toString().toUpperCase())) {
                btnoptionc.setVisibility(View.VISIBLE);
            }
            if (list.get(1).equals(btnoptiond.getText().toString().toUpperCase())) {
                btnoptiond.setVisibility(View.VISIBLE);
            }

            // Coins are deducted after the buttons change; the balance was checked against the
            // same amount in show5050dialog.
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 30);
        }

        if (option == 2) {
            if (list.get(0).equals(btnoptiona.getText().toString().toUpperCase())) {
                btnoptiona.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionb.getText().toString().toUpperCase())) {
                btnoptionb.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptionc.getText().toString().toUpperCase())) {
                btnoptionc.setVisibility(View.VISIBLE);
            }
            if (list.get(0).equals(btnoptiond.getText().toString().toUpperCase())) {
                btnoptiond.setVisibility(View.VISIBLE);
            }
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 40);
        }

        // Option 3 reveals nothing beyond the correct button, leaving it as the only visible
        // choice.
        if (option == 3) {
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 50);
        }
        // Refreshes the counter so the deduction shows at once.
        setcoins();
    }

    public void setcoins() {
        txtcoins.setText("" + Prefs.getcoins(getApplicationContext()));
    }

    /**
     * Shows the solved image and answer; its Continue button adds 10 coins, plays the coin
     * animation and then moves on through setnextquestion.
     */
    public void showcorrectdialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen, transparent and not cancelable like the hint dialog, so Continue is the
        // only way forward.
        dialog.setContentView(R.layout.dialog_correct_image);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView img = (ImageView) dialog.findViewById(R.id.txtriddle);
        TextView txtanswer = (TextView) dialog.findViewById(R.id.txtanswer);


        // Reads progress again at display time; it has not yet advanced, so it still points at the
        // question just answered.
        img.setImageResource(Data.imgquestions[Data.getprogress(getApplicationContext(), level)]);

        txtanswer.setText(Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase());
        final ImageView coin1 = (ImageView) dialog.findViewById(R.id.coin1);
        final ImageView coin2 = (ImageView) dialog.findViewById(R.id.coin2);
        final ImageView coin3 = (ImageView) dialog.findViewById(R.id.coin3);
        Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reward is granted when Continue is pressed, not when the dialog opens, and
                // only once.
                v.setEnabled(false);
                Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) + 10);
                Sounds.playcoinssound(getApplicationContext());
                // The three coin animations start 0, 175 and 350 ms apart, which staggers the
                // coins on screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation coinlost = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin1.startAnimation(coinlost);
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation coinlost = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin2.startAnimation(coinlost);
                    }
                }, 175);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation coinlost = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin3.startAnimation(coinlost);
                        // Only the third, latest-starting animation gets a listener, and its end
                        // is the signal to close the dialog and go on.
                        coinlost.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                // The dialog is dismissed before setnextquestion, so the next
                                // question or the finished level appears after it closes.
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
     * Reached both from a wrong tap and from the timer running out.
     */
    public void showincorrectdialog() {
        // The 20 coins are taken as soon as the dialog is built, before Continue is pressed, and
        // the balance is not checked first.
        Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 20);

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final ImageView coin1 = (ImageView) dialog.findViewById(R.id.coin1);
        final ImageView coin2 = (ImageView) dialog.findViewById(R.id.coin2);
        final ImageView coin3 = (ImageView) dialog.findViewById(R.id.coin3);

        Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the same coin sound as a correct answer, but the animation uses the lost
                // resource instead of won.
                Sounds.playcoinssound(getApplicationContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation coinlost = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin1.startAnimation(coinlost);
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation coinlost = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin2.startAnimation(coinlost);
                    }
                }, 175);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation coinlost = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin3.startAnimation(coinlost);
                        coinlost.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                // A wrong answer ends this screen without changing progress, so
                                // the same question is loaded the next time this level is opened.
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
    }

    /**
     * Called only after a correct answer, once its dialog is dismissed.
     */
    public void setnextquestion() {
        // Called with only the level and no value; the progress read back just below is what
        // decides whether the level continues.
        Data.setprogress(getApplicationContext(), level);
        // Refreshes the counter because the correct dialog added coins to Prefs without updating
        // the view.
        setcoins();
        // The next question is shown only while progress is below answers.length. For example,
        // with 20 answers, setup runs up to progress 19, and at 20 the level is reported as
        // solved.
        if (Data.getprogress(getApplicationContext(), level) < Data.answers.length)
            setup();
        else {
            Toast.makeText(getApplicationContext(), "CONGRATULATIONS!! SOLVED ALL", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The timer is cancelled first, so onFinish cannot open a second incorrect dialog over the one
     * opened here.
     */
    public void checkanswer(String answer) {
        stoptimer();
        // Compares against answers at the current progress with both sides uppercased, so a label
        // is accepted whatever its stored case.
        if (Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().equals(answer.toUpperCase()))
            showcorrectdialog();
        else showincorrectdialog();
    }

    public void starttimer() {
        // Runs for 30000 ms with a tick every 1000 ms; the label shows whole seconds left, so
        // 29999 ms remaining is shown as 29.
        timer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                txttime.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // When time runs out, it counts as a wrong answer and opens the same dialog, with
                // the same coin loss and closing of the screen.
                showincorrectdialog();
            }
        }.start();
    }

    public void stoptimer() {
        // The null check covers leaving the screen before setup has ever started a timer.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes the activity, and the timer is then cancelled so its
        // onFinish cannot open a dialog on a closed screen.
        super.onBackPressed();
        stoptimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same holds when the system closes or recreates the screen.
        stoptimer();
    }
}
