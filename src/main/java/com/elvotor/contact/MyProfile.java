/*
 * Loads the profile fields and the optional photo from "MySharedPref" into the views, then hooks
 * up editing. Typed changes and picked photos mark the screen as changed. A click on the photo and
 * a click on the save button go to ProfileClickListener with kinds 0 and 1. The reset menu asks
 * for confirmation first. The photo is kept as Base64 JPEG text in imageEncoded, filled here from
 * storage and replaced by PickResultCallback after a pick.
 */
package com.elvotor.contact;

import H1.PickResultCallback;

import app.contact.ui.ContactTextWatcher;
import app.contact.ui.DialogConfirmListener;
import app.contact.ui.DialogDismissListener;
import app.contact.ui.ProfileClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.Objects;

/** The user's own medical profile, kept in "MySharedPref". */
public class MyProfile extends AppCompatActivity {
    /**
     * Registered in a field initializer, before the activity starts, as the result API requires;
     * kind 0 falls to the profile branch of PickResultCallback, which sets imageEncoded, the shown
     * image and changed.
     */
    public final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(0, this));
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText bloodTypeInput;
    public EditText allergiesInput;
    public EditText concernsInput;
    public ImageView profileImage;
    /**
     * Empty text means no photo; it is decoded only when non-empty.
     */
    public String imageEncoded;
    /**
     * False after loading; the picker callback sets it after a new photo.
     */
    public boolean changed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException when the theme gives no action bar, before any view is
        // bound.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.profileImage = (ImageView) findViewById(R.id.profile_image);
        this.firstNameInput = (EditText) findViewById(R.id.first_name);
        this.lastNameInput = (EditText) findViewById(R.id.last_name);
        this.bloodTypeInput = (EditText) findViewById(R.id.blood_type);
        this.allergiesInput = (EditText) findViewById(R.id.allergies);
        this.concernsInput = (EditText) findViewById(R.id.concerns);
        SharedPreferences prefs = getSharedPreferences("MySharedPref", 0);
        this.firstNameInput.setText(prefs.getString("firstname", ""));
        this.lastNameInput.setText(prefs.getString("lastname", ""));
        this.bloodTypeInput.setText(prefs.getString("btype", ""));
        this.allergiesInput.setText(prefs.getString("allergies", ""));
        this.concernsInput.setText(prefs.getString("concerns", ""));
        this.imageEncoded = prefs.getString("imageEncoded", "");
        if (!this.imageEncoded.isEmpty()) {
            // Flag 0 matches the encoding used in PickResultCallback.showImage.
            byte[] imageBytes = Base64.decode(this.imageEncoded, 0);
            Glide.with(this).load(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length)).into(this.profileImage);
        }
        // Watchers are added after the stored values are shown, so only the user's edits count.
        for (EditText field : new EditText[]{this.firstNameInput, this.lastNameInput, this.bloodTypeInput, this.allergiesInput, this.concernsInput}) {
            field.addTextChangedListener(new ContactTextWatcher(this, 1));
        }
        this.profileImage.setOnClickListener(new ProfileClickListener(this, 0));
        findViewById(R.id.save_profile).setOnClickListener(new ProfileClickListener(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.reset) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Reset profile?");
            // The dialog is built only when reset is chosen; both buttons are handled by listener
            // classes given kind 2.
            builder.setPositiveButton("Yes", new DialogConfirmListener(this, 2));
            builder.setNegativeButton("No", new DialogDismissListener(2));
            builder.create().show();
            return true;
        } else if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
