/*
 * Profile entry screen that collects a display name, gender, age and birth date and lets the user
 * set a cropped profile photo, with a Facebook interstitial and banner loaded alongside. The photo
 * flow runs in two steps through onActivityResult. pickImage opens the gallery under request code
 * 2, and the returned URI is forwarded to CropImageActivity under request code 203. The cropped
 * result is then rotated by its EXIF tag, Base64-encoded and saved. Submit rejects a blank name
 * with a dialog; otherwise it shows the loaded interstitial, or saves the name and opens
 * Gender_Activity. The encodedImage field and the userdata preferences are the state shared
 * between onCreate and the result handler.
 */
package com.ixlefen.randomcall.freetalk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.EditProfileInterstitialAdListener;
import app.listeners.dialog.DialogCloseListener;

import androidx.appcompat.app.AppCompatActivity;

import c.k.a.a.d_2;
import c.k.a.a.f_2;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditProfile_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public ImageView editImageButton;
    public CircleImageView profileImage;
    /**
     * Base64 JPEG of the profile photo. It starts as the stored imagepath value, or null when none
     * was saved, and is replaced after each successful crop.
     */
    public String encodedImage;
    /**
     * The userdata preferences file, used for the photo under the imagepath key; the user name is
     * read from the separate Constant.SHARED_PREF file.
     */
    public SharedPreferences preferences;
    public Button submitButton;
    public EditText firstNameEdit;
    public ImageView manUnselectedImage;
    public RadioButton manRadioButton;
    public ImageView womanUnselectedImage;
    public RadioButton womanRadioButton;
    public RelativeLayout maleLayout;
    public RelativeLayout femaleLayout;
    public LinearLayout dateLayout, monthLayout, yearLayout;
    public TextView dateText, monthText, yearText;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;


    /**
     * Birth date chosen in the picker. It is set to today each time the picker opens and then
     * overwritten with the picked date, with the month kept 1-based, so picking March stores 3.
     */
    public int year, month, day;
    public static String TAG = EditProfile_Activity.class.getSimpleName();
    /**
     * Ages 18 to 60 inclusive, 43 entries; spinner position i maps to ages[i], so position 0 is 18
     * and position 42 is 60.
     */
    public String ages[] = {"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
            "41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59", "60"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        // The full-screen flag hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        InterstitialAdListener interstitialAdListener = new EditProfileInterstitialAdListener(this);

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();


        Spinner spinnerAge = findViewById(R.id.spinner);
        // This activity is the selection listener, so every spinner selection lands in
        // onItemSelected with the chosen position.
        spinnerAge.setOnItemSelectedListener(this);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAge.setAdapter(adapter);


        TextView view = findViewById(R.id.text1);

        preferences = getSharedPreferences("userdata", MODE_PRIVATE);
        // Null when no photo has been saved yet; onActivityResult writes this value back on every
        // OK result.
        encodedImage = preferences.getString("imagepath", null);

        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);
        manUnselectedImage = findViewById(R.id.man_unselect);
        manRadioButton = findViewById(R.id.man_select);
        womanUnselectedImage = findViewById(R.id.woman_unselect);
        womanRadioButton = findViewById(R.id.woman_select);


        // Each layout checks its own radio button and unchecks the other, so a tap on either row
        // leaves exactly one gender checked.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manRadioButton.setChecked(true);
                womanRadioButton.setChecked(false);
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manRadioButton.setChecked(false);
                womanRadioButton.setChecked(true);
            }
        });


        firstNameEdit = findViewById(R.id.first_name);
        submitButton = findViewById(R.id.txtSubmit);

        // When opened for editing, prefill the stored user name
        if (getIntent().getBooleanExtra("isEdit", false)) {

            // An absent stored name gives an empty string, which leaves the field blank.
            String userName = getSharedPreferences(Constant.SHARED_PREF, MODE_PRIVATE).getString(Constant.USER_NAME, "");
            getSharedPreferences(Constant.SHARED_PREF, MODE_PRIVATE).getInt(Constant.GENDER, 1);

            firstNameEdit.setText(userName);


        }


        // The country dialog is requested on every creation, including recreation after a
        // configuration change.
        Constant.showCountryDialog(EditProfile_Activity.this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming makes a whitespace-only entry count as blank; for example, three spaces
                // trim to an empty string and open the warning dialog.
                if (firstNameEdit.getText().toString().trim().equals("")) {

                    Dialog dialog = new Dialog(EditProfile_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.user_dialog);
                    // Cancelable, so the back key also dismisses the warning.
                    dialog.setCancelable(true);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));

                    Button dialogButton = dialog.findViewById(R.id.btn_exit);

                    dialogButton.setOnClickListener(new DialogCloseListener(dialog));

                    dialog.show();
                } else {
                    // When the ad is loaded, this branch neither saves the name nor starts
                    // Gender_Activity; only the loading dialog and the ad are shown.
                    if (interstitialAd.isAdLoaded()) {

                        Constant.showLoadingDialog(EditProfile_Activity.this);

                        // Loading dialog first, then after 3000 ms the ad is shown and the dialog
                        // dismissed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.show();
                                Constant.dismissLoadingDialog();
                            }
                        }, 3000);

                    } else {
                        // The name is saved trimmed, so " abc " is stored as "abc".
                        Constant.saveUserName(
                                EditProfile_Activity.this, firstNameEdit.getText().toString().trim());

                        Intent intent = new Intent(EditProfile_Activity.this, Gender_Activity.class);
                        startActivity(intent);

                    }
                }
            }
        });


        profileImage = findViewById(R.id.profilePic);
        editImageButton = findViewById(R.id.edit_profile_image);

        editImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(EditProfile_Activity.this);
            }
        });

        dateLayout = findViewById(R.id.ll_date_profile);
        monthLayout = findViewById(R.id.ll_month_profile);
        yearLayout = findViewById(R.id.ll_year_profile);

        dateText = findViewById(R.id.txt_date_profile);
        monthText = findViewById(R.id.txt_month_profile);
        yearText = findViewById(R.id.txt_year_profile);

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });


        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });


    }

    /**
     * Request code 2 is what onActivityResult matches in order to forward the chosen image to the
     * cropper.
     */
    public static void pickImage(EditProfile_Activity context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(pickIntent, 2);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Shows the selected age string, so position 3 toasts "21"; the choice is not stored
        // anywhere in this code.
        Toast.makeText(getApplicationContext(), ages[i], Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop skips everything, including the preferences write below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // Picked image: hand it to the cropper
                Uri mCropImageUri = data.getData();
                f_2 cropImageOptions = new f_2();
                cropImageOptions.a();
                cropImageOptions.a();
                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", mCropImageUri);
                // The cropper reads its source URI and options from this bundle, and its result
                // comes back here under request code 203.
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 203);

            } else if (requestCode == 203) {
                // Cropped image: rotate by EXIF orientation, show it and keep it Base64-encoded
                d_2 result = data != null ? (d_2) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
                Uri cropImageUri = result.c;
                InputStream imageStream = null;
                try {
                    // If the URI cannot be opened, the exception is only logged and imageStream
                    // stays null.
                    imageStream = getContentResolver().openInputStream(cropImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                final Bitmap croppedBitmap = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The URI's path is handed to ExifInterface as a file path so it can read the
                // orientation tag.
                String realPath = cropImageUri.getPath();
                Bitmap bitmap = null;
                Matrix matrix = new Matrix();
                // EXIF is read only on API 24 and later; on older devices the matrix stays
                // identity and the bitmap is copied without rotation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(realPath);

                        // A missing tag defaults to normal, and normal or any other unlisted value
                        // leaves the identity matrix; for ROTATE_90, a 300x400 crop comes out as
                        // 400x300.
                        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // With filter set to true, pixels are smoothed when the matrix rotates the image.
                bitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                ByteArrayOutputStream smallImageStream = new ByteArrayOutputStream();
                // The quality-70 JPEG is what gets stored; Base64.DEFAULT wraps the encoded text
                // with line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, smallImageStream);
                encodedImage = Base64.encodeToString(smallImageStream.toByteArray(), Base64.DEFAULT);
                profileImage.setImageBitmap(null);
                profileImage.setImageURI(null);
                // The view is cleared of any earlier bitmap or URI before the rotated bitmap is
                // set.
                profileImage.setImageBitmap(bitmap);

            }
            // This runs for every OK result, including the request-2 pick. Then the field still
            // holds the saved photo read in onCreate, so the pick alone keeps it.
            String encodedImage = this.encodedImage;
            SharedPreferences.Editor editor = preferences.edit();
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            editor.putString("imagepath", encodedImage);
            editor.apply();
        }
    }

    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date, read fresh from Calendar on each call.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,

                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.i(TAG, "onDateSet: YEAR " + year);
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormat =
                                new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                        EditProfile_Activity.this.day = dayOfMonth;
                        // DatePicker months are 0-based, so picking December gives monthOfYear 11,
                        // which is stored and shown as 12; the day and year are shown unchanged.
                        EditProfile_Activity.this.month = monthOfYear + 1;
                        EditProfile_Activity.this.year = year;
                        dateText.setText(String.valueOf(dayOfMonth));
                        monthText.setText(String.valueOf(EditProfile_Activity.this.month));
                        yearText.setText(String.valueOf(EditProfile_Activity.this.year));
                    }

                }, year, month, day);
        // The max date is today minus 15 years, plus 10 months, plus 31 days. The first two steps
        // leave a point 14 years and 2 months back, and the 31 days move forward about one more
        // month. The latest selectable day is therefore roughly 14 years and 1 month before today.
        c.add(Calendar.YEAR, -15);
        c.add(Calendar.MONTH, 10);
        c.add(Calendar.DAY_OF_MONTH, 31);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }
}
