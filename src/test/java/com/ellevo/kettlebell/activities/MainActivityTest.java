/*
 * Starts the launcher activity named by the manifest under Robolectric and checks the list rows,
 * the intent a row tap sends and the intent the graphics menu item sends.
 */
package com.ellevo.kettlebell.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.ellevo.kettlebell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the app as the launcher does, from the manifest's launcher entry.
     */
    @Test
    public void launcherListsTheExercisesAndOpensThemAndTheChart() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ellevo.kettlebell");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list);
        // Four exercises, in the order of the resource arrays.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Two-Handed Swing", list.getAdapter().getItem(0));
        assertEquals("Goblet Squat", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is Goblet Squat, and its position travels unchanged as EXTRA_PARAM_ID.
        assertEquals(1, detail.getIntExtra(DetailActivity.EXTRA_PARAM_ID, -1));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Selecting the item through the toolbar's menu reaches the activity's item handling,
        // which starts the chart screen.
        toolbar.getMenu().performIdentifierAction(R.id.action_graphics, 0);
        assertEquals(GraphicsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
