/*
 * Edits one stored contact. onCreate wires the views, a DatabaseHelper, and
 * EditContactClickListener for the image (0) and save (1). onResume, while loaded is false, looks
 * up the row of AndroidJSonTable whose id arrives in the "EditID" extra. It shows the Base64 image
 * through Glide, fills the fields and title, and then attaches text watchers. Two menu items each
 * show a non-cancelable loader and run ContactActionRunnable after 500 ms, with selectors 0 and 1.
 * A third item opens a "Delete contact?" confirmation.
 */
package com.elvotor.contact;

import H1.PickResultCallback;

import app.contact.ui.ContactActionRunnable;
import app.contact.ui.EditContactClickListener;
import app.contact.ui.ContactTextWatcher;
import app.contact.ui.DialogConfirmListener;
import app.contact.ui.DialogDismissListener;
import app.contact.ui.DatabaseHelper;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.util.Objects;

public class Edit_Emergency_Contact extends AppCompatActivity {
    public static final int REQUEST_CODE;
    /**
     * The launcher is registered as a field initializer so registration happens before the
     * activity starts. It uses PickResultCallback selector 2.
     */
    public final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(2, this));
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    public boolean isPermission = false;
    public ImageView imageView;
    public EditText nameField;
    public EditText contactField;
    public Button saveButton;
    public Cursor cursor;
    public String contactId;
    public String encodedImage;
    /**
     * onResume loads the row and attaches watchers only while this is false. onCreate resets it.
     */
    public boolean loaded = false;
    public boolean changed = false;
    public SQLiteDatabase myDatabase;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427357);
        this.loaded = false;
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        this.dbHelper = new DatabaseHelper(this);
        this.imageView = (ImageView) findViewById(2131231295);
        this.imageView.setClickable(true);
        this.imageView.setOnClickListener(new EditContactClickListener(this, 0));
        this.saveButton = (Button) findViewById(2131230835);
        this.nameField = (EditText) findViewById(2131230725);
        this.contactField = (EditText) findViewById(2131230724);
        // onCreate only wires views. The record itself is read in onResume, which needs dbHelper
        // created here first.
        this.contactField.setInputType(2);
        this.changed = false;
        this.saveButton.setOnClickListener(new EditContactClickListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 16908332) {
            if (itemId == 2131231181) {
                // Show a loader dialog, then run the action after a short delay
                View loaderView = LayoutInflater.from(this).inflate(2131427362, null);
                AlertDialog loaderDialog = new AlertDialog.Builder(this).create();
                Window window = loaderDialog.getWindow();
                Objects.requireNonNull(window);
                window.setBackgroundDrawable(new ColorDrawable(0));
                loaderDialog.setView(loaderView);
                loaderDialog.setCancelable(false);
                loaderDialog.show();
                // A Handler built without a Looper uses the calling thread's looper, here the UI
                // thread. The runnable receives the dialog and runs 500 ms later.
                new Handler().postDelayed(new ContactActionRunnable(this, loaderDialog, 0), 500L);
            } else if (itemId == 2131231182) {
                View loaderView2 = LayoutInflater.from(this).inflate(2131427362, null);
                AlertDialog loaderDialog2 = new AlertDialog.Builder(this).create();
                Window window2 = loaderDialog2.getWindow();
                Objects.requireNonNull(window2);
                window2.setBackgroundDrawable(new ColorDrawable(0));
                loaderDialog2.setView(loaderView2);
                loaderDialog2.setCancelable(false);
                loaderDialog2.show();
                new Handler().postDelayed(new ContactActionRunnable(this, loaderDialog2, 1), 500L);
            } else if (itemId == 2131230887) {
                // Nothing happens until the user answers. "Yes" goes to
                // DialogConfirmListener(this, 0), "No" to DialogDismissListener(0).
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete contact?");
                builder.setPositiveButton("Yes", new DialogConfirmListener(this, 0));
                builder.setNegativeButton("No", new DialogDismissListener(0));
                builder.create().show();
            } else {
                // Unknown items go to the superclass. Only the handled ids fall through to return
                // true, and the home-check branch finishes the activity.
                return super.onOptionsItemSelected(menuItem);
            }
            return true;
        }
        finish();
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(2131558403, menu);
        return true;
    }

    @Override
    public final void onResume() {
        if (!this.loaded) {
            this.myDatabase = this.dbHelper.getWritableDatabase();
            // If the extra is missing, contactId is null and String.valueOf turns it into the text
            // "null". The query then matches no row unless an id equals that text, and the fields
            // stay empty.
            this.contactId = getIntent().getStringExtra("EditID");
            // The id is bound through the ? placeholder rather than concatenated into the SQL.
            this.cursor = this.myDatabase.rawQuery("SELECT * FROM AndroidJSonTable WHERE id = ?", new String[]{String.valueOf(this.contactId)});
            // Every matching row overwrites the image, fields and title, so if several rows share
            // the id, the last one read is shown.
            if (this.cursor.moveToFirst()) {
                do {
                    // getColumnIndex returns -1 for a missing column, which makes getString throw.
                    // The column names must match the table.
                    byte[] imageBytes = Base64.decode(this.cursor.getString(this.cursor.getColumnIndex("imageuri")), 0);
                    Glide.with(this).load(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length)).into(this.imageView);
                    // encodedImage holds the stored image re-encoded with default flags, so it has
                    // a value even when no new image is picked.
                    this.encodedImage = Base64.encodeToString(imageBytes, 0);
                    this.nameField.setText(this.cursor.getString(this.cursor.getColumnIndex("firstname")));
                    this.contactField.setText(this.cursor.getString(this.cursor.getColumnIndex("contact")));
                    ActionBar actionBar = getSupportActionBar();
                    Objects.requireNonNull(actionBar);
                    String title = this.nameField.getText().toString();
                    actionBar.setTitle(title);
                } while (this.cursor.moveToNext());
            }
            this.cursor.close();
            // Watchers are added after setText, so filling the fields from the database does not
            // trigger them.
            for (EditText field : new EditText[]{this.nameField, this.contactField}) {
                field.addTextChangedListener(new ContactTextWatcher(this, 0));
            }
        }
        super.onResume();
    }
}
