/*
 * Drives DetailActivity under Robolectric, started as MainActivity starts it, with an exercise
 * position as the extra. Each test builds the screen through start and runs the main looper by
 * hand after each action, so that posted work and menu rebuilds happen. The tests check the
 * toolbar title, the pages, the text-to-speech item, the clipboard, the sets-and-reps dialog, the
 * double-tap photo screen, and the save and share items of the image's context menu. The helpers
 * shown and pickFromContextMenu wait for the image, which loads asynchronously, because saving and
 * sharing read its bitmap.
 */
package com.ellevo.kettlebell.activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore.Images;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellevo.kettlebell.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, which the colour checks on the shown and stored
 * images need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

    /**
     * Colour of the placeholder images of the final position.
     */
    private static final int FINAL_POSITION_COLOR = 0xFF43A047;

    /**
     * Kept so that close can take the current test's screen through pause, stop and destroy.
     */
    private ActivityController<DetailActivity> controller;

    /**
     * Starts DetailActivity as MainActivity does for the exercise at this position.
     */
    private DetailActivity start(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_PARAM_ID, position);
        // setup runs create, start, post-create and resume, and makes the window visible; idling
        // then runs whatever those steps posted.
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The exercise on show is static, so a screen of an earlier test must not stay open beside the next one.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static Menu menu(DetailActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * The menu is made anew each time it is invalidated, so the item is looked up each time.
     */
    private static boolean canSpeak(DetailActivity activity) {
        // Idling first lets a pending menu rebuild run before the item is read.
        shadowOf(getMainLooper()).idle();
        return menu(activity).findItem(R.id.action_speak_description).isVisible();
    }

    @Test
    public void showsTheExerciseAndAPageForEachImage() {
        // Position 3 is the exercise with the 26-character name, so the toolbar shows the form cut
        // by Utils.abbrew and the name view shows the whole name.
        DetailActivity activity = start(3);

        assertEquals("Single-Arm Clean and\u2026", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Single-Arm Clean and Press", ((TextView) activity.findViewById(R.id.exerciseName)).getText());
        TextView description = activity.findViewById(R.id.exerciseDescription);
        assertTrue(description.getText().toString().startsWith("Clean the kettlebell"));
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.container)).getAdapter();
        // There is one page per image of the exercise, with the final position first.
        assertEquals(3, pages.getCount());
        assertEquals("Final position", pages.getPageTitle(0));
        assertEquals("Step 1", pages.getPageTitle(1));
        assertEquals("Step 2", pages.getPageTitle(2));

        // The layout draws it grey while it shimmers: white tells that the shimmer stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Color.WHITE, description.getCurrentTextColor());
    }

    @Test
    public void speakingHidesTheItemUntilTheDescriptionIsSpoken() {
        // Registers the default locale with the shadow engine so that it counts as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        DetailActivity activity = start(0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling the activity's init listener with SUCCESS stands for the engine coming up; after
        // it, the speak item is shown.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(canSpeak(activity));

        // Held back here, so that the test says when the engine is done.
        UtteranceProgressListener engine = shadowOf(tts).getUtteranceProgressListener();
        tts.setOnUtteranceProgressListener(null);
        // Speaking hides the item at once and sends the description text to the engine.
        menu(activity).performIdentifierAction(R.id.action_speak_description, 0);
        assertFalse(canSpeak(activity));
        assertEquals(((TextView) activity.findViewById(R.id.exerciseDescription)).getText().toString(),
                shadowOf(tts).getLastSpokenText());

        // Only the end of the utterance tagged with the activity's marker brings the item back;
        // the end of any other utterance leaves it hidden.
        engine.onDone("another utterance");
        assertFalse(canSpeak(activity));
        engine.onDone(activity.marker);
        assertTrue(canSpeak(activity));
    }

    @Test
    public void speakItemStaysHiddenWhenTheEngineFails() {
        DetailActivity activity = start(0);
        // An engine that reports ERROR leaves the item hidden, and a toast tells the user.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);

        assertFalse(canSpeak(activity));
        assertEquals(activity.getString(R.string.tts_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheDescriptionOnTheClipboard() {
        DetailActivity activity = start(1);
        // Copying labels the clip with the exercise name, puts the description text in it and
        // confirms with a toast.
        menu(activity).performIdentifierAction(R.id.action_copy_description, 0);

        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("Goblet Squat", clip.getDescription().getLabel());
        assertEquals(((TextView) activity.findViewById(R.id.exerciseDescription)).getText(),
                clip.getItemAt(0).getText());
        assertEquals(activity.getString(R.string.copy_info), ShadowToast.getTextOfLatestToast());
    }

    private static NumberPicker[] openSetsAndReps(DetailActivity activity) {
        menu(activity).performIdentifierAction(R.id.action_setsreps, 0);
        // The dialog's custom view is a row of two pickers, sets first and reps second.
        LinearLayout row = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return new NumberPicker[] {(NumberPicker) row.getChildAt(0), (NumberPicker) row.getChildAt(1)};
    }

    @Test
    public void setsAndRepsAreStoredForTheExercise() {
        // Position 2 is Turkish Get-Up, and that name is the preferences file the values are
        // written to.
        DetailActivity activity = start(2);
        NumberPicker[] pickers = openSetsAndReps(activity);
        // With nothing stored, the sets picker opens at 1.
        assertEquals(1, pickers[0].getValue());
        pickers[0].setValue(5);
        pickers[1].setValue(12);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handling and the write run before the file is read.
        shadowOf(getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences("Turkish Get-Up", Context.MODE_PRIVATE);
        assertEquals(5, prefs.getInt(DetailActivity.SETS_CODE, 0));
        assertEquals(12, prefs.getInt(DetailActivity.REPS_CODE, 0));
        // Reopening reads the stored values back into the pickers.
        pickers = openSetsAndReps(activity);
        assertEquals(5, pickers[0].getValue());
        assertEquals(12, pickers[1].getValue());

        // Stored values out of the pickers' ranges open as 1.
        prefs.edit().putInt(DetailActivity.SETS_CODE, 51).putInt(DetailActivity.REPS_CODE, 0).commit();
        pickers = openSetsAndReps(activity);
        assertEquals(1, pickers[0].getValue());
        assertEquals(1, pickers[1].getValue());
    }

    /**
     * Picasso decodes the image on a background thread and hands it to the main thread.
     */
    private static Bitmap shown(ImageView image) throws InterruptedException {
        // Polls for up to 100 rounds of 20 ms, about 2 s, idling the looper each round so the
        // decoded image can be set. If no drawable arrives, getBitmap on null throws and fails the
        // test.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void doubleTapShowsTheImageFullScreen() throws Exception {
        DetailActivity activity = start(0);
        ImageView image = activity.findViewById(R.id.imageExercise);
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each a down and then an up 50 ms later at the same point, so
        // together they count as a double tap.
        for (long tap : new long[] {now, now + 100}) {
            image.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 10, 10, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }

        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExercisePhotoActivity.class.getName(), photo.getComponent().getClassName());
        // Exercise 0's first image is its final position, and its drawable id travels as the
        // extra.
        assertEquals(R.drawable.swing_final, photo.getIntExtra(ExercisePhotoActivity.EXTRA_PARAM_IMAGE, 0));
        ExercisePhotoActivity screen = Robolectric.buildActivity(ExercisePhotoActivity.class, photo).setup().get();
        assertEquals("Two-Handed Swing", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // The full-screen activity shows the whole exercise name and loads the same image, whose
        // corner pixel has the placeholder colour.
        assertEquals(FINAL_POSITION_COLOR, shown((ImageView) screen.findViewById(R.id.imageExercise)).getPixel(0, 0));
    }

    /**
     * Long-presses the image, picks an item of the context menu that opens, and checks that the image is stored
     * among the pictures under the exercise name.
     */
    private static void pickFromContextMenu(DetailActivity activity, int itemId) throws Exception {
        ImageView image = activity.findViewById(R.id.imageExercise);
        // Waits for the image first, because saving reads the bitmap out of the view's
        // BitmapDrawable.
        shown(image);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Inserts made through the activity's base context are recorded on this shadow.
        ShadowContentResolver pictures = shadowOf(activity.getBaseContext().getContentResolver());
        // The first picture that the screen's content resolver inserts.
        pictures.registerOutputStream(Uri.parse(Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);

        image.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The context menu shows as a dialog whose list rows are the menu items; the row with
            // the wanted id is clicked.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) shadowOf(menu).clickOnItem(i);
        }
        shadowOf(getMainLooper()).idle();

        ContentValues values = pictures.getInsertStatements().get(0).getContentValues();
        // The stored picture is titled with the exercise name.
        assertEquals(activity.exerciseName, values.getAsString(Images.Media.DISPLAY_NAME));
        Bitmap picture = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // JPEG keeps the colour within a step or two.
        assertEquals(Color.green(FINAL_POSITION_COLOR), Color.green(picture.getPixel(0, 0)), 2);
    }

    @Test
    public void shareStoresTheImageAndOffersIt() throws Exception {
        DetailActivity activity = start(0);
        // The share item stores the picture first, then starts a chooser around an ACTION_SEND
        // whose stream is that picture's URI.
        pickFromContextMenu(activity, R.id.shareImage);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Images.Media.EXTERNAL_CONTENT_URI + "/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void saveStoresTheImage() throws Exception {
        DetailActivity activity = start(0);
        pickFromContextMenu(activity, R.id.save);

        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // Saving only shows a toast; no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
