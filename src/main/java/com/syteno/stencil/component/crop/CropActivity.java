/*
 * Crops a picture to its centre square and scales it to the requested size. If the launching
 * intent carries no picture URI, the user is first sent to a gallery picker, and the chosen URI
 * comes back through onActivityResult. Both paths end in crop, which decodes, crops, scales, sets
 * RESULT_OK or RESULT_CANCELED, and finishes.
 */
package com.syteno.stencil.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture to a square of outputX by outputY pixels and returns it under "data". The
 * picture is the intent's data, or, with none, one the user picks from the gallery.
 */
public class CropActivity extends Activity {
    /**
     * Request code used to tell the gallery pick's result apart in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A URI in the intent skips the picker entirely.
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that was cancelled or returned no URI ends the activity with RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri uri) {
        Bitmap source = null;
        // A decode failure or an unreadable stream leaves source null, which is reported as a
        // cancel below.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
        } else {
            // The square takes the shorter side and is centred; a 400x300 picture gives side 300,
            // x offset 50 and y offset 0.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            // Without outputX or outputY the square's own side is used, so no scaling happens
            // along that axis.
            int width = getIntent().getIntExtra("outputX", side);
            int height = getIntent().getIntExtra("outputY", side);
            // The bitmap itself travels in the result intent under "data".
            setResult(RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(square, width, height, true)));
        }
        // Reached on both branches, so the activity always closes after one crop.
        finish();
    }
}
