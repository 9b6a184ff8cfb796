/*
 * Reads three parallel resource arrays and joins them, by index, into a new list of Exercise
 * objects on each call to exerciseList.
 */
package com.ellevo.kettlebell.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.ellevo.kettlebell.R;

import java.util.ArrayList;

/**
 * The exercises of the app, built from the resource arrays: exercise i has the name i of workout_names, the
 * description i of workout_descriptions and the image array i of workout_images.
 */
public class ExerciseData {

    private final Context context;

    public ExerciseData(Context context) {
        this.context = context;
    }

    public ArrayList<Exercise> exerciseList() {
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.workout_names);
        String[] descriptions = res.getStringArray(R.array.workout_descriptions);
        // Each entry of workout_images refers to a further string array that holds one exercise's
        // drawable names.
        TypedArray images = res.obtainTypedArray(R.array.workout_images);

        ArrayList<Exercise> list = new ArrayList<>();
        // The names array drives the loop, so the other two arrays need at least as many entries.
        for (int i = 0; i < names.length; i++) {
            list.add(new Exercise(names[i], descriptions[i], res.getStringArray(images.getResourceId(i, 0))));
        }
        // The typed array is given back only once every reference has been read from it.
        images.recycle();
        return list;
    }
}
