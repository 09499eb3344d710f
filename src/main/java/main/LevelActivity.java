package main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import data.Data;

/**
 * The level list. Each level is one of the six games with its own questions, kept in resources as
 * arrays named level{number}_{Data field}. Choosing a level copies its arrays into Data and opens
 * its game with the level's number as the "level" extra.
 */
public class LevelActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /** The game of each level, in the order of R.array.levels. */
    static final Class<?>[] games = {QuizActivity.class, PicQuizActivity.class, RiddleActivity.class,
            PicRiddleActivity.class, OddmanoutActivity.class, TruefalseActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.txttitle)).setText(R.string.levels);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.levels)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int level = position + 1;
        Data.questions = strings(level, "questions");
        Data.answers = strings(level, "answers");
        Data.optionA = strings(level, "optionA");
        Data.optionB = strings(level, "optionB");
        Data.optionC = strings(level, "optionC");
        Data.optionD = strings(level, "optionD");
        Data.imgquestions = drawables(level, "imgquestions");
        Data.optiona = drawables(level, "optiona");
        Data.optionb = drawables(level, "optionb");
        Data.optionc = drawables(level, "optionc");
        Data.optiond = drawables(level, "optiond");
        // The games end a level when its progress has passed the last answer.
        if (Data.getprogress(this, level) >= Data.answers.length) {
            Toast.makeText(this, R.string.level_solved, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, games[position]).putExtra("level", level));
        }
    }

    /** The id of the level's array of that name, or 0 when its game has none. */
    int array(int level, String name) {
        return getResources().getIdentifier("level" + level + "_" + name, "array", getPackageName());
    }

    String[] strings(int level, String name) {
        int id = array(level, name);
        return id == 0 ? null : getResources().getStringArray(id);
    }

    int[] drawables(int level, String name) {
        int id = array(level, name);
        if (id == 0) {
            return null;
        }
        TypedArray array = getResources().obtainTypedArray(id);
        int[] drawables = new int[array.length()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return drawables;
    }
}
