/*
 * Screen for entering an emergency contact. onCreate looks up the image view, save button and two
 * text fields, and fills the fields from the "con_name" and "contact" shared-preference keys. It
 * titles the action bar with the stored name, or a default when none is stored. It hands the image
 * and save clicks to AddContactClickHandler with selectors 0 and 1. The image-picker launcher is
 * registered when the object is constructed, with PickResultCallback(1, this).
 */
package com.elvotor.contact;

import H1.PickResultCallback;

import app.contact.ui.AddContactClickHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class Add_Emergency_Contact extends AppCompatActivity {
    public static final int REQUEST_CODE;
    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, which a
     * field initializer guarantees.
     */
    public final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(1, this));
    public SQLiteDatabase database;
    public String contactName;
    public String contactNumber;
    public ImageView imageView;
    public boolean isPermission = false;
    public EditText nameField;
    public EditText contactField;
    public String encodedImage;
    public Button saveButton;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427357);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        this.imageView = (ImageView) findViewById(2131231295);
        this.saveButton = (Button) findViewById(2131230835);
        this.nameField = (EditText) findViewById(2131230725);
        this.contactField = (EditText) findViewById(2131230724);
        this.imageView.setClickable(true);
        this.contactField.setInputType(2);
        // Missing keys read as empty strings, so a first visit shows empty fields and the default
        // title.
        SharedPreferences sharedPrefs = getSharedPreferences("MySharedPref", 0);
        String name = sharedPrefs.getString("con_name", "");
        String phone = sharedPrefs.getString("contact", "");
        this.nameField.setText(name);
        this.contactField.setText(phone);
        // Title shows the stored contact name, or a default when none is stored
        if (name.isEmpty() || name.equals("null")) {
            ActionBar titleBar = getSupportActionBar();
            Objects.requireNonNull(titleBar);
            titleBar.setTitle("Add Emergency Contact");
        } else {
            ActionBar titleBar = getSupportActionBar();
            Objects.requireNonNull(titleBar);
            titleBar.setTitle(name);
        }
        // Both listeners share one handler class, told apart by the integer: 0 for the image, 1
        // for the save button.
        this.imageView.setOnClickListener(new AddContactClickHandler(this, 0));
        this.saveButton.setOnClickListener(new AddContactClickHandler(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Other items go to the superclass. The matched id closes the screen with no custom
        // transition.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
