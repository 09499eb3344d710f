/*
 * Runs a picture-guessing puzzle in which the stored progress for the level from the "level"
 * intent extra indexes both imgquestions and answers, so the image shown and the word expected
 * come from the same slot. Twelve letter buttons are labelled with the answer's letters plus
 * shuffled filler letters. Each tap hides its button and appends the letter to the answer field,
 * which shows dashes for slots not yet typed. When the typed text reaches the answer length it is
 * compared with the upper-cased answer. A match opens a reward dialog that moves on to the next
 * question, and a mismatch opens a penalty dialog that closes the screen; hint dialogs spend coins
 * held in Prefs to reveal letters.
 */
package main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import data.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static data.Ads.bannerads;
import static data.Ads.showinterstitial;
import static data.Data.alphabets;
import static data.Data.answers;
import static data.Data.getprogress;
import static data.Data.imgquestions;
import static data.Data.setprogress;
import static data.Data.watchvideoforcoins;
import static data.Prefs.getcoins;
import static data.Sounds.playcoinssound;
import static data.Sounds.playcorrectsound;

public class PicRiddleActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Twelve letter keys whose labels are reassigned by shuffleanswer for each question; a key is
     * hidden once used and shown again by setbuttonsvisible.
     */
    Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12;
    TextView qno, txtcoins, txtriddle, txtanswer;
    LinearLayout llkeyboard, lladd, llcoins;
    ImageView imgdelete, imghint, imgriddle;
    /**
     * answerlength holds the current answer's length, cached by assignblankstoanswer and read by
     * typeanswer and showletters to size the dash padding, so it is only correct after
     * assignblankstoanswer has run for the current question.
     */
    int answercounter, answerlength;
    /**
     * Letters typed so far, always upper case because onClick upper-cases each label; it is reset
     * to empty in setup, by the delete icon and after a wrong guess.
     */
    String answer;

    /**
     * Key passed to getprogress and setprogress so each level keeps its own position; it is 0 when
     * the intent carries no "level" extra.
     */
    int level;

    /**
     * Shared handler registered only on the twelve letter buttons, so the cast to Button holds.
     * Hiding the tapped key stops the same letter from being typed twice.
     */
    @Override
    public void onClick(View view) {
        Button btn = (Button) view;
        view.setVisibility(View.INVISIBLE);
        typeanswer(btn.getText().toString().toUpperCase());
    }

    /**
     * findviews must run before setlisteners and setup, because both dereference the view fields
     * it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing 0 for both animations turns off the enter transition for this screen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_picriddle);

        level = getIntent().getIntExtra("level", 0);

        bannerads(this);

        findviews();
        setlisteners();
        setup();

    }

    public void findviews() {

        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        btn9 = (Button) findViewById(R.id.btn9);
        btn10 = (Button) findViewById(R.id.btn10);
        btn11 = (Button) findViewById(R.id.btn11);
        btn12 = (Button) findViewById(R.id.btn12);

        qno = (TextView) findViewById(R.id.qno);
        txtcoins = (TextView) findViewById(R.id.txtcoins);
        txtriddle = (TextView) findViewById(R.id.txtriddle);
        txtanswer = (TextView) findViewById(R.id.txtanswer);

        llkeyboard = (LinearLayout) findViewById(R.id.llkeyboard);
        lladd = (LinearLayout) findViewById(R.id.lladd);
        llcoins = (LinearLayout) findViewById(R.id.llcoins);

        imgdelete = (ImageView) findViewById(R.id.imgdelete);
        imghint = (ImageView) findViewById(R.id.imghint);
        imgriddle = (ImageView) findViewById(R.id.imgriddle);

    }

    public void setlisteners() {

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn11.setOnClickListener(this);
        btn12.setOnClickListener(this);

        // Clears the typed word: the answer is emptied, the field is refilled with dashes and
        // every key is shown again.
        imgdelete.setOnClickListener(new OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             answer = "";
                                             assignblankstoanswer();
                                             setbuttonsvisible();

                                         }
                                     }
        );

        imghint.setOnClickListener(new OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           showhintdialog();
                                       }
                                   }
        );

        lladd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coin video prompt from the banner area with a general message,
                // whatever the current balance.
                watchvideoforcoins(PicRiddleActivity.this, "\n\nWant to get more coins?\n\n");
            }
        });

    }

    public void setup() {

        // An interstitial is shown before every fifth question after the first. With progress 5, 5
        // % 5 == 0 and 5 != 0, so it shows before "Question 6"; progress 0 is excluded so the
        // first question never triggers it.
        if( (getprogress(getApplicationContext(), level)%5 == 0) && (getprogress(getApplicationContext(), level)!=0)) {
            showinterstitial(this);
        }

        answercounter = 0;
        answer = "";
        // Progress is zero-based and the label is one-based, so progress 0 displays "Question 1".
        qno.setText("Question " + (getprogress(getApplicationContext(), level) + 1));
        txtriddle.setText("IDENTIFY THE PICTURE");
        // Progress is used directly as an array index here, so it must be a valid index into both
        // imgquestions and answers.
        imgriddle.setImageResource(imgquestions[getprogress(getApplicationContext(), level)]);
        // assignblankstoanswer runs first because it sets answerlength, which typeanswer reads;
        // shuffleanswer then relabels the keys for this answer.
        assignblankstoanswer();
        shuffleanswer();

    }

    /**
     * Appends one letter, then either pads with dashes or, once the length is reached, judges the
     * word. Example: answer "CAT" with "CA" typed gives answerlength 3, so the loop adds 3 - 2 = 1
     * dash and shows "CA-".
     */
    public void typeanswer(String s) {

        answer = answer + s;

        if (answer.length() < answerlength) {

            String temp = answer;
            // The bound is computed from answer, which does not change inside the loop; only temp
            // grows.
            for (int i = 0; i < answerlength - answer.length(); i++) {
                temp = temp + "-";
            }
            txtanswer.setText(temp);

        } else {

            txtanswer.setText(answer);
            // The comparison is case sensitive, which works because both the typed letters and the
            // stored answer are upper-cased before comparing.
            if (answer.equals(answers[getprogress(getApplicationContext(), level)].toUpperCase())) {
                playcorrectsound(getApplicationContext());
                showcorrectdialog();
            } else {
                // A wrong word clears the field and shows every key again before the penalty
                // dialog appears.
                assignblankstoanswer();
                answer="";
                showincorrectdialog();
            }

        }
    }

    /**
     * Shows every key again and writes one dash per answer character, so a 5-letter answer shows
     * "-----". It also stores that length in answerlength for typeanswer and showletters.
     */
    public void assignblankstoanswer() {

        setbuttonsvisible();

        StringBuilder sb = new StringBuilder();
        answerlength = answers[getprogress(getApplicationContext(), level)].length();

        for (int i = 0; i < answerlength; i++) {
            sb.append("-");
        }

        txtanswer.setText(sb);

    }

    /**
     * Builds the twelve key labels from the answer's characters plus (12 minus its length) filler
     * letters taken from the front of the freshly shuffled alphabets list, then shuffles them
     * together. Example: a 7-letter answer takes 5 filler letters. The answer must have at most 12
     * characters and alphabets must hold at least that many entries. Filler letters may repeat
     * letters already in the answer.
     */
    public void shuffleanswer() {

        // Collections.shuffle reorders the shared alphabets list in place, so each call picks a
        // different set of filler letters.
        Collections.shuffle(alphabets);

        // fill the remaining keys of the 12-button keyboard with random letters
        int x = 12 - answers[getprogress(getApplicationContext(), level)].length();

        StringBuilder blanks = new StringBuilder();
        for (int i = 0; i < x; i++) {
            blanks.append(alphabets.get(i) );
        }

        List<String> list = new ArrayList<String>();
        String s = answers[getprogress(getApplicationContext(), level)] + blanks;

        for (int j = 0; j < s.length(); j++) {
            // Each character becomes its own upper-case string, so a key's label matches the
            // upper-cased answer that typeanswer compares against.
            list.add(("" + s.charAt(j)).toUpperCase());
        }

        // This second shuffle mixes the answer's letters in among the filler, so their key
        // positions do not spell out the word.
        Collections.shuffle(list);

        // When the answer has at most 12 characters the list holds exactly 12 entries, one per
        // key.
        btn1.setText(list.get(0));
        btn2.setText(list.get(1));
        btn3.setText(list.get(2));
        btn4.setText(list.get(3));
        btn5.setText(list.get(4));
        btn6.setText(list.get(5));
        btn7.setText(list.get(6));
        btn8.setText(list.get(7));
        btn9.setText(list.get(8));
        btn10.setText(list.get(9));
        btn11.setText(list.get(10));
        btn12.setText(list.get(11));

    }


    /**
     * Runs when the last coin animation of the correct dialog ends. It records progress, refreshes
     * the coin label with the credit just added, and then either loads the next question or ends
     * the level.
     */
    public void setnextquestion() {

        // The check below reads progress again after this call, so it sees whatever value
        // setprogress stored.
        setprogress(getApplicationContext(), level);
        setcoins();

        // Moves on only while the stored progress is below answers.length. Otherwise it shows
        // a toast and closes the screen.
        if (getprogress(getApplicationContext(), level) < answers.length) {
            setup();
        } else {
            Toast.makeText(getApplicationContext(), "CONGRATULATIONS!! SOLVED ALL", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows a full-screen dialog with the solved image and answer. Continue disables itself,
     * credits coins, plays a sound and starts the win animation on three coin images at 0, 175 and
     * 350 ms.
     */
    public void showcorrectdialog() {

        final Dialog dialog = new Dialog(PicRiddleActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_correct_image);
        // With both cancel paths turned off, back and outside taps cannot close the dialog, so
        // Continue is its only exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // In the dialog layout this id names an ImageView, which is why it is cast that way here.
        ImageView img = (ImageView) dialog.findViewById(R.id.txtriddle);
        img.setImageResource(imgquestions[getprogress(getApplicationContext(), level)]);

        TextView txtanswer = (TextView) dialog.findViewById(R.id.txtanswer);
        txtanswer.setText(answers[getprogress(getApplicationContext(), level)].toUpperCase());

        final ImageView coins1 = (ImageView) dialog.findViewById(R.id.coin1);
        final ImageView coins2 = (ImageView) dialog.findViewById(R.id.coin2);
        final ImageView coins3 = (ImageView) dialog.findViewById(R.id.coin3);


        Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Awards 10 coins the first time continue is pressed.
                v.setEnabled(false);
                Prefs.setcoins(getApplicationContext(), getcoins(getApplicationContext()) + 10);

                playcoinssound(getApplicationContext());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coins1.startAnimation(anim);
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coins2.startAnimation(anim);
                    }
                }, 175);

                new Handler().postDelayed(new Runnable() {
                    @Override

                    public void run() {
                        // Only this third animation gets a listener, so the dialog is dismissed
                        // and the next question loaded after the last coin finishes, not when the
                        // first two end.
                        final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coins3.startAnimation(anim);

                        anim.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {

                                coins1.setVisibility(View.INVISIBLE);
                                coins2.setVisibility(View.INVISIBLE);
                                coins3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                setnextquestion();
                            }
                        });
                    }
                }, 350);
            }
        });
        dialog.show();
    }


    /**
     * Deducts 20 coins as soon as the dialog is built, before Continue is pressed; no lower bound
     * on the balance is checked here. The lost animation uses the same 0, 175 and 350 ms schedule,
     * and its end closes the activity rather than loading a question, so progress is not advanced.
     */
    public void showincorrectdialog() {

        Prefs.setcoins(getApplicationContext(), getcoins(getApplicationContext())-20);

        final Dialog dialog = new Dialog(PicRiddleActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ImageView coins1 = (ImageView) dialog.findViewById(R.id.coin1);
        final ImageView coins2 = (ImageView) dialog.findViewById(R.id.coin2);
        final ImageView coins3 = (ImageView) dialog.findViewById(R.id.coin3);

        Button btncontinue = (Button) dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                playcoinssound(getApplicationContext());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coins1.startAnimation(anim);
                    }
                }, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coins2.startAnimation(anim);
                    }
                }, 175);

                new Handler().postDelayed(new Runnable() {
                    @Override

                    public void run() {
                        final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coins3.startAnimation(anim);

                        // When the final coin animation ends, the coins are hidden, the dialog is
                        // dismissed and the screen closes.
                        anim.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {

                                coins1.setVisibility(View.INVISIBLE);
                                coins2.setVisibility(View.INVISIBLE);
                                coins3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }, 350);
            }
        });
        dialog.show();
    }

    /**
     * Undoes the hiding done by onClick for all twelve keys.
     */
    public void setbuttonsvisible() {

        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.VISIBLE);
        btn5.setVisibility(View.VISIBLE);
        btn6.setVisibility(View.VISIBLE);
        btn7.setVisibility(View.VISIBLE);
        btn8.setVisibility(View.VISIBLE);
        btn9.setVisibility(View.VISIBLE);
        btn10.setVisibility(View.VISIBLE);
        btn11.setVisibility(View.VISIBLE);
        btn12.setVisibility(View.VISIBLE);

    }

    /**
     * Offers three hints: the first two letters or the last two letters for 15 coins each, or the
     * whole answer for 50. Each choice closes this dialog before checking the balance. Coins are
     * deducted inside showletters, not here, and too small a balance opens the video prompt
     * instead.
     */
    public void showhintdialog() {

        final Dialog dialog = new Dialog(PicRiddleActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hint);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txtcancel = (TextView) dialog.findViewById(R.id.txtcancel);
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.llfirst);
        LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.lllast);
        LinearLayout ll3 = (LinearLayout) dialog.findViewById(R.id.llsolution);

        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The test uses >=, so a balance of exactly 15 is enough and leaves 0 after
                // showletters deducts.
                if(getcoins(getApplicationContext())>=15) {
                    showletters(1);
                } else {
                    watchvideoforcoins(PicRiddleActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }

            }
        });

        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if(getcoins(getApplicationContext())>=15) {
                    showletters(2);
                } else {
                    watchvideoforcoins(PicRiddleActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }

            }
        });

        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if(getcoins(getApplicationContext())>=50) {
                    showletters(3);
                } else {
                    watchvideoforcoins(PicRiddleActivity.this, "\nOOPS!!\nLooks like you are out of coins.\nWant to get more coins?\n");
                }

            }
        });

        dialog.show();

    }

    /**
     * clicked selects the hint: 1 shows the first two letters, 2 the last two and 3 the whole
     * answer; any other value shows the dialog with no text and no charge. Dashes stand for the
     * hidden part. For "BANANA", answerlength is 6 and temp is four dashes, so hint 1 shows
     * "BA----" and hint 2 shows "----NA".
     */
    public void showletters(int clicked) {

        final Dialog dialog = new Dialog(PicRiddleActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_showletters);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txthint = (TextView) dialog.findViewById(R.id.txthint);

        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll);

        // Tapping the dialog's layout closes it, which is the only way out since cancelling on
        // back and on outside taps is turned off.
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });


        String temp = "";
        // The answer must have at least two characters, because the first two hints read two
        // separate positions of it.
        for (int i = 0; i < answerlength - 2; i++) {
            temp = temp + "-";
        }

        if (clicked == 1) {
            txthint.setText("" + answers[getprogress(getApplicationContext(), level)].toUpperCase().charAt(0) +
                    answers[getprogress(getApplicationContext(), level)].toUpperCase().charAt(1) + temp);
            Prefs.setcoins(getApplicationContext(), getcoins(getApplicationContext())-15);
        }

        if (clicked == 2) {
            txthint.setText(temp + answers[getprogress(getApplicationContext(), level)].toUpperCase().charAt(answerlength - 2) +
                    answers[getprogress(getApplicationContext(), level)].toUpperCase().charAt(answerlength - 1));
            Prefs.setcoins(getApplicationContext(), getcoins(getApplicationContext())-15);
        }

        if (clicked == 3) {
            txthint.setText(answers[getprogress(getApplicationContext(), level)].toUpperCase());
            Prefs.setcoins(getApplicationContext(), getcoins(getApplicationContext())-50);
        }

        // Refreshes the label after the deduction above, so the bar shows the new balance while
        // the hint is on screen.
        setcoins();
        dialog.show();
    }

    /**
     * Reads the balance from Prefs on each call rather than keeping a copy in this class.
     */
    public void setcoins() {
        txtcoins.setText("" + getcoins(getApplicationContext()));

    }

    /**
     * Back closes the screen after a 500 ms delay; the superclass back handling is not invoked.
     */
    public void onBackPressed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }


    /**
     * Runs after onCreate and each time the screen returns to the foreground, so the coin label
     * picks up balance changes made while the activity was paused. findviews binds the fields
     * again to the same layout.
     */
    protected void onResume() {
        super.onResume();

        findviews();
        setcoins();
    }

}
