/*
 * Lists all stored emergency contacts. Each onResume calls loadContacts, which reads every row of
 * AndroidJSonTable and refills the parallel id, image, name and phone lists. It records each id in
 * shared preferences by position, installs a fresh ContactListAdapter, and switches between the
 * empty layout and the list. onCreate allocates the lists and helper, loads the floating-button
 * animations, and gives the three buttons ContactsClickListener selectors 0–2. A delete-all menu
 * item asks for confirmation only when the adapter holds contacts.
 */
package com.elvotor.contact;

import H1.PickResultCallback;

import app.contact.ui.ContactListAdapter;
import app.contact.ui.ContactsClickListener;
import app.contact.ui.DatabaseHelper;
import app.contact.ui.DialogConfirmListener;
import app.contact.ui.DialogDismissListener;

import android.app.ProgressDialog;
import android.content.Intent;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

public class Emergency_Contacts extends AppCompatActivity {
    public static final int REQUEST_CODE;
    /**
     * Cached size of the adapter's id list. It is recomputed after each load and before the
     * delete-all check.
     */
    public int contactCount;
    public DatabaseHelper dbHelper;
    public RelativeLayout emptyLayout;
    public FloatingActionButton menuFab;
    public FloatingActionButton pickFab;
    public FloatingActionButton addFab;
    public Animation fabCloseAnimation;
    public Animation fabOpenAnimation;
    public Animation rotateOpenAnimation;
    public Animation rotateCloseAnimation;
    public TextView pickLabel;
    public TextView addLabel;
    public ProgressDialog progressDialog;
    public final ArrayList allIds = new ArrayList<>();
    public Boolean fabMenuOpen = Boolean.FALSE;
    /**
     * The four lists are parallel: index i in each belongs to the same row. They are handed to the
     * adapter by reference, so clearing them also empties the adapter that currently uses them.
     */
    public ArrayList ids;
    public ArrayList imageUris;
    public ArrayList names;
    public ArrayList phones;
    public Cursor cursor;
    public ListView contactList;
    public ContactListAdapter contactAdapter;
    /**
     * Registered at construction so it exists before the activity starts. It uses
     * PickResultCallback selector 3.
     */
    public final ActivityResultLauncher<Intent> contactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickResultCallback(3, this));

    static {
        REQUEST_CODE = 0;
    }

    /**
     * Needs onCreate to have run first, because the lists, dbHelper, contactList and emptyLayout
     * are dereferenced here.
     */
    public final void loadContacts() {
        this.cursor = this.dbHelper.getWritableDatabase().rawQuery("SELECT * FROM AndroidJSonTable", null);
        this.ids.clear();
        this.allIds.clear();
        this.imageUris.clear();
        this.names.clear();
        this.phones.clear();
        if (this.cursor.moveToFirst()) {
            // Ids are stored by position. Rows with ids 4, 7 and 9 write count0=4, count1=7 and
            // count2=9. Nothing here removes countN keys left from an earlier, longer list.
            int index = 0;
            do {
                this.ids.add(this.cursor.getString(this.cursor.getColumnIndex("id")));
                this.allIds.add(this.cursor.getString(this.cursor.getColumnIndex("id")));
                // Store each contact id under "count<position>"
                SharedPreferences.Editor edit = getSharedPreferences("MySharedPref", 0).edit();
                edit.putString("count" + index, this.cursor.getString(this.cursor.getColumnIndex("id")));
                // apply queues each write asynchronously, once per row, instead of blocking the
                // loop.
                edit.apply();
                index++;
                this.imageUris.add(this.cursor.getString(this.cursor.getColumnIndex("imageuri")));
                this.names.add(this.cursor.getString(this.cursor.getColumnIndex("firstname")));
                this.phones.add(this.cursor.getString(this.cursor.getColumnIndex("contact")));
            } while (this.cursor.moveToNext());
        }
        // A new adapter is built on every load and points at the freshly refilled lists.
        ContactListAdapter adapter = new ContactListAdapter();
        adapter.context = this;
        adapter.ids = this.ids;
        adapter.images = this.imageUris;
        adapter.firstNames = this.names;
        adapter.phones = this.phones;
        this.contactAdapter = adapter;
        this.contactList.setAdapter(adapter);
        this.cursor.close();
        // The count comes from the adapter's ids, which are the same list filled above.
        this.contactCount = this.contactAdapter.ids.size();
        // With no rows, the empty layout is shown, the list is hidden, and IDS is written as 0. A
        // non-empty result leaves IDS untouched here.
        if (this.contactCount == 0) {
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
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        this.emptyLayout = (RelativeLayout) findViewById(2131230997);
        this.contactList = (ListView) findViewById(2131231007);
        this.ids = new ArrayList();
        this.imageUris = new ArrayList();
        this.names = new ArrayList();
        this.phones = new ArrayList();
        this.dbHelper = new DatabaseHelper(this);
        this.menuFab = (FloatingActionButton) findViewById(2131230933);
        this.pickFab = (FloatingActionButton) findViewById(2131230932);
        this.addFab = (FloatingActionButton) findViewById(2131230931);
        // The animations are loaded once with the application context and reused on every button
        // toggle.
        this.fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        this.fabOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        this.rotateOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_open);
        this.rotateCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_close);
        this.pickLabel = (TextView) findViewById(2131231265);
        this.addLabel = (TextView) findViewById(2131231266);
        // One listener class serves all three buttons, told apart by 0 (menu), 1 (pick) and 2
        // (add).
        this.menuFab.setOnClickListener(new ContactsClickListener(this, 0));
        this.pickFab.setOnClickListener(new ContactsClickListener(this, 1));
        this.addFab.setOnClickListener(new ContactsClickListener(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 2131230886) {
            // Depends on contactAdapter having been set by loadContacts in onResume. With zero
            // contacts, no dialog is shown but the item is still consumed.
            this.contactCount = this.contactAdapter.ids.size();
            if (this.contactCount != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete all contacts?");
                builder.setCancelable(true);
                // Deletion is left to DialogConfirmListener selector 1. "No" goes to
                // DialogDismissListener(1).
                builder.setPositiveButton("Yes", new DialogConfirmListener(this, 1));
                builder.setNegativeButton("No", new DialogDismissListener(1));
                builder.create().show();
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
        // Reloading on every resume makes the list match the table each time the screen returns to
        // the foreground.
        loadContacts();
        super.onResume();
    }
}
