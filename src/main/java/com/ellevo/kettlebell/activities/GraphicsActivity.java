package com.ellevo.kettlebell.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.ellevo.kettlebell.R;
import com.ellevo.kettlebell.utils.ColorManager;
import com.ellevo.kettlebell.utils.Typefaces;
import com.ellevo.kettlebell.utils.Utils;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Bar chart with one bar per entry in workout_names: height is the level and color comes from
 * ColorManager. The chart can be shared as an image.
 */
public class GraphicsActivity extends BaseActivity {

    BarChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphics);

        // ------------------------------------------------ Tool bar ---------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar!= null) {
            toolbar.setTitleTextColor(Color.YELLOW);
            toolbar.setTitle(getApplicationContext().getResources().getString(R.string.graphics_title));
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
                Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
                f.setAccessible(true);
                TextView titleTextView = null;
                Typeface font = null;

                titleTextView = (TextView) f.get(toolbar);
                font = Typefaces.get(getBaseContext());

                if (font != null) {
                    titleTextView.setTypeface(font);
                }
            } catch (Exception e) {

            }
        }

        // ------------------------------------------------ Graphics ---------------------------------------------------
        mChart = findViewById(R.id.chart);

        // Cyan for the axis lines, axis text and grid; the light yellow is used for the
        // description, border and legend.
        int axisColor = Color.CYAN;
        int frameColor = Color.parseColor("#FFF9C4"); // light yellow;

        Resources res = getApplicationContext().getResources();
        String[] mNames = res.getStringArray(R.array.workout_names);
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();   // Labels of the Bars
        // Sized to the workout names so that colors[i] belongs to the bar at x index i.
        int [] colors = new int [mNames.length];

        // Bar i sits at x index i and is labelled chart_label followed by i+1, so the first bar
        // ends in 1.
        for (int i = 0; i < mNames.length; i++) {
            // Each ColorManager is built from one workout name and gives that bar its level and
            // color.
            ColorManager myColor = new ColorManager(mNames[i] , GraphicsActivity.this );
            BarEntry entry = new BarEntry(myColor.getLevel(), i);
            entries.add(entry);
            // string used for the labels below each bar
            labels.add(getString(R.string.chart_label) + (i+1));
            // Now add the correspondent color manually
            colors [i] = myColor.getColor();
        }
        BarDataSet dataset = new BarDataSet( entries, getString(R.string.chart_title));
        // Per-bar colors, in the same order as the entries.
        dataset.setColors( colors );
        dataset.setValueTextColor(Color.WHITE);
        // Labels map to x indices in order, so labels and entries must be added together.
        BarData data = new BarData(labels, dataset);
        mChart.setBackgroundColor(Color.parseColor("#455A64"));
        mChart.setData(data);
        mChart.setDescriptionColor (frameColor);
        mChart.setBorderColor (frameColor);
        String currentDateandTime;
        // Weekday, day, month, year and 24-hour time, formatted in the device locale, shown as the
        // chart description.
        DateFormat localeDateFormat = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm", getResources().getConfiguration().locale);
        currentDateandTime = localeDateFormat.format( Calendar.getInstance().getTime() );
        mChart.setDescription( currentDateandTime );
        // Animates the X axis over 3000 ms and the Y axis over 2000 ms.
        mChart.animateXY(3000, 2000);

        mChart.getAxisLeft().setAxisLineColor(axisColor);
        mChart.getAxisLeft().setTextColor(axisColor);
        mChart.getAxisRight().setAxisLineColor(axisColor);
        mChart.getAxisRight().setTextColor(axisColor);
        mChart.getXAxis().setTextColor(axisColor);
        mChart.getXAxis().setGridColor(axisColor);
        mChart.getLegend().setTextColor (frameColor);

        // Fetched again because the font in the toolbar block is local to that try.
        Typeface font = Typefaces.get(getBaseContext());

        if (font != null) {
            dataset.setValueTypeface(font);
            mChart.setDescriptionTypeface(font);
            mChart.getAxisLeft().setTypeface(font);
            mChart.getAxisRight().setTypeface(font);
            mChart.getXAxis().setTypeface(font);
            mChart.getLegend().setTypeface(font);
        }
    }

    /**
     * Initialize the contents of the Activity's standard options menu.  You
     * should place your menu items in to <var>menu</var>.
     *
     * <p>This is only called once, the first time the options menu is
     * displayed.  To update the menu every time it is displayed, see
     * {@link #onPrepareOptionsMenu}.
     *
     * <p>When you add items to the menu, you can implement the Activity's
     * {@link #onOptionsItemSelected} method to handle them there.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed; if you
     * return false it will not be shown.
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chart_menu, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:

                String currentDateandTime;
                // Digits-only timestamp, down to the second, used as the name for the shared chart
                // image.
                DateFormat localeDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", getResources().getConfiguration().locale);
                currentDateandTime = localeDateFormat.format( new Date() );

                // false shares the bitmap, as in DetailActivity where true saves it instead.
                Utils.saveAndShareImage(GraphicsActivity.this, getBaseContext(), mChart.getChartBitmap(), currentDateandTime, false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
