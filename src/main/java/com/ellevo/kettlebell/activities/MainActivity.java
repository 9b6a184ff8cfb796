/*
 * Builds the launcher screen: a toolbar with a yellow title, a list of the exercise names in the
 * order ExerciseData returns them, and an options menu. A tap on row i starts DetailActivity with
 * i as its only extra, so row positions must stay in step with the indexes of exerciseList. The
 * menu's graphics item starts GraphicsActivity.
 */
package com.ellevo.kettlebell.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellevo.kettlebell.R;
import com.ellevo.kettlebell.adapters.Exercise;
import com.ellevo.kettlebell.adapters.ExerciseData;

import java.util.ArrayList;

/**
 * The launcher: lists the exercises; a tap opens one in DetailActivity, and the menu opens the chart of the
 * training levels.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.YELLOW);
        setSupportActionBar(toolbar);

        ArrayList<String> names = new ArrayList<>();
        // A new ExerciseData reads the resource arrays each time the screen is created. Only the
        // names are kept, so the adapter holds plain strings.
        for (Exercise exercise : new ExerciseData(this).exerciseList()) {
            names.add(exercise.name);
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // DetailActivity picks the exercise by its position in the list.
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra(DetailActivity.EXTRA_PARAM_ID, position);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_graphics) {
            startActivity(new Intent(this, GraphicsActivity.class));
            return true;
        }
        // Items other than the graphics one fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
