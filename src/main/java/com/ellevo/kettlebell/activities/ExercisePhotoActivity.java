package com.ellevo.kettlebell.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevo.kettlebell.R;
import com.ellevo.kettlebell.utils.Typefaces;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Shows one exercise image full screen, titled with the exercise name. It expects a drawable
 * resource id in EXTRA_PARAM_IMAGE and the name in EXTRA_PARAM_NAME, as DetailActivity sends them
 * on a double tap.
 */
public class ExercisePhotoActivity extends BaseActivity {

    public static final String EXTRA_PARAM_NAME = "exercise_name";
    public static final String EXTRA_PARAM_IMAGE = "exercise_image";

    ImageView imageExercise;
    Typeface font = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_photo);

        // 0 when the extra is absent.
        int image = getIntent().getIntExtra(EXTRA_PARAM_IMAGE,0);
        // getExtras() is used directly, so this screen must be started with extras attached.
        String exerciseName = getIntent().getExtras().getString(EXTRA_PARAM_NAME);

        // ------------------------------------------------ Tool bar ---------------------------------------------------

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar!= null) {
            toolbar.setTitleTextColor(Color.YELLOW);
            toolbar.setTitle(exerciseName);
        }

        setSupportActionBar(toolbar);

        // get support actionbar to work with the titlebar.
        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // show the Up button.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Make the Back button work.
        if (toolbar!= null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // ------------------------------------------------ Tool bar font ---------------------------------------------------
        // access the title in the toolbar to set the font
        if (toolbar!= null) {
            try {
                // Same private-field reflection as in DetailActivity. On any exception the title
                // keeps its default font.
                Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
                f.setAccessible(true);
                TextView titleTextView = null;

                titleTextView = (TextView) f.get(toolbar);
                font = Typefaces.get(getBaseContext());

                if (font != null) {
                    titleTextView.setTypeface(font);
                }
            } catch (Exception e) {

            }
        }


        // get the imageviews to show the exercises
        imageExercise = findViewById(R.id.imageExercise);

        // set the image of the exercise using Picasso
        Picasso.with (getApplicationContext()).load(image).into(imageExercise);
        // Picasso already does memory caching of the bitmaps.

    }
}
