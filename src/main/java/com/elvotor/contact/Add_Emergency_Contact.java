package com.elvotor.contact;

import H1.m_2;

import L.Q_2;

import app.contact.ui.AddContactClickHandler;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.c_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.C_2;

import d.N_2;
import d.j_2;

import j.c1;

import java.util.Objects;

public class Add_Emergency_Contact extends j_2 {
    public static final int REQUEST_CODE;
    public final c_2 pickContactLauncher = n(new C_2(2), new m_2(1, this));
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
        N_2 actionBar = u();
        Objects.requireNonNull(actionBar);
        actionBar.G(true);
        c1 decorToolbar = (c1) u().h;
        decorToolbar.a((decorToolbar.b & -3) | 2);
        this.imageView = (ImageView) findViewById(2131231295);
        this.saveButton = (Button) findViewById(2131230835);
        this.nameField = (EditText) findViewById(2131230725);
        this.contactField = (EditText) findViewById(2131230724);
        this.imageView.setClickable(true);
        this.contactField.setInputType(2);
        SharedPreferences sharedPrefs = getSharedPreferences("MySharedPref", 0);
        String name = sharedPrefs.getString("con_name", "");
        String phone = sharedPrefs.getString("contact", "");
        this.nameField.setText(name);
        this.contactField.setText(phone);
        // Title shows the stored contact name, or a default when none is stored
        if (name.isEmpty() || name.equals("null")) {
            N_2 titleBar = u();
            Objects.requireNonNull(titleBar);
            c1 titleToolbar = (c1) titleBar.h;
            titleToolbar.g = true;
            titleToolbar.h = "Add Emergency Contact";
            if ((titleToolbar.b & 8) != 0) {
                Toolbar toolbar = titleToolbar.a;
                toolbar.setTitle("Add Emergency Contact");
                if (titleToolbar.g) {
                    Q_2.m(toolbar.getRootView(), "Add Emergency Contact");
                }
            }
        } else {
            N_2 titleBar = u();
            Objects.requireNonNull(titleBar);
            c1 titleToolbar = (c1) titleBar.h;
            titleToolbar.g = true;
            titleToolbar.h = name;
            if ((titleToolbar.b & 8) != 0) {
                Toolbar toolbar2 = titleToolbar.a;
                toolbar2.setTitle(name);
                if (titleToolbar.g) {
                    Q_2.m(toolbar2.getRootView(), name);
                }
            }
        }
        this.imageView.setOnClickListener(new AddContactClickHandler(this, 0));
        this.saveButton.setOnClickListener(new AddContactClickHandler(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
