/*
 * Holds one exercise and turns the position of one of its images into a drawable resource id at
 * call time, by looking the stored drawable name up in the app's package.
 */
package com.ellevo.kettlebell.adapters;

import android.content.Context;

/**
 * One kettlebell exercise: its name, its description and the drawable names of its images, the final
 * position first and then the steps in order.
 */
public class Exercise {

    public String name;
    public String description;
    private final String[] images;

    public Exercise(String name, String description, String[] images) {
        this.name = name;
        this.description = description;
        this.images = images;
    }

    public int numberOfImages() {
        return images.length;
    }

    /**
     * Drawable resource id of the image of a section; sections are 1-based, so section 1 is the final
     * position.
     */
    public int getImageResourceIdFromArray(Context context, int section) {
        // Section 1 reads images[0]. Section 0, or one past numberOfImages(), throws; a name with
        // no matching drawable gives 0.
        return context.getResources().getIdentifier(images[section - 1], "drawable", context.getPackageName());
    }
}
