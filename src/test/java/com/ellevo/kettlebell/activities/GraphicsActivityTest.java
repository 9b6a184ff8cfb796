/*
 * Checks GraphicsActivity's bar chart against levels stored in the preferences files that
 * ColorManager reads, and checks its share item against the media store. The chart is drawn into a
 * bitmap and its pixels are counted by level colour. Sharing runs under a default time zone chosen
 * so that the local hour falls in the afternoon, and the zone is then restored.
 */
package com.ellevo.kettlebell.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ellevo.kettlebell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give the drawn chart and the stored picture real pixels to count and decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsActivityTest {

    /**
     * Stores sets and reps for an exercise as the sets-and-reps dialog of DetailActivity does.
     */
    private static void store(String exercise, int sets, int reps) {
        // commit writes at once, so the values are in place before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(exercise, Context.MODE_PRIVATE).edit()
                .putInt(DetailActivity.SETS_CODE, sets).putInt(DetailActivity.REPS_CODE, reps).commit();
    }

    private static GraphicsActivity start() {
        GraphicsActivity activity = Robolectric.buildActivity(GraphicsActivity.class).setup().get();
        // Past the chart's animation.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void chartShowsTheLevelOfEachExerciseInItsColour() {
        // 5 × 10 = 50 is the lowest medium level and 3 × 5 = 15 is a low one; the other exercises
        // stay untrained at 0.
        store("Two-Handed Swing", 5, 10);
        store("Goblet Squat", 3, 5);
        GraphicsActivity activity = start();
        View chart = activity.findViewById(R.id.chart);
        // The chart view is drawn by hand into a bitmap of its laid-out size.
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));

        int medium = ContextCompat.getColor(activity, R.color.level_medium);
        int low = ContextCompat.getColor(activity, R.color.level_low);
        // lastMediumX and firstLowX record how far the two bars reach horizontally, so their order
        // can be checked.
        int mediumPixels = 0, lowPixels = 0, untrainedPixels = 0, lastMediumX = -1, firstLowX = drawn.getWidth();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                if (pixel == medium) {
                    mediumPixels++;
                    lastMediumX = x;
                } else if (pixel == low) {
                    lowPixels++;
                    firstLowX = Math.min(firstLowX, x);
                } else if (pixel == ContextCompat.getColor(activity, R.color.level_untrained)) {
                    untrainedPixels++;
                }
            }
        }
        // Bars of one width, as high as 5 x 10 and 3 x 5, the first exercise's bar first; the others at 0.
        assertTrue(lowPixels > 0);
        // Equal widths make the pixel counts proportional to the heights: 50 / 15 ≈ 3.33, within
        // 0.1.
        assertEquals(50 / 15.0, mediumPixels / (double) lowPixels, 0.1);
        assertTrue(lastMediumX < firstLowX);
        // Bars of zero height leave no untrained pixels at all.
        assertEquals(0, untrainedPixels);
    }

    @Test
    public void shareStoresTheChartAndOffersIt() {
        TimeZone zone = TimeZone.getDefault();
        // An afternoon here, where a 12-hour clock would give the morning's name.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset puts local time at 15 h. At 10 h UTC, (15 - 10 + 36) % 24 - 12 = 5 gives
        // GMT+05:00; at 20 h UTC it gives -5. The result always lies between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", (15 - utcHour + 36) % 24 - 12)));
        try {
            shareStoresTheChartNamedByItsTime();
        } finally {
            // Restored even on failure, since the default zone is global to the JVM.
            TimeZone.setDefault(zone);
        }
    }

    private void shareStoresTheChartNamedByItsTime() {
        // Fixed-width digits in this 24-hour pattern sort as text in time order, so compareTo can
        // bound the stored name by the times taken before and after.
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String before = time.format(new Date());
        GraphicsActivity activity = start();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        ShadowContentResolver pictures = shadowOf(activity.getBaseContext().getContentResolver());
        // The first picture that the screen's content resolver inserts.
        pictures.registerOutputStream(Uri.parse(Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        shadowOf(getMainLooper()).idle();

        String name = pictures.getInsertStatements().get(0).getContentValues().getAsString(Images.Media.DISPLAY_NAME);
        // The name must fall between the time taken before the screen starts and the time after
        // the share; the name itself is the failure message.
        assertTrue(name, name.compareTo(before) >= 0 && name.compareTo(time.format(new Date())) <= 0);
        // The stored picture is as wide as the chart view.
        assertEquals(activity.findViewById(R.id.chart).getWidth(),
                BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()).getWidth());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Images.Media.EXTERNAL_CONTENT_URI + "/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
