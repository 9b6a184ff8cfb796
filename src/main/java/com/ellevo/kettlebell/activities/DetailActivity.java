/*
 * Shows one exercise, chosen by its list position in the launching intent, with its name,
 * description, a swipeable pager of its images, and menu actions to speak or copy the description
 * and to store sets and reps per exercise. onCreate sets the static exercise before building the
 * pager adapter, because the adapter and every image fragment read that static field. The speech
 * engine reports back through onInit and onUtteranceCompleted, which flip canSpeak and invalidate
 * the menu, and onPrepareOptionsMenu then shows or hides the speak item captured in
 * onCreateOptionsMenu. Back, stop and destroy all stop speech, and only destroy shuts the engine
 * down.
 */
package com.ellevo.kettlebell.activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ellevo.kettlebell.R;
import com.ellevo.kettlebell.adapters.Exercise;
import com.ellevo.kettlebell.adapters.ExerciseData;
import com.ellevo.kettlebell.utils.Typefaces;
import com.ellevo.kettlebell.utils.Utils;
import com.ellevo.kettlebell.utils.ZoomOutPageTransformer;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as both the init listener and the utterance listener of its own TextToSpeech engine, so
 * engine events come back here to update canSpeak.
 */
public class DetailActivity extends BaseActivity
        implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {

    // --------------------------------------- Speech Synthesis ---------------------------------------
    int mPosition;
    /**
     * Captured in onCreateOptionsMenu and dereferenced in onPrepareOptionsMenu, which relies on
     * the menu having been created first.
     */
    MenuItem cmdSpeech;
    /**
     * Created near the end of onCreate; it is null before that, which is why clearTTS checks it.
     */
    TextToSpeech mTts;
    /**
     * Passed to speak so the utterance carries marker as its ID, letting onUtteranceCompleted
     * recognise when the description has finished.
     */
    HashMap<String, String> myHashAlarm;
    /**
     * This key and REPS_CODE name the two ints kept in a SharedPreferences file named after the
     * exercise, so each exercise keeps its own sets and reps.
     */
    public static final String SETS_CODE = "SETS_CODE_STRING";
    public static final String REPS_CODE = "REPS_CODE_STRING";
    /**
     * Drives the speak item's visibility: false after an engine failure, after an unsupported
     * language, and while the description is being spoken.
     */
    boolean canSpeak = true;
    /**
     * Utterance ID attached to every description utterance and compared in onUtteranceCompleted.
     */
    String marker = "finish speech";

    // ------------------------------------- Detail Activity ------------------------------------
    public static final String EXTRA_PARAM_ID = "exercise_id";
    /**
     * Also read by the image fragments through a cast of getActivity, as the photo screen's title
     * and as the name used when sharing or saving an image.
     */
    protected String exerciseName;
    /**
     * Shimmer wrapper started in onCreate and stopped by the delayed runnable.
     */
    private ShimmerFrameLayout mContainer;
    /**
     * Shared by the speak and copy actions, which take the text from this view rather than from
     * the exercise.
     */
    private TextView mDescription;
    /**
     * Assigned only inside the toolbar reflection block, so if that block throws, the name,
     * description and tab titles keep their default typeface.
     */
    private Typeface font = null;

    /**
     * instance of a specific exercise.
     */
    protected static Exercise exercise;

    /**
     * Supplies one image page per exercise image and creates pages lazily from the static
     * exercise.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page indexes start at 0 but section numbers start at 1: page 0 becomes section 1, which
         * the fragment hands to getImageResourceIdFromArray.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        /**
         * Depends on the static exercise already being set, which onCreate does before attaching
         * this adapter.
         */
        @Override
        public int getCount() {
            // Get total number of images to show.
            return exercise.numberOfImages();
        }

        /**
         * Page 0 gets the final-position label and every other page gets the step label plus its
         * index, so page 2 reads as the step string followed by " 2".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return position != 0
                    ? DetailActivity.this.getResources().getString(R.string.step_position) + " " + Integer.toString(position)
                    : DetailActivity.this.getResources().getString(R.string.final_position);
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Kept as a field so the context-menu handler can share or save the bitmap currently
         * shown.
         */
        private ImageView exerciseImage;

        /**
         * Public no-argument constructor, which the framework needs to recreate the fragment; data
         * travels through the arguments bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number goes into the arguments bundle so it survives the fragment being
            // recreated.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Reads back the 1-based section number stored by newInstance.
            int sectionNumber = this.getArguments().getInt(ARG_SECTION_NUMBER);
            // section_number parameter.
            View rootView = inflater.inflate(R.layout.exercise_image, container, false);

            // Resolved once here and captured by the double-tap handler, which passes this
            // resource id to the full-screen photo screen.
            int parameterToImage = exercise.getImageResourceIdFromArray(getContext(), sectionNumber);

            exerciseImage = rootView.findViewById(R.id.imageExercise);
            // Picasso loads the same image resource asynchronously into the view.
            Picasso.with(getContext())
                    .load(exercise.getImageResourceIdFromArray(getContext(), sectionNumber))
                    .into(exerciseImage);
            // A long press on the image opens the menu inflated in onCreateContextMenu.
            registerForContextMenu(exerciseImage);

            // Only double taps are handled; every other gesture keeps the SimpleOnGestureListener
            // defaults.
            final GestureDetector gesture = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Opens the full-screen photo with this page's image resource and the exercise
                    // name taken from the hosting DetailActivity.
                    Intent intent = new Intent (getContext(), ExercisePhotoActivity.class);
                    intent.putExtra (ExercisePhotoActivity.EXTRA_PARAM_IMAGE, parameterToImage);
                    intent.putExtra(ExercisePhotoActivity.EXTRA_PARAM_NAME, ((DetailActivity) getActivity()).exerciseName);
                    startActivity(intent);
                    return true;
                }
            });

            // Sends every touch on the image to the detector, which is how double taps are
            // recognised.
            exerciseImage.setOnTouchListener (new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    return gesture.onTouchEvent(ev);
                }
            });

            return rootView;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
            this.getActivity().getMenuInflater().inflate(R.menu.image_context_menu, menu);
        }

        /**
         * Share and save go through the same utility, and only the last argument differs: false
         * shares, true saves.
         */
        @Override
        public boolean onContextItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.shareImage:
                    Utils.saveAndShareImage (getActivity(), getActivity().getBaseContext(), exerciseImage,
                            ((DetailActivity) getActivity()).exerciseName, false);
                    return true;
                case R.id.save:
                    Utils.saveAndShareImage (getActivity(), getActivity().getBaseContext(), exerciseImage,
                            ((DetailActivity) getActivity()).exerciseName, true);
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
    }

    /**
     * Stops any speech in progress; the engine is released only when shutdown is true, so it stays
     * usable after back or stop.
     */
    private void clearTTS (boolean shutdown) {
        if (mTts != null) {
            mTts.stop();
            if (shutdown == true) mTts.shutdown();
        }
    }

    /**
     * Stops speech before leaving so the description does not keep playing after the screen
     * closes.
     */
    @Override
    public void onBackPressed(){
        clearTTS(false);
        super.onBackPressed();
    }

    /**
     * Stops speech when the screen is no longer visible but keeps the engine for a later return.
     */
    @Override
    public void onStop() {
        clearTTS(false);
        super.onStop();
    }

    /**
     * Last lifecycle step, so the engine is stopped and also shut down here.
     */
    @Override
    public void onDestroy() {
        clearTTS(true);
        super.onDestroy();
    }

    /**
     * Called asynchronously once the engine is ready; it tries the device's default locale, hides
     * the speak item and shows an error toast on missing data, an unsupported language or a failed
     * start, and otherwise shows the item.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = mTts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                canSpeak = false;
                invalidateOptionsMenu();
                Toast.makeText(getBaseContext(), getString(R.string.tts_error), Toast.LENGTH_SHORT).show();
            } else {
                canSpeak = true;
                invalidateOptionsMenu();
            }
        } else {
            canSpeak = false;
            invalidateOptionsMenu();
            Toast.makeText(getBaseContext(), getString(R.string.tts_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when an utterance completes; re-enables the speech action
     * once the description has been spoken.
     *
     * @param utteranceId The utterance ID of the utterance.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Only the utterance tagged with marker re-enables the speak item; completions with any
        // other ID are ignored.
        if (utteranceId.equals(marker)) {
            canSpeak = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // A missing extra gives position 0, so the first exercise in the list is shown.
        mPosition = getIntent().getIntExtra(EXTRA_PARAM_ID,0);

        ExerciseData mExerciseData = new ExerciseData(this);
        // Picks the exercise by index from a freshly built list; the static field is set here,
        // before the adapter and fragments read it.
        exercise = mExerciseData.exerciseList().get(mPosition);
        exerciseName = exercise.name;

        // Set the window to keep screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ------------------------------------------------ Tool bar ---------------------------------------------------

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar!= null) {
            toolbar.setTitleTextColor(Color.YELLOW);
            // The toolbar shows the name after Utils.abbrew, while the full name goes into the
            // exerciseName view below.
            toolbar.setTitle(Utils.abbrew(exerciseName));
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
            // Routes the navigation arrow through onBackPressed so speech is stopped exactly as
            // with the system back key.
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
            // Reads the toolbar's private title view by reflection to apply the custom font; any
            // exception is swallowed, leaving the title and font unchanged.
            try {
                Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
                f.setAccessible(true);
                TextView titleTextView = null;

                titleTextView = (TextView) f.get(toolbar);
                // The only place font is loaded, so the later typeface calls depend on this block
                // having succeeded.
                font = Typefaces.get(getBaseContext());

                if (font != null) {
                    titleTextView.setTypeface(font);
                }
            } catch (Exception e) {

            }
        }

        // ------------------------------------------------ Set Exercise name and description ---------------------------------------------------

        TextView name = findViewById(R.id.exerciseName);
        if (name!= null) {
            name.setText(exerciseName);
            if (font != null) name.setTypeface(font);
        }

        mDescription = findViewById(R.id.exerciseDescription);
        if (mDescription != null) {
            mDescription.setText(exercise.description);
            if (font != null) mDescription.setTypeface(font);
        }

        // ------------------------------------------------ Set Adapter with exercise images ---------------------------------------------------

        // Create the adapter that will return a fragment for each of the sections of the activity.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
         // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.container);
        if (mViewPager != null) {
            // Uses the zoom-out transformer so pages animate as they are swiped.
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        }
        // -------------------------------------------------- shimmer ---------------------------------------------------------------
        mContainer = findViewById(R.id.shimmer_view_container);
        if (mContainer != null) {
            // One repeat, so the shimmer plays a short burst rather than looping until the
            // runnable stops it.
            mContainer.setRepeatCount(1);
            mContainer.startShimmerAnimation();
        }

        // stop shimmering and turn the description white after 1.5 seconds
        new Handler().postDelayed(new Runnable() {
            // Runs 1500 ms after onCreate on the main thread and uses both views found above
            // without checking them.
            public void run() {
                mContainer.stopShimmerAnimation();
                mDescription.setTextColor(Color.WHITE);
        }
        }, 1500);

        // ------------------------------------------------ Set PagerTab header element ---------------------------------------------------

        PagerTabStrip mPagerHeader = findViewById(R.id.pager_header);
        if (mPagerHeader != null) {
            mPagerHeader.setDrawFullUnderline(false);
            // From API 23 onwards getColor takes a theme argument (null here); older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
                mPagerHeader.setTabIndicatorColor(getResources().getColor(R.color.yellow, null));
            } else {
                mPagerHeader.setTabIndicatorColor(getResources().getColor(R.color.yellow));
            }
            // set the font on each tab title view
            int tabCount = mPagerHeader.getChildCount();
            // Applies the font only to children that are TextViews, skipping any other views in
            // the strip.
            for (int i = 0; i < tabCount; i++) {
                View view = mPagerHeader.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = ((TextView) view);
                    if (font != null) textView.setTypeface(font);
                }
            }
        }

        // ---------------------------------------------- Speech synthesis ------------------------------------------------------
        mTts = new TextToSpeech(this, this);
        // Routes utterance completion back to onUtteranceCompleted so the speak item reappears
        // after speaking.
        mTts.setOnUtteranceCompletedListener(this);
        myHashAlarm = new HashMap();
        // Tags every description utterance with marker so its completion can be matched.
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, marker);

        // Do we show a joke now ?
        // 10%: we show a joke now the Toast.
        if ( 5 == new Random().nextInt(10)+1) {
            // nextInt(10) returns 0 to 9, so the sum ranges 1 to 10 and equals 5 for just one
            // value in ten.
            Toast.makeText(getBaseContext(),getString(R.string.joke),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility follows canSpeak, which the speech callbacks and the speak action change
        // before invalidating the menu.
        cmdSpeech.setVisible(canSpeak);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exercise_menu, menu);
        // Keeps the speak item so its visibility can change on each menu preparation.
        cmdSpeech = menu.findItem(R.id.action_speak_description);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_speak_description:
                try {
                     // Hides the speak item before speaking so it cannot be pressed again until
                     // onUtteranceCompleted sees the marker.
                     canSpeak = false;
                    invalidateOptionsMenu();
                    // Speaks the description text currently shown, replacing anything queued, with
                    // the map that carries the utterance ID.
                    mTts.speak(mDescription.getText().toString(),
                            TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.,
                            myHashAlarm);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                return true;

            // save description to clipboard
            case R.id.action_copy_description:
                try {
                    ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip's label is the exercise name and its text is the displayed
                    // description.
                    ClipData clip = ClipData.newPlainText(this.exerciseName, this.mDescription.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getBaseContext(), getString(R.string.copy_info),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    Toast.makeText(getBaseContext(), e.getLocalizedMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                return true;

            // Set session sets and reps
            case R.id.action_setsreps:
                try {
                    // Opens the preferences file named after this exercise; 1 is the default when
                    // nothing has been saved yet.
                    SharedPreferences prefs = getSharedPreferences(exerciseName, MODE_PRIVATE);
                    int defaultSets = prefs.getInt(SETS_CODE, 1);
                    int defaultReps = prefs.getInt(REPS_CODE, 1);

                    // Forces stored values into the picker ranges, sets 1 to 50 and reps 1 to 100;
                    // for example a stored 0 or 60 sets becomes 1.
                    if  (defaultSets <= 0) defaultSets = 1;
                    if  (defaultSets >= 51) defaultSets = 1;
                    if  (defaultReps >= 101) defaultReps = 1;
                    if  (defaultReps <= 0) defaultReps = 1;

                    final NumberPicker setsNumberPicker, repsNumberPicker;
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.HORIZONTAL);

                    // Sets picker covering 1 to 50, starting at the saved or default value.
                    setsNumberPicker = new NumberPicker(this);
                    setsNumberPicker.setMaxValue(50);
                    setsNumberPicker.setMinValue(1);
                    setsNumberPicker.setValue(defaultSets);

                    // Reps picker covering 1 to 100, starting at the saved or default value.
                    repsNumberPicker = new NumberPicker(this);
                    repsNumberPicker.setMaxValue(100);
                    repsNumberPicker.setMinValue(1);
                    repsNumberPicker.setValue(defaultReps);

                    LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(50, 50);
                    llParam.gravity= Gravity.CENTER;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Equal weights on both pickers split the row width evenly between sets and
                    // reps.
                    params.weight= (float) 1.0;

                    LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsOne.weight= (float) 1.0;

                    ll.setLayoutParams(llParam);
                    ll.addView(setsNumberPicker, params);
                    ll.addView(repsNumberPicker, paramsOne);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.action_setsreps);
                    builder.setView(ll);
                    // Not cancelable, so only the OK button closes the dialog, and it always saves
                    // the current picker values.
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.about_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences prefs = getSharedPreferences(exerciseName, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt(SETS_CODE, setsNumberPicker.getValue());
                                    editor.putInt(REPS_CODE, repsNumberPicker.getValue());
                                    // apply writes asynchronously; the values are read back from
                                    // this same file the next time the dialog opens.
                                    editor.apply();
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    // Get the alert dialog window attributes to set the dialog animation
                    WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                    lp.windowAnimations = R.style.show_dialog_animation;
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.show();

                } catch (Exception e) {
                    // Any failure while building the dialog shows only its message as a toast.
                    Toast.makeText(getBaseContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                // Every other item, including home, falls through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
