/*
 * Gives every activity that extends it the same screen transitions: opening slides in from the
 * bottom and out the top, while pausing uses the reverse pair.
 */
package com.ellevo.kettlebell.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ellevo.kettlebell.R;

/**
 * Inherit from this activity to use your custom animations
 */

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_slide_out_top);
    }

    @Override
    public void onPause() {
        // Runs on every pause, so any transition away from a subclass uses the reversed slide
        // pair.
        overridePendingTransition(R.anim.anim_slide_in_top, R.anim.anim_slide_out_bottom);
        super.onPause();
    }
}
