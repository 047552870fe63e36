package com.elvotor.contact;

import H1.m_2;

import L.Q_2;

import app.contact.ui.ContactActionRunnable;
import app.contact.ui.EditContactClickListener;
import app.contact.ui.ContactTextWatcher;
import app.contact.ui.DialogConfirmListener;
import app.contact.ui.DialogDismissListener;
import app.contact.ui.DatabaseHelper;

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

import androidx.activity.result.c_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.C_2;

import com.bumptech.glide.b;

import d.N_2;
import d.d_2;
import d.f;
import d.g_2;
import d.j_2;

import j.c1;

import java.util.Objects;

public class Edit_Emergency_Contact extends j_2 {
    public static final int REQUEST_CODE;
    public final c_2 pickImageLauncher = n(new C_2(2), new m_2(2, this));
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
    public boolean loaded = false;
    public boolean imageChanged = false;
    public SQLiteDatabase myDatabase;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427357);
        this.loaded = false;
        N_2 actionBar = u();
        Objects.requireNonNull(actionBar);
        actionBar.G(true);
        c1 decorToolbar = (c1) u().h;
        decorToolbar.a((decorToolbar.b & -3) | 2);
        this.dbHelper = new DatabaseHelper(this);
        ImageView imageView2 = (ImageView) findViewById(2131231295);
        this.imageView = imageView2;
        imageView2.setClickable(true);
        this.imageView.setOnClickListener(new EditContactClickListener(this, 0));
        this.saveButton = (Button) findViewById(2131230835);
        this.nameField = (EditText) findViewById(2131230725);
        EditText editText = (EditText) findViewById(2131230724);
        this.contactField = editText;
        editText.setInputType(2);
        this.imageChanged = false;
        this.saveButton.setOnClickListener(new EditContactClickListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 16908332) {
            if (itemId == 2131231181) {
                // Show a loader dialog, then run the action after a short delay
                View loaderView = LayoutInflater.from(this).inflate(2131427362, null);
                g_2 loaderDialog = new C0.a_2(this).a();
                Window window = loaderDialog.getWindow();
                Objects.requireNonNull(window);
                window.setBackgroundDrawable(new ColorDrawable(0));
                f controller = loaderDialog.f_2;
                controller.h = loaderView;
                controller.i = 0;
                controller.j = false;
                loaderDialog.setCancelable(false);
                loaderDialog.show();
                new Handler().postDelayed(new ContactActionRunnable(this, loaderDialog, 0), 500L);
            } else if (itemId == 2131231182) {
                View loaderView2 = LayoutInflater.from(this).inflate(2131427362, null);
                g_2 loaderDialog2 = new C0.a_2(this).a();
                Window window2 = loaderDialog2.getWindow();
                Objects.requireNonNull(window2);
                window2.setBackgroundDrawable(new ColorDrawable(0));
                f controller2 = loaderDialog2.f_2;
                controller2.h = loaderView2;
                controller2.i = 0;
                controller2.j = false;
                loaderDialog2.setCancelable(false);
                loaderDialog2.show();
                new Handler().postDelayed(new ContactActionRunnable(this, loaderDialog2, 1), 500L);
            } else if (itemId == 2131230887) {
                C0.a_2 builder = new C0.a_2(this);
                ((d_2) builder.b).f = "Delete contact?";
                builder.c("Yes", new DialogConfirmListener(this, 0));
                builder.b("No", new DialogDismissListener(0));
                builder.a().show();
            } else {
                return super.onOptionsItemSelected(menuItem);
            }
            return true;
        }
        finish();
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558403, menu);
        return true;
    }

    @Override
    public final void onResume() {
        if (!this.loaded) {
            this.myDatabase = this.dbHelper.getWritableDatabase();
            String stringExtra = getIntent().getStringExtra("EditID");
            this.contactId = stringExtra;
            Cursor rawQuery = this.myDatabase.rawQuery("SELECT * FROM AndroidJSonTable WHERE id = ?", new String[]{String.valueOf(this.contactId)});
            this.cursor = rawQuery;
            boolean moveToFirst = rawQuery.moveToFirst();
            if (moveToFirst) {
                do {
                    Cursor cursor2 = this.cursor;
                    byte[] imageBytes = Base64.decode(cursor2.getString(cursor2.getColumnIndex("imageuri")), 0);
                    b.c(this).c(this).m(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length)).h().b().g().c().A(this.imageView);
                    this.encodedImage = Base64.encodeToString(imageBytes, 0);
                    EditText editText = this.nameField;
                    Cursor cursor3 = this.cursor;
                    editText.setText(cursor3.getString(cursor3.getColumnIndex("firstname")));
                    EditText editText2 = this.contactField;
                    Cursor cursor4 = this.cursor;
                    editText2.setText(cursor4.getString(cursor4.getColumnIndex("contact")));
                    N_2 actionBar = u();
                    Objects.requireNonNull(actionBar);
                    String title = this.nameField.getText().toString();
                    c1 decorToolbar = (c1) actionBar.h;
                    decorToolbar.g = true;
                    decorToolbar.h = title;
                    if ((decorToolbar.b & 8) != 0) {
                        Toolbar toolbar = decorToolbar.a;
                        toolbar.setTitle(title);
                        if (decorToolbar.g) {
                            Q_2.m(toolbar.getRootView(), title);
                        }
                    }
                } while (this.cursor.moveToNext());
                this.cursor.close();
            }
            for (EditText editText3 : new EditText[]{this.nameField, this.contactField}) {
                editText3.addTextChangedListener(new ContactTextWatcher(this, 0));
            }
        }
        super.onResume();
    }
}
