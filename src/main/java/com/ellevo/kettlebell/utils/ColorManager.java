/*
 * Reads the sets and reps stored for an exercise once, in the constructor, and keeps their product
 * as the level. getColor then maps the level to one of four colour resources and resolves it
 * against the context.
 */
package com.ellevo.kettlebell.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import com.ellevo.kettlebell.R;
import com.ellevo.kettlebell.activities.DetailActivity;

/**
 * Training level of one exercise and its colour. The level is the sets times the reps that the sets-and-reps
 * dialog of DetailActivity stored in the preferences file named after the exercise, 0 when none are stored.
 */
public class ColorManager {

    /**
     * Levels from 1 below MEDIUM_LEVEL are low, those below HIGH_LEVEL medium, and the rest high.
     */
    static final int MEDIUM_LEVEL = 50;
    static final int HIGH_LEVEL = 150;

    private final Context context;
    private final int level;

    public ColorManager(String name, Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing value reads as 0, so the level is 0 unless both are stored; for example, 5
        // sets of 10 reps give 50.
        level = prefs.getInt(DetailActivity.SETS_CODE, 0) * prefs.getInt(DetailActivity.REPS_CODE, 0);
    }

    public int getLevel() {
        return level;
    }

    public int getColor() {
        int color;
        // Zero is tested first so that untrained gets its own colour: 49 is low, 50 and 149 are
        // medium, and 150 is high.
        if (level == 0) {
            color = R.color.level_untrained;
        } else if (level < MEDIUM_LEVEL) {
            color = R.color.level_low;
        } else if (level < HIGH_LEVEL) {
            color = R.color.level_medium;
        } else {
            color = R.color.level_high;
        }
        return ContextCompat.getColor(context, color);
    }
}
