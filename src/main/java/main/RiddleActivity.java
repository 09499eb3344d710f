/*
 * Runs one riddle round for a level: it shows the question at the level's stored progress index,
 * fills twelve letter keys with the answer's letters plus random filler, and builds the typed
 * answer one tap at a time. onCreate reads the level, then findviews, setlisteners and setup must
 * run in that order, because the listeners and setup use the view fields. The fields answer and
 * answerlength are shared by typeanswer, assignblankstoanswer and the delete button. A full-length
 * entry is checked against Data.answers. A match opens the reward dialog, which credits coins and
 * moves on; a mismatch deducts coins and ends the activity once the loss dialog is dismissed.
 * Hints spend coins through Prefs, or offer a video for coins when the balance is too low.
 */
package main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity itself is the click listener for the twelve letter keys; the image and layout
 * controls get their own anonymous listeners.
 */
public class RiddleActivity extends AppCompatActivity implements View.OnClickListener {

    TextView qno, txtcoins, txtriddle, txtanswer;
    Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12;
    LinearLayout llkeyboard, lladd, llcoins;
    /**
     * Letters typed so far, all uppercase; cleared by setup, by the delete icon and by a wrong
     * guess.
     */
    String answer;
    /**
     * level picks which progress slot Data reads and writes; it defaults to 0 when the intent has
     * no "level" extra.
     */
    int level, answercounter;
    ImageView imgdelete, imghint;
    /**
     * Length of the current stored answer, set in assignblankstoanswer; typeanswer and showletters
     * depend on it being current.
     */
    int answerlength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0,0 turns off the transition animation for this activity's entry.
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_riddle);

        level = getIntent().getIntExtra("level",0);

        //LOAD ADS
        Ads.bannerads(this);

        // Listeners and setup dereference the view fields, so findviews has to run first.
        findviews();
        setlisteners();
        setup();
    }

    @Override
    public void onClick(View v) {
        Button btn = (Button)v;
        // Hiding the tapped key lets each tile be used once per attempt; setbuttonsvisible brings
        // the tiles back.
        v.setVisibility(View.INVISIBLE);
        // Uppercasing makes the typed text comparable with the uppercased stored answer in
        // typeanswer.
        typeanswer(btn.getText().toString().toUpperCase());
    }

    /**
     * Also called from onResume, which reassigns every field to the same views again.
     */
    public void findviews(){
        btn1 = (Button)findViewById(R.id.btn1);
        btn2 = (Button)findViewById(R.id.btn2);
        btn3 = (Button)findViewById(R.id.btn3);
        btn4 = (Button)findViewById(R.id.btn4);
        btn5 = (Button)findViewById(R.id.btn5);
        btn6 = (Button)findViewById(R.id.btn6);
        btn7 = (Button)findViewById(R.id.btn7);
        btn8 = (Button)findViewById(R.id.btn8);
        btn9 = (Button)findViewById(R.id.btn9);
        btn10 = (Button)findViewById(R.id.btn10);
        btn11 = (Button)findViewById(R.id.btn11);
        btn12 = (Button)findViewById(R.id.btn12);
        qno = (TextView)findViewById(R.id.qno);
        txtcoins = (TextView)findViewById(R.id.txtcoins);
        txtriddle = (TextView)findViewById(R.id.txtriddle);
        txtanswer = (TextView)findViewById(R.id.txtanswer);
        llkeyboard = (LinearLayout)findViewById(R.id.llkeyboard);
        lladd = (LinearLayout)findViewById(R.id.lladd);
        llcoins = (LinearLayout)findViewById(R.id.llcoins);
        imgdelete = (ImageView)findViewById(R.id.imgdelete);
        imghint = (ImageView)findViewById(R.id.imghint);
    }

    public void setlisteners(){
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
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete clears the whole entry, not just the last letter, and redraws the dashes.
                answer = "";
                assignblankstoanswer();
                // assignblankstoanswer already makes all keys visible, so this repeats that step.
                setbuttonsvisible();
            }
        });
        imghint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showhintdialog();
            }
        });
        lladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string passed here is the prompt shown in the video-for-coins offer.
                Data.watchvideoforcoins(RiddleActivity.this,
                        "\n\n" +
                        "Want to get more coins?" +
                        "\n\n");
            }
        });
    }

    public void setup(){

        // An interstitial is shown when progress is a nonzero multiple of 5, for example at
        // progress 5 or 10. At progress 0 the first question opens without an ad.
        if(Data.getprogress(getApplicationContext(),level) % 5 == 0
                && Data.getprogress(getApplicationContext(),level) != 0){
            Ads.showinterstitial(this);
        }

        answercounter = 0;
        answer = "";
        // The label is one-based: progress 0 shows "Question 1".
        qno.setText("Question "+(Data.getprogress(getApplicationContext(),level)+1));
        txtriddle.setText(Data.questions[Data.getprogress(getApplicationContext(),level)].toUpperCase());
        // This sets answerlength, which typeanswer needs before the first key tap.
        assignblankstoanswer();
        shuffleanswer();
    }

    /**
     * Appends one letter and redraws the entry. The answer is judged only once its length reaches
     * answerlength.
     */
    public void typeanswer(String btnletter){
        answer += btnletter;
        // The loop bound is recomputed on each pass, but only temp grows, so the dash count is
        // fixed. For example, answer "CAT" after one tap: "C" plus 3-1 = 2 dashes gives "C--".
        if(answer.length() < answerlength){
            String temp = answer;
            for(int a=0;a<answerlength - answer.length();a++){
                temp += "-";
            }
            txtanswer.setText(temp);
        }else{
            txtanswer.setText(answer);
            // Both sides are uppercase, so letter case in Data.answers does not affect the match.
            if(answer.equals(Data.answers[Data.getprogress(getApplicationContext(),level)].toUpperCase())){
                Sounds.playcorrectsound(getApplicationContext());
                showcorrectdialog();
            }else{
                // The entry is reset before the loss dialog opens; that dialog then deducts coins.
                assignblankstoanswer();
                answer = "";
                showincorrectdialog();
            }
        }
    }

    /**
     * Restores every key and shows one dash for each character of the current answer.
     */
    public void assignblankstoanswer(){
        setbuttonsvisible();
        StringBuilder stringBuilder = new StringBuilder();
        // Every character of the stored answer counts toward the length and gets a dash.
        answerlength = Data.answers[Data.getprogress(getApplicationContext(),level)].length();
        for(int a=0;a<answerlength;a++){
            stringBuilder.append("-");
        }
        txtanswer.setText(stringBuilder);
    }

    /**
     * Builds the twelve key labels: the answer's characters plus filler letters to reach 12. For
     * example, "CAT" takes 12-3 = 9 filler letters, and all 12 are uppercased and shuffled
     * together.
     */
    public void shuffleanswer(){
        // This shuffles the shared Data.alphabets list in place, so each call takes a different
        // set of filler letters from its front. The list must hold at least charcount entries, or
        // get throws.
        Collections.shuffle(Data.alphabets);
        int charcount = 12 - Data.answers[Data.getprogress(getApplicationContext(),level)].length();
        StringBuilder stringBuilder = new StringBuilder();
        for(int a=0;a<charcount;a++){
            stringBuilder.append(Data.alphabets.get(a));
        }
        List<String> list = new ArrayList<>();
        // Filler letters are not checked against the answer, so a letter can appear on more than
        // one key.
        String preanswers = Data.answers[Data.getprogress(getApplicationContext(),level)] + stringBuilder;
        for(int a=0;a<preanswers.length();a++){
            list.add((preanswers.charAt(a)+"").toUpperCase());
        }
        // The second shuffle mixes the answer letters in with the filler, so the answer is not in
        // order across the keys.
        Collections.shuffle(list);
        btn1.setText(list.get(0)); btn2.setText(list.get(1)); btn3.setText(list.get(2)); btn4.setText(list.get(3));
        btn5.setText(list.get(4)); btn6.setText(list.get(5)); btn7.setText(list.get(6)); btn8.setText(list.get(7));
        btn9.setText(list.get(8)); btn10.setText(list.get(9)); btn11.setText(list.get(10)); btn12.setText(list.get(11));
    }

    /**
     * Progress is recorded first, then the new value is read back. setup runs only while progress
     * is below answers.length. For 10 answers, a progress of 10 ends the activity with the
     * congratulations toast.
     */
    public void setnextquestion(){
        Data.setprogress(getApplicationContext(),level);
        // Refreshes the coin label after the reward was credited from the correct dialog.
        setcoins();
        if(Data.getprogress(getApplicationContext(),level) < Data.answers.length){
            setup();
        }else{
            Toast.makeText(getApplicationContext(),"CONGRATULATIONS!! SOLVED ALL",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Full-screen dialog that shows the solved riddle and its answer. Its Continue button plays
     * the coin animation and then advances to the next question.
     */
    public void showcorrectdialog(){
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_correct);
        dialog.setCanceledOnTouchOutside(false);
        // Since the dialog can't be cancelled, Continue is the only way out, so progress advances
        // only through it.
        dialog.setCancelable(false);

        TextView dialogtxtriddle = (TextView)dialog.findViewById(R.id.txtriddle);
        // Progress is read here before setnextquestion runs, so the dialog shows the riddle that
        // was just solved.
        dialogtxtriddle.setText(Data.questions[Data.getprogress(getApplicationContext(),level)].toUpperCase());

        TextView dialogtxtanswer = (TextView)dialog.findViewById(R.id.txtanswer);
        dialogtxtanswer.setText(Data.answers[Data.getprogress(getApplicationContext(),level)].toUpperCase());

        final ImageView coin1 = (ImageView)dialog.findViewById(R.id.coin1);
        final ImageView coin2 = (ImageView)dialog.findViewById(R.id.coin2);
        final ImageView coin3 = (ImageView)dialog.findViewById(R.id.coin3);

        Button btncontinue = (Button)dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The 10-coin reward is credited on the first tap of Continue, before the coin
                // animation plays.
                v.setEnabled(false);
                Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())+10);

                Sounds.playcoinssound(getApplicationContext());
                // The three coin animations are staggered at 0, 175 and 350 ms on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin1.startAnimation(animation);
                    }
                },0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin2.startAnimation(animation);
                    }
                },175);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.won);
                        coin3.startAnimation(animation);
                        // Only the third coin's animation has an end listener. When it ends, the
                        // coins hide, the dialog closes and the next question loads.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                // Runs after dismiss, so the next riddle and keyboard appear with
                                // the dialog already gone.
                                setnextquestion();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                },350);
            }
        });

        dialog.show();
    }

    public void showincorrectdialog(){

        // 20 coins are taken as soon as the dialog opens, before Continue is tapped; this method
        // does not check the balance first.
        Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())-20);

        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final ImageView coin1 = (ImageView)dialog.findViewById(R.id.coin1);
        final ImageView coin2 = (ImageView)dialog.findViewById(R.id.coin2);
        final ImageView coin3 = (ImageView)dialog.findViewById(R.id.coin3);

        Button btncontinue = (Button)dialog.findViewById(R.id.btncontinue);
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same staggered three-coin sequence as the correct dialog, but using the lost
                // animation.
                Sounds.playcoinssound(getApplicationContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin1.startAnimation(animation);
                    }
                },0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin2.startAnimation(animation);
                    }
                },175);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lost);
                        coin3.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coin1.setVisibility(View.INVISIBLE);
                                coin2.setVisibility(View.INVISIBLE);
                                coin3.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                                // The activity ends instead of advancing. Progress is not changed
                                // on this path, so reopening the level shows the same question.
                                finish();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                },350);
            }
        });

        dialog.show();
    }

    /**
     * Undoes the hiding done in onClick for all twelve keys.
     */
    public void setbuttonsvisible(){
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
     * Offers three hints: first two letters for 15 coins, last two letters for 15 coins, or the
     * full answer for 50. Each option checks the balance before calling showletters, which does
     * the charging.
     */
    public void showhintdialog(){

        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hint);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txtcancel = (TextView)dialog.findViewById(R.id.txtcancel);
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        LinearLayout llfirst = (LinearLayout)dialog.findViewById(R.id.llfirst);
        LinearLayout lllast = (LinearLayout)dialog.findViewById(R.id.lllast);
        LinearLayout llsolution= (LinearLayout)dialog.findViewById(R.id.llsolution);

        llfirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint dialog closes before the coin check, so exactly one follow-up appears:
                // the hint or the video offer.
                dialog.cancel();
                // checks if coins is enough to use this coins
                if (Prefs.getcoins(getApplicationContext()) >= 15) {
                    // The threshold here has to match the amount deducted in the matching branch
                    // of showletters.
                    showletters(1);
                } else {
                    Data.watchvideoforcoins(RiddleActivity.this,
                            "\nOOPS!!" +
                                    "\nLooks like you are out of coins.\n" +
                                    "Want to get more coins?\n");
                }
            }
        });

        lllast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // checks if coins is enough to use this coins
                if (Prefs.getcoins(getApplicationContext()) >= 15) {
                    showletters(2);
                } else {
                    Data.watchvideoforcoins(RiddleActivity.this,
                            "\nOOPS!!" +
                                    "\nLooks like you are out of coins.\n" +
                                    "Want to get more coins?\n");
                }
            }
        });

        llsolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // checks if coins is enough to use this coins
                if (Prefs.getcoins(getApplicationContext()) >= 50) {
                    showletters(3);
                } else {
                    Data.watchvideoforcoins(RiddleActivity.this,
                            "\nOOPS!!" +
                                    "\nLooks like you are out of coins.\n" +
                                    "Want to get more coins?\n");
                }
            }
        });

        dialog.show();
    }

    /**
     * letter picks the mode: 1 shows the first two letters, 2 shows the last two, and 3 shows the
     * whole answer. For "PLANET" (answerlength 6), mode 1 shows "PL----" and mode 2 shows
     * "----ET". Any other value leaves the hint blank and charges nothing.
     */
    public void showletters(int letter){
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_showletters);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txthint = (TextView)dialog.findViewById(R.id.txthint);

        // Tapping anywhere on this layout closes the hint.
        LinearLayout ll = (LinearLayout)dialog.findViewById(R.id.ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        String temp = "";
        // Uses answerlength from assignblankstoanswer. The answer needs at least two characters
        // for modes 1 and 2, or charAt throws.
        for(int a=0;a<answerlength - 2;a++ ){ temp += "-"; }

        if(letter == 1){
            txthint.setText(
                    "" + Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().charAt(0)
                            + Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().charAt(1)
                            + temp
            );
            //update coins when using the hints
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())-15);
        }

        if(letter == 2){
            txthint.setText(
                    temp + Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().charAt(answerlength-2)
                            + Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase().charAt(answerlength-1)
            );
            //update coins when using the hints
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())-15);
        }

        if(letter == 3){
            txthint.setText(
                    Data.answers[Data.getprogress(getApplicationContext(), level)].toUpperCase()
            );
            //update coins when using the hints
            Prefs.setcoins(getApplicationContext(), Prefs.getcoins(getApplicationContext())-50);
        }

        // Refreshes the label so the deduction shows immediately.
        setcoins();

        dialog.show();
    }

    /**
     * Reads the balance from Prefs each time; nothing is cached in this activity.
     */
    public void setcoins(){
        txtcoins.setText(Prefs.getcoins(getApplicationContext())+"");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press only closes the activity after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views are looked up again and the balance re-read, so coins earned elsewhere, such
        // as from a video, show when the activity comes back.
        findviews();
        setcoins();
    }

}
