/*
 * Runs one level of a four-image quiz whose level number arrives in the launching intent. setup
 * reads that level's progress through Data, shows the matching four images from Data's option
 * arrays and starts a 20-second timer; a tap goes through checkanswer, a timeout straight to the
 * incorrect dialog. A correct pick credits 10 coins on Continue and calls setnextquestion, which
 * either loops back into setup or ends the level; a wrong pick or timeout takes 20 coins and
 * closes the screen. Progress is reread from Data on every use, never cached.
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

public class OddmanoutActivity extends AppCompatActivity {

    ImageView img1, img2, img3, img4;
    LinearLayout lladd, llcoins;
    TextView qno, txtcoins, txttime;
    /**
     * Level index from the launching intent's "level" extra, 0 when absent; every progress read
     * and write is keyed by it.
     */
    int level;
    /**
     * Countdown for the current question, replaced by each starttimer call and cancelled through
     * stoptimer.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_oddoneout);

        level = getIntent().getIntExtra("level", 0);

        Ads.bannerads(OddmanoutActivity.this);
        findviews();
        setlisteners();
        // setup runs last because it writes into the views that findviews looks up.
        setup();
    }

    public void findviews(){
        qno = (TextView)findViewById(R.id.qno);
        txtcoins = (TextView)findViewById(R.id.txtcoins);
        lladd = (LinearLayout)findViewById(R.id.lladd);
        llcoins = (LinearLayout)findViewById(R.id.llcoins);
        txttime = (TextView)findViewById(R.id.txttime);
        img1 = (ImageView)findViewById(R.id.img1);
        img2 = (ImageView)findViewById(R.id.img2);
        img3 = (ImageView)findViewById(R.id.img3);
        img4 = (ImageView)findViewById(R.id.img4);
    }

    public void setlisteners(){
        lladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data.watchvideoforcoins(OddmanoutActivity.this,"\n\nWant to get more coins?\n\n");
            }
        });
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image passes its position as a string, 1 to 4, matching the form stored in
                // Data.answers.
                checkanswer("1");
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer("2");
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer("3");
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkanswer("4");
            }
        });
    }

    public void setup(){

        // Shows an interstitial before questions whose zero-based progress is a non-zero multiple
        // of 5, e.g. at progress 5 (Question 6), never on the first question.
        if(Data.getprogress(getApplicationContext(),level)%5==0 && Data.getprogress(getApplicationContext(),level)!=0) {
            Ads.showinterstitial(OddmanoutActivity.this);
        }

        // Progress is zero-based, so progress 0 is labeled Question 1; the same index picks one
        // image from each option array, so those arrays must be at least as long as answers.
        qno.setText("Question "+(Data.getprogress(getApplicationContext(), level)+1));
        img1.setImageResource(Data.optiona[Data.getprogress(getApplicationContext(),level)]);
        img2.setImageResource(Data.optionb[Data.getprogress(getApplicationContext(),level)]);
        img3.setImageResource(Data.optionc[Data.getprogress(getApplicationContext(),level)]);
        img4.setImageResource(Data.optiond[Data.getprogress(getApplicationContext(),level)]);
        setcoins();
        // Each question gets a fresh 20-second countdown, started after its images are in place.
        starttimer();
    }

    public void setcoins() {

        txtcoins.setText("" + Prefs.getcoins(getApplicationContext()));

    }

    public void showcorrectdialog() {

        // Full-screen, transparent, and not cancellable by touch or back, so the only way out is
        // Continue.
        final Dialog dialog = new Dialog(OddmanoutActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_correct_odd);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        ImageView imageA = (ImageView) dialog.findViewById(R.id.imga);
        ImageView imageB = (ImageView) dialog.findViewById(R.id.imgb);

        ImageView imageC = (ImageView) dialog.findViewById(R.id.imgc);
        ImageView imageD = (ImageView) dialog.findViewById(R.id.imgd);

        ImageView imageAnswer = (ImageView) dialog.findViewById(R.id.imgans);

        imageA.setImageResource(Data.optiona[Data.getprogress(getApplicationContext(),level)]);
        imageB.setImageResource(Data.optionb[Data.getprogress(getApplicationContext(),level)]);
        imageC.setImageResource(Data.optionc[Data.getprogress(getApplicationContext(),level)]);
        imageD.setImageResource(Data.optiond[Data.getprogress(getApplicationContext(),level)]);


        // Repeats the four images and puts the stored answer's image in the answer slot, chosen by
        // comparing the answer string with 1 to 4; any other value leaves the slot as the layout
        // set it.
        if (Data.answers[Data.getprogress(getApplicationContext(), level)].equals("1")) {
            imageAnswer.setImageResource(Data.optiona[Data.getprogress(getApplicationContext(), level)]);
        }
        if (Data.answers[Data.getprogress(getApplicationContext(), level)].equals("2")) {
            imageAnswer.setImageResource(Data.optionb[Data.getprogress(getApplicationContext(), level)]);
        }
        if (Data.answers[Data.getprogress(getApplicationContext(), level)].equals("3")) {
            imageAnswer.setImageResource(Data.optionc[Data.getprogress(getApplicationContext(), level)]);
        }
        if (Data.answers[Data.getprogress(getApplicationContext(), level)].equals("4")) {
            imageAnswer.setImageResource(Data.optiond[Data.getprogress(getApplicationContext(), level)]);
        }

        final ImageView coin1, coin2, coin3;
        coin1 = (ImageView) dialog.findViewById(R.id.coin1);
        coin2 = (ImageView) dialog.findViewById(R.id.coin2);
        coin3 = (ImageView) dialog.findViewById(R.id.coin3);

        Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coins are credited only when Continue is tapped, once. The incorrect dialog
                // instead deducts as soon as it opens.
                v.setEnabled(false);
                Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) + 10);
                Sounds.playcoinssound(getApplicationContext());

                // The three coins start 0, 175 and 350 ms apart; only the last coin's animation
                // carries the listener, so dismissal and the next question wait for the final
                // coin.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin1.startAnimation(anim);
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin2.startAnimation(anim);
                    }
                }, 175);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin3.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                // Advancing here rather than on the click keeps the next question
                                // and its timer from starting until the coin animation has ended.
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

    public void showincorrectdialog() {

        // The 20-coin deduction happens as soon as the dialog is built, whether it came from a
        // wrong tap or a timeout, and nothing here keeps the balance from going below zero: 10
        // coins becomes -10.
        Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext()) - 20);

        final Dialog dialog = new Dialog(OddmanoutActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ImageView coin1, coin2, coin3;
        coin1 = (ImageView) dialog.findViewById(R.id.coin1);
        coin2 = (ImageView) dialog.findViewById(R.id.coin2);
        coin3 = (ImageView) dialog.findViewById(R.id.coin3);

        Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue only plays the sound and the lost animation; the coins were already
                // taken when the dialog opened.
                Sounds.playcoinssound(getApplicationContext());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin1.startAnimation(anim);
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin2.startAnimation(anim);
                    }
                }, 175);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin3.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                // A wrong answer closes the level screen instead of advancing, and
                                // setprogress is not called, so the stored progress stays at this
                                // question.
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

    public void setnextquestion() {


        // setprogress is called with only the level, and progress is then read back from Data to
        // decide whether another question follows.
        Data.setprogress(getApplicationContext(), level);
        // Refreshes the label so it shows the 10 coins credited in the correct dialog.
        setcoins();

        // With 10 answers, questions continue while progress is 0 to 9. Progress 10 shows the toast
        // and ends the level.
        if (Data.getprogress(getApplicationContext(), level) < Data.answers.length) {
            setup();
        }else {
            Toast.makeText(getApplicationContext(),"CONGRATULATIONS!! SOLVED ALL",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void checkanswer(String answer) {

        // The timer is cancelled first so its onFinish cannot open a second, incorrect dialog on
        // top of the one chosen here.
        stoptimer();

        if (Data.answers[Data.getprogress(getApplicationContext(), level)].equals(answer)) {
            // CORRECT ANSWER
            showcorrectdialog();
        } else {
            // INCORRECT ANSWER
            showincorrectdialog();
        }

    }

    public void starttimer(){

        // 20000 ms in total, ticking every 1000 ms; the label shows whole seconds by integer
        // division, so 19500 ms left reads 19.
        timer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
                txttime.setText(""+millisUntilFinished/1000);
            }

            public void onFinish() {
                // Running out of time counts as a wrong answer, with the same deduction and exit.
                showincorrectdialog();
            }

        }.start();

    }

    public void stoptimer(){

        // Null only before setup has run the first starttimer.
        if(timer!=null){
            timer.cancel();
        }

    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown after leaving so a late onFinish cannot show a dialog or deduct
        // coins from a closing screen.
        super.onBackPressed();
        stoptimer();
    }

    /**
     * Cancels the countdown when the system closes or recreates the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stoptimer();
    }

}
