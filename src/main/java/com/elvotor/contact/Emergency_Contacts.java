package com.elvotor.contact;

import H1.m_2;

import app.contact.ui.ContactListAdapter;
import app.contact.ui.ContactsClickListener;
import app.contact.ui.DatabaseHelper;
import app.contact.ui.DialogConfirmListener;
import app.contact.ui.DialogDismissListener;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.c_2;
import androidx.fragment.app.C_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import d.N_2;
import d.d_2;
import d.j_2;

import j.c1;

import java.util.ArrayList;
import java.util.Objects;

public class Emergency_Contacts extends j_2 {
    public static final int REQUEST_CODE;
    public int contactCount;
    public DatabaseHelper dbHelper;
    public RelativeLayout emptyLayout;
    public FloatingActionButton addButton;
    public FloatingActionButton deleteAllButton;
    public FloatingActionButton editButton;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public ProgressDialog progressDialog;
    public final ArrayList allIds = new ArrayList<>();
    public Boolean fabMenuOpen = Boolean.FALSE;
    public ArrayList ids;
    public ArrayList imageUris;
    public ArrayList names;
    public ArrayList phones;
    public Cursor cursor;
    public ListView contactList;
    public ContactListAdapter contactAdapter;
    public final c_2 contactLauncher = n(new C_2(2), new m_2(3, this));

    static {
        REQUEST_CODE = 0;
    }

    public final void loadContacts() {
        boolean moveToFirst;
        this.cursor = this.dbHelper.getWritableDatabase().rawQuery("SELECT * FROM AndroidJSonTable", null);
        this.ids.clear();
        this.imageUris.clear();
        this.names.clear();
        this.phones.clear();
        if (this.cursor.moveToFirst()) {
            int index = 0;
            do {
                this.ids.add(this.cursor.getString(this.cursor.getColumnIndex("id")));
                this.allIds.add(this.cursor.getString(this.cursor.getColumnIndex("id")));
                // Store each contact id under "count<position>"
                SharedPreferences.Editor edit = getSharedPreferences("MySharedPref", 0).edit();
                edit.putString("count" + index, this.cursor.getString(this.cursor.getColumnIndex("id")));
                edit.apply();
                index++;
                this.imageUris.add(this.cursor.getString(this.cursor.getColumnIndex("imageuri")));
                this.names.add(this.cursor.getString(this.cursor.getColumnIndex("firstname")));
                this.phones.add(this.cursor.getString(this.cursor.getColumnIndex("contact")));
                moveToFirst = this.cursor.moveToNext();
            } while (moveToFirst);
        }
        ContactListAdapter adapter = new ContactListAdapter();
        adapter.mode = 0;
        adapter.activity = this;
        adapter.ids = this.ids;
        adapter.imageUris = this.imageUris;
        adapter.names = this.names;
        adapter.phones = this.phones;
        this.contactAdapter = adapter;
        this.contactList.setAdapter(adapter);
        this.cursor.close();
        int size = this.contactAdapter.ids.size();
        this.contactCount = size;
        if (size == 0) {
            this.emptyLayout.setVisibility(0);
            this.contactList.setVisibility(8);
            SharedPreferences.Editor edit2 = getSharedPreferences("MySharedPref", 0).edit();
            edit2.putInt("IDS", 0);
            edit2.apply();
            return;
        }
        this.emptyLayout.setVisibility(8);
        this.contactList.setVisibility(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427358);
        N_2 actionBar = u();
        Objects.requireNonNull(actionBar);
        actionBar.G(true);
        c1 decorToolbar = (c1) u().h;
        decorToolbar.a((decorToolbar.b & -3) | 2);
        this.emptyLayout = (RelativeLayout) findViewById(2131230997);
        this.contactList = (ListView) findViewById(2131231007);
        this.ids = new ArrayList();
        this.imageUris = new ArrayList();
        this.names = new ArrayList();
        this.phones = new ArrayList();
        this.dbHelper = new DatabaseHelper(this);
        this.addButton = (FloatingActionButton) findViewById(2131230933);
        this.deleteAllButton = (FloatingActionButton) findViewById(2131230932);
        this.editButton = (FloatingActionButton) findViewById(2131230931);
        this.fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), 2130771996);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), 2130771997);
        this.slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), 2130772019);
        this.slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), 2130772018);
        this.emptyTitle = (TextView) findViewById(2131231265);
        this.emptySubtitle = (TextView) findViewById(2131231266);
        this.addButton.setOnClickListener(new ContactsClickListener(this, 0));
        this.deleteAllButton.setOnClickListener(new ContactsClickListener(this, 1));
        this.editButton.setOnClickListener(new ContactsClickListener(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 2131230886) {
            this.contactCount = this.contactAdapter.ids.size();
            if (this.contactCount != 0) {
                C0.a_2 builder = new C0.a_2(this);
                d_2 params = (d_2) builder.b;
                params.f = "Delete all contacts?";
                params.k = true;
                builder.c("Yes", new DialogConfirmListener(this, 1));
                builder.b("No", new DialogDismissListener(1));
                builder.a().show();
            }
            return true;
        } else if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            finish();
            return true;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558400, menu);
        return true;
    }

    @Override
    public final void onResume() {
        loadContacts();
        super.onResume();
    }
}
