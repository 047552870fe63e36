/*
 * Drives the contacts list, its floating action menu, the add and edit screens and the choice of
 * one emergency contact through Robolectric. Tests check views, toasts, dialogs, started intents,
 * the SQLite table and the "MySharedPref" file. Contacts are seeded straight into the database,
 * and a test content provider plays the phone's address book. Picker answers are fed back with
 * receiveResult, and the main looper clock is advanced by hand, so delayed posts in the app run
 * only when a test idles past their time.
 */
package com.elvotor.contact;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.graphics.Color.BLUE;
import static android.graphics.Color.RED;
import static android.view.View.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Base64;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.contact.ui.DatabaseHelper;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Contacts list, FAB menu, add and edit screens, chosen emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest {
  /**
   * Fixed values that the tests pass to findViewById and compare with drawable resource ids; they
   * must equal the ids generated for the app's resources.
   */
  static final int FAB_MENU = 2131230933, FAB_PICK = 2131230932, FAB_ADD = 2131230931, LABEL_PICK = 2131231265,
      LABEL_ADD = 2131231266, EMPTY = 2131230997, LIST = 2131231007, IMAGE = 2131231295, SAVE = 2131230835,
      NAME = 2131230725, NUMBER = 2131230724, CALL = 2131231181, SMS = 2131231182, DELETE = 2131230887,
      DELETE_ALL = 2131230886, CHOSEN = 2131165310, NOT_CHOSEN = 2131165316;
  /**
   * Authority under which the test provider is registered, and a row Uri in it that the contact
   * picker answer returns.
   */
  static final String PHONE = "com.elvotor.test.phone", PICKED = "content://" + PHONE + "/data/7";

  /** The phone's contacts: any picked Uri is Bob, +4930123. */
  public static class PhoneProvider extends ContentProvider {
    public boolean onCreate() { return true; }
    /**
     * A fresh single-row MatrixCursor for each query, with the two columns that PickResultCallback
     * reads.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      var c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
      c.addRow(new Object[] {"+4930123", "Bob"});
      return c;
    }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  ActivityController<Emergency_Contacts> contacts;

  /**
   * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only what
   * is already due.
   */
  static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

  static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0); }

  static String toast() { return ShadowToast.getTextOfLatestToast(); }

  static void click(Activity a, int id) { a.findViewById(id).performClick(); }

  static void type(Activity a, String name, String number) {
    ((EditText) a.findViewById(NAME)).setText(name);
    ((EditText) a.findViewById(NUMBER)).setText(number);
  }

  static String text(View v, int name, int number) {
    return ((TextView) v.findViewById(name)).getText() + "/" + ((TextView) v.findViewById(number)).getText();
  }

  static String fields(Activity a) { return text(a.getWindow().getDecorView(), NAME, NUMBER); }

  /**
   * Visibility constants of two views, in that order, for comparing with lists such as VISIBLE,
   * GONE.
   */
  static List<Integer> shown(Activity a, int x, int y) {
    return asList(a.findViewById(x).getVisibility(), a.findViewById(y).getVisibility());
  }

  static byte[] png(int color) {
    // A 40x20 bitmap filled with one color, so photos of different colors give different bytes.
    var b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    var out = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  static String picked(int color) throws IOException {
    // Written to a temp file, so the picker answer is a file Uri that the content resolver can
    // open.
    var f = File.createTempFile("pick", ".png");
    Files.write(f.toPath(), png(color));
    return Uri.fromFile(f).toString();
  }

  /**
   * A new helper on each call; the tests rely on it opening the same database file that the app
   * writes.
   */
  static SQLiteDatabase db() { return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase(); }

  /** Stores contacts (name, number, ...), ids 1, 2, ..., with a blue photo. */
  static void seed(String... nameNumber) {
    // Steps by two over name and number pairs; an odd count throws on the missing number.
    for (int i = 0; i < nameNumber.length; i += 2) {
      db().execSQL("INSERT INTO AndroidJSonTable (imageuri,firstname,contact) VALUES(?,?,?)",
          new Object[] {Base64.encodeToString(png(BLUE), 0), nameNumber[i], nameNumber[i + 1]});
    }
  }

  static List<String> rows() {
    var r = new ArrayList<String>();
    // Ordered by id, so list comparisons follow insertion order.
    try (Cursor c = db().rawQuery("SELECT firstname, contact FROM AndroidJSonTable ORDER BY id", null)) {
      while (c.moveToNext()) r.add(c.getString(0) + "/" + c.getString(1));
    }
    return r;
  }

  /** Waits for Glide to replace the layout's placeholder (or nothing) with a loaded photo. */
  static void assertPhoto(View v) {
    var iv = (ImageView) v;
    // Glide decodes off the main thread, so this polls up to 300 times, parking 10 ms and idling
    // the looper each round, about 3 s of real time at most.
    for (int i = 0; i < 300 && !(iv.getDrawable() instanceof BitmapDrawable
        && shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.photo_placeholder); i++) {
      LockSupport.parkNanos(10_000_000);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotEquals(R.drawable.photo_placeholder, shadowOf(iv.getDrawable()).getCreatedFromResId());
  }

  static String photo(int id) {
    try (Cursor c = db().rawQuery("SELECT imageuri FROM AndroidJSonTable WHERE id = ?", new String[] {"" + id})) {
      // Returns null when no row has that id.
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  Emergency_Contacts open() {
    contacts = Robolectric.buildActivity(Emergency_Contacts.class).setup();
    idle(50);
    return contacts.get();
  }

  Emergency_Contacts back() {
    // Pausing and resuming the same activity is how the tests return to the list; they depend on
    // the list being reloaded on resume.
    contacts.pause().resume();
    idle(50);
    return contacts.get();
  }

  /**
   * getChildAt counts laid-out rows, so pos equals the list position only while every row is on
   * screen, as with these short lists.
   */
  static View row(Emergency_Contacts a, int pos) { return ((ListView) a.findViewById(LIST)).getChildAt(pos); }

  static String rowText(Emergency_Contacts a, int pos) { return text(row(a, pos), R.id.all_tv_first, R.id.all_tv_phone); }

  static int icon(Emergency_Contacts a, int pos) {
    return shadowOf(((ImageView) row(a, pos).findViewById(R.id.select_status)).getDrawable()).getCreatedFromResId();
  }

  static void choose(Emergency_Contacts a, int pos) { row(a, pos).findViewById(R.id.select_button).performClick(); idle(150); }

  /**
   * IDS defaults to -9, so a missing key differs from 0; the four values are compared as one list
   * for a single failure message.
   */
  static void assertChoice(String first, String phone, int ids, String refnKey, String refn) {
    assertEquals(asList(first, phone, ids, refn), asList(prefs().getString("my_first", null),
        prefs().getString("my_phone", null), prefs().getInt("IDS", -9), prefs().getString(refnKey, null)));
  }

  static Intent started(Activity a, Class<?> cls) {
    // Takes the next started activity from the queue, so each call consumes one intent.
    var i = shadowOf(a).getNextStartedActivity();
    assertEquals(cls.getName(), i.getComponent().getClassName());
    return i;
  }

  static void fromFabMenu(Emergency_Contacts a, int fab) {
    click(a, FAB_MENU);
    // 100 ms is when the menu's buttons become clickable, as fabMenuOpensAndClosesAfterDelay
    // checks.
    idle(100);
    click(a, fab);
    idle(250);
  }

  /** Answers the launched picker with data, or cancels it when null; returns the picker intent. */
  static Intent result(Activity a, String data) {
    var req = shadowOf(a).getNextStartedActivityForResult();
    // Clearing the queue keeps the picker intent from being read later as a started screen.
    shadowOf(a).clearNextStartedActivities();
    shadowOf(a).receiveResult(req.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
        data == null ? null : new Intent().setData(Uri.parse(data)));
    idle(50);
    return req.intent;
  }

  static Add_Emergency_Contact addScreen(Emergency_Contacts a) {
    return Robolectric.buildActivity(Add_Emergency_Contact.class, started(a, Add_Emergency_Contact.class)).setup().get();
  }

  static Edit_Emergency_Contact edit(Emergency_Contacts a, int pos) {
    row(a, pos).findViewById(R.id.edit_button).performClick();
    var i = started(a, Edit_Emergency_Contact.class);
    // Rows are 0-based and seeded ids start at 1, so row pos carries the id pos + 1.
    assertEquals(String.valueOf(pos + 1), i.getStringExtra("EditID"));
    var e = Robolectric.buildActivity(Edit_Emergency_Contact.class, i).setup().get();
    idle(50);
    return e;
  }

  static void menu(AppCompatActivity a, int id) {
    // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate, so items are picked by
    // id as the toolbar would pick them.
    var p = new PopupMenu(a, a.findViewById(android.R.id.content));
    a.onCreateOptionsMenu(p.getMenu());
    a.onOptionsItemSelected(Objects.requireNonNull(p.getMenu().findItem(id)));
  }

  static void answer(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    // idle(0) runs the work the dialog button posted without moving the clock.
    idle(0);
  }

  @Test
  public void listShowsStoredContactsOrEmptyState() {
    assertEquals(asList(VISIBLE, GONE), shown(open(), EMPTY, LIST));
    seed("Ann", "111", "Bob", "222");
    var a = back();
    assertEquals(asList(GONE, VISIBLE), shown(a, EMPTY, LIST));
    assertEquals(asList("Ann/111", "Bob/222"), asList(rowText(a, 0), rowText(a, 1)));
    // Only the second row's photo is checked; the seeded photo is the blue PNG.
    assertPhoto(row(a, 1).findViewById(R.id.user_photo));
  }

  @Test
  public void fabMenuOpensAndClosesAfterDelay() {
    var a = open();
    View pick = a.findViewById(FAB_PICK), add = a.findViewById(FAB_ADD);
    click(a, FAB_MENU);
    // At 99 ms the labels are still hidden; one more ms reaches the 100 ms delay.
    idle(99);
    assertEquals(asList(INVISIBLE, INVISIBLE), shown(a, LABEL_PICK, LABEL_ADD));
    idle(1);
    assertTrue(pick.isClickable() && add.isClickable());
    assertEquals(asList(VISIBLE, VISIBLE), shown(a, LABEL_PICK, LABEL_ADD));
    click(a, FAB_MENU);
    idle(100);
    assertFalse(pick.isClickable() || add.isClickable());
    assertEquals(asList(INVISIBLE, INVISIBLE), shown(a, LABEL_PICK, LABEL_ADD));
  }

  @Test
  public void addContactByHandWithPhoto() throws IOException {
    var a = open();
    fromFabMenu(a, FAB_ADD);
    var add = addScreen(a);
    click(add, IMAGE);
    var picker = result(add, picked(RED));
    // A photo pick is an ACTION_PICK for any image type.
    assertEquals(asList(Intent.ACTION_PICK, "image/*"), asList(picker.getAction(), picker.getType()));
    assertPhoto(add.findViewById(IMAGE));
    type(add, "Ann", "111");
    click(add, SAVE);
    assertEquals("Contact number has been added", toast());
    assertTrue(add.isFinishing());
    // The add screen stores the same Base64 text it holds, so the first row's photo equals
    // encodedImage.
    assertEquals(add.encodedImage, photo(1));
    a = back();
    assertEquals("Ann/111", rowText(a, 0));
    assertPhoto(row(a, 0).findViewById(R.id.user_photo));
  }

  @Test
  public void addRefusesBlankNameBeforeBlankNumber() {
    var a = open();
    fromFabMenu(a, FAB_ADD);
    var add = addScreen(a);
    // Whitespace counts as blank: the two-space name is refused before the empty number is
    // checked.
    type(add, "  ", "");
    click(add, SAVE);
    assertEquals("Please enter name", toast());
    type(add, "Ann", "  ");
    click(add, SAVE);
    assertEquals("Please enter emergency contact number", toast());
    assertFalse(add.isFinishing());
    assertTrue(rows().isEmpty());
  }

  @Test
  public void addSavesBeforeTheListEverOpened() {
    // The list never ran, yet the save succeeds and the row appears once the list opens.
    var add = Robolectric.buildActivity(Add_Emergency_Contact.class).setup().get();
    type(add, "Ann", "111");
    click(add, SAVE);
    assertTrue(add.isFinishing());
    assertEquals("Ann/111", rowText(open(), 0));
  }

  @Test
  public void addContactPickedFromPhone() {
    Robolectric.setupContentProvider(PhoneProvider.class, PHONE);
    var a = open();
    fromFabMenu(a, FAB_PICK);
    var picker = result(a, PICKED);
    assertEquals(asList(Intent.ACTION_PICK, Phone.CONTENT_TYPE), asList(picker.getAction(), picker.getType()));
    // The picked row reaches the add screen only through these two preference keys.
    assertEquals("Bob/+4930123", prefs().getString("con_name", null) + "/" + prefs().getString("contact", null));
    var add = addScreen(a);
    assertEquals("Bob", add.getSupportActionBar().getTitle());
    assertEquals("Bob/+4930123", fields(add));
    click(add, SAVE);
    assertTrue(add.isFinishing());
    assertEquals("Bob/+4930123", rowText(back(), 0));
  }

  @Test
  public void cancelledPicksChangeNothingAndHandAddStartsBlank() {
    Robolectric.setupContentProvider(PhoneProvider.class, PHONE);
    seed("Ann", "111");
    var a = open();
    fromFabMenu(a, FAB_PICK);
    // A first, accepted pick leaves "Bob" in the preferences; the add screen it started is then
    // cleared.
    result(a, PICKED);
    shadowOf(a).clearNextStartedActivities();
    fromFabMenu(a, FAB_PICK);
    result(a, null);
    // The cancelled pick starts nothing and leaves the earlier preferences as they were.
    assertNull(shadowOf(a).getNextStartedActivity());
    assertEquals("Bob", prefs().getString("con_name", null));
    fromFabMenu(a, FAB_ADD);
    var add = addScreen(a);
    assertEquals("Add Emergency Contact", add.getSupportActionBar().getTitle());
    // Opened by hand, the add screen has empty name and number fields; the "/" is only the joiner
    // added by text.
    assertEquals("/", fields(add));
    Object before = ((ImageView) add.findViewById(IMAGE)).getDrawable();
    click(add, IMAGE);
    result(add, null);
    assertSame(before, ((ImageView) add.findViewById(IMAGE)).getDrawable());
    var e = edit(a, 0);
    click(e, IMAGE);
    result(e, null);
    // With no edits and a cancelled photo pick, save shows no dialog and the screen stays open
    // even after 700 ms.
    click(e, SAVE);
    idle(700);
    assertFalse(e.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void chooseAndUnchooseEmergencyContact() {
    seed("Ann", "111");
    var a = open();
    assertEquals(NOT_CHOSEN, icon(a, 0));
    choose(a, 0);
    assertEquals("Contact number 111 (Ann) has been chosen as your emergency contact", toast());
    // Choosing writes the name, the phone, IDS 1 and a refn key named after the row id, here refn1
    // = "1".
    assertChoice("Ann", "111", 1, "refn1", "1");
    a = back();
    assertEquals(CHOSEN, icon(a, 0));
    choose(a, 0);
    assertEquals(NOT_CHOSEN, icon(a, 0));
    // Unchoosing empties the strings, sets IDS to 0 and stores "" under refn1 instead of removing
    // the key.
    assertChoice("", "", 0, "refn1", "");
  }

  @Test
  public void secondChoiceRefusedUntilFirstUnchosen() {
    seed("Ann", "111", "Bob", "222");
    var a = open();
    choose(a, 0);
    choose(a, 1);
    assertEquals("Please unselect the selected phone number first", toast());
    assertEquals(NOT_CHOSEN, icon(a, 1));
    // refn2 is still null: the refused choice wrote nothing.
    assertChoice("Ann", "111", 1, "refn2", null);
    choose(a, 0);
    choose(a, 1);
    // IDS is 1 for Bob too, so it marks that a choice exists rather than holding the row id.
    assertChoice("Bob", "222", 1, "refn2", "2");
    a = back();
    assertEquals(asList(NOT_CHOSEN, CHOSEN), asList(icon(a, 0), icon(a, 1)));
  }

  @Test
  public void editContactAndSave() {
    seed("Ann", "111");
    var e = edit(open(), 0);
    assertEquals("Ann", e.getSupportActionBar().getTitle());
    assertEquals("Ann/111", fields(e));
    assertEquals(photo(1), e.encodedImage);
    assertPhoto(e.findViewById(IMAGE));
    type(e, "Anna", "222");
    click(e, SAVE);
    var saving = ShadowDialog.getLatestDialog();
    assertTrue(saving.isShowing());
    // The saving dialog holds the finish for 700 ms: the screen is still open at 699 and finishing
    // at 700.
    idle(699);
    assertFalse(e.isFinishing());
    idle(1);
    assertTrue(e.isFinishing());
    assertEquals("Anna/222", rowText(back(), 0));
  }

  @Test
  public void editRefusesBlankFieldsButSavesPhotoAlone() throws IOException {
    seed("Ann", "111");
    var a = open();
    var e = edit(a, 0);
    // The edit screen's message asks for a first name, unlike the add screen's.
    type(e, " ", "");
    click(e, SAVE);
    assertEquals("Please enter first name", toast());
    type(e, "Ann", "");
    click(e, SAVE);
    assertEquals("Please enter emergency contact number", toast());
    idle(700);
    assertFalse(e.isFinishing());
    assertEquals(asList("Ann/111"), rows());
    e = edit(a, 0);
    click(e, IMAGE);
    String before = photo(1);
    // The picked red PNG replaces the blue seed photo in row 1 while the name and number stay the
    // same.
    result(e, picked(RED));
    click(e, SAVE);
    idle(700);
    assertTrue(e.isFinishing());
    assertNotEquals(before, photo(1));
    assertEquals(e.encodedImage, photo(1));
    assertEquals(asList("Ann/111"), rows());
  }

  @Test
  public void callAndSmsFromEditMenu() {
    seed("Ann", "4930123");
    var e = edit(open(), 0);
    menu(e, CALL);
    var loader = ShadowDialog.getLatestDialog();
    assertTrue(loader.isShowing());
    // Both actions wait 500 ms behind the loader dialog before starting their intent, so nothing
    // has started at 499.
    idle(499);
    assertNull(shadowOf(e).getNextStartedActivity());
    idle(1);
    assertFalse(loader.isShowing());
    var dial = shadowOf(e).getNextStartedActivity();
    assertEquals(asList(Intent.ACTION_DIAL, "tel:4930123"), asList(dial.getAction(), dial.getDataString()));
    menu(e, SMS);
    idle(500);
    var sms = shadowOf(e).getNextStartedActivity();
    assertEquals(asList(Intent.ACTION_SENDTO, "smsto:4930123"), asList(sms.getAction(), sms.getDataString()));
  }

  @Test
  public void deleteChosenContactFromEditMenu() {
    seed("Ann", "111");
    var a = open();
    choose(a, 0);
    var e = edit(a, 0);
    menu(e, DELETE);
    answer(BUTTON_POSITIVE);
    assertEquals("Contact deleted", toast());
    assertTrue(e.isFinishing());
    assertTrue(rows().isEmpty());
    // Deleting the chosen contact also clears the choice, as unchoosing does.
    assertChoice("", "", 0, "refn1", "");
    assertEquals(asList(VISIBLE, GONE), shown(back(), EMPTY, LIST));
  }

  @Test
  public void deletingAnotherContactKeepsChoiceAndNoKeepsRow() {
    seed("Ann", "111", "Bob", "222");
    var a = open();
    choose(a, 0);
    var e = edit(a, 1);
    menu(e, DELETE);
    // No closes the dialog without deleting; the choice of Ann survives deleting Bob.
    answer(BUTTON_NEGATIVE);
    assertEquals(2, rows().size());
    menu(e, DELETE);
    answer(BUTTON_POSITIVE);
    assertEquals(asList("Ann/111"), rows());
    assertChoice("Ann", "111", 1, "refn1", "1");
  }

  @Test
  public void deleteAllFromContactsMenu() {
    seed("Ann", "111", "Bob", "222");
    var a = open();
    choose(a, 1);
    menu(a, DELETE_ALL);
    answer(BUTTON_POSITIVE);
    // After confirming, the progress dialog shows before the rows go: there are still two at 100
    // ms and none 500 ms later.
    idle(100);
    var progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());
    assertEquals(2, rows().size());
    idle(500);
    assertFalse(progress.isShowing());
    assertTrue(rows().isEmpty());
    assertEquals(asList(VISIBLE, GONE), shown(a, EMPTY, LIST));
    // The chosen contact was row 2, so refn2 is the key that gets cleared.
    assertChoice("", "", 0, "refn2", "");
  }

  @Test
  public void deleteAllNeedsRowsAndConfirmation() {
    menu(open(), DELETE_ALL);
    // With an empty table, no confirmation dialog appears.
    assertNull(ShadowDialog.getLatestDialog());
    seed("Ann", "111");
    menu(back(), DELETE_ALL);
    answer(BUTTON_NEGATIVE);
    // After No, waiting past the delete delay still leaves the row.
    idle(600);
    assertEquals(asList("Ann/111"), rows());
  }
}
