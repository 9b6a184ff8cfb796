/*
 * Static helpers for screens. One shortens exercise names for the toolbar. The others store an
 * image's bitmap in the media store, then either confirm with a toast or send the stored picture
 * to a share chooser; the ImageView overload pulls out the bitmap and hands it to the Bitmap
 * overload.
 */
package com.ellevo.kettlebell.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellevo.kettlebell.R;

public class Utils {

    /**
     * Longest name that the toolbar shows whole.
     */
    private static final int MAX_TITLE_LENGTH = 20;

    /**
     * Shortens a long name for the toolbar: it is cut at the last space within MAX_TITLE_LENGTH characters (or
     * at MAX_TITLE_LENGTH when there is none) and ends in an ellipsis. A short name stays as it is.
     */
    public static String abbrew(String name) {
        if (name.length() <= MAX_TITLE_LENGTH) return name;
        // Searches backwards from index 20. In "Single-Arm Clean and Press" the space at index 20
        // gives "Single-Arm Clean and…"; "Double-Kettlebell-Long-Cycle" has no space, so it is cut
        // at 20.
        int end = name.lastIndexOf(' ', MAX_TITLE_LENGTH);
        // A space at index 0 also falls back to MAX_TITLE_LENGTH, so the result is never just an
        // ellipsis.
        return name.substring(0, end > 0 ? end : MAX_TITLE_LENGTH) + "\u2026";
    }

    /**
     * Saves or shares the bitmap that the image view shows.
     */
    public static void saveAndShareImage(Activity activity, Context context, ImageView imageView, String name, boolean save) {
        // The view must show a BitmapDrawable, or the cast throws.
        saveAndShareImage(activity, context, ((BitmapDrawable) imageView.getDrawable()).getBitmap(), name, save);
    }

    /**
     * Stores the bitmap among the device's pictures, titled name. With save it says so in a toast; otherwise it
     * offers the stored picture to other apps through a chooser.
     */
    public static void saveAndShareImage(Activity activity, Context context, Bitmap bitmap, String name, boolean save) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
        if (save) {
            Toast.makeText(context, context.getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // The share offers the content URI string that insertImage returned.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            activity.startActivity(Intent.createChooser(share, context.getString(R.string.share_title)));
        }
    }
}
