/*
 * Checks ColorManager's level and colour at each band edge, storing each case in its own
 * preferences file.
 */
package com.ellevo.kettlebell.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ellevo.kettlebell.R;
import com.ellevo.kettlebell.activities.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColorManagerTest {

    @Test
    public void levelIsSetsTimesRepsInItsBandsColour() {
        Context context = RuntimeEnvironment.getApplication();
        // sets, reps (0, 0: none stored), level, colour
        int[][] cases = {
                {0, 0, 0, R.color.level_untrained},
                {7, 7, 49, R.color.level_low},
                {5, 10, 50, R.color.level_medium},
                {1, 149, 149, R.color.level_medium},
                {10, 15, 150, R.color.level_high},
        };
        // Each case has its own file name, so values stored for one case never reach another.
        for (int[] c : cases) {
            String name = "exercise " + c[0] + " x " + c[1];
            // A zero level stores nothing, so it is the default of getInt that gives 0.
            if (c[2] > 0) {
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                        .putInt(DetailActivity.SETS_CODE, c[0]).putInt(DetailActivity.REPS_CODE, c[1]).commit();
            }
            ColorManager manager = new ColorManager(name, context);
            assertEquals(name, c[2], manager.getLevel());
            // Colours are compared as resolved ARGB ints, the form that getColor returns.
            assertEquals(name, ContextCompat.getColor(context, c[3]), manager.getColor());
        }
    }
}
