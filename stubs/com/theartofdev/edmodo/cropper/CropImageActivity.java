// Replacement for the image cropper's screen (not served): crops the source inside the options' padding, with no UI.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import c.k.a.a.d_2;
import c.k.a.a.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        f_2 options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        File file = new File(getCacheDir(), "cropped.jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file);
             InputStream exifIn = getContentResolver().openInputStream(source)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int left = Math.round(image.getWidth() * options.paddingRatio);
            int top = Math.round(image.getHeight() * options.paddingRatio);
            Bitmap cropped = Bitmap.createBitmap(image, left, top, image.getWidth() - 2 * left, image.getHeight() - 2 * top);
            cropped.compress(Bitmap.CompressFormat.JPEG, options.quality, out);
            out.close();
            // The crop keeps the source's EXIF orientation: the caller turns the image by it.
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, new ExifInterface(exifIn).getAttribute(ExifInterface.TAG_ORIENTATION));
            exif.saveAttributes();
            setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new d_2(Uri.fromFile(file))));
        } catch (Exception e) {
            // Unreadable source or not an image (no bitmap decoded).
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
