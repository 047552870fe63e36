/*
 * Exercises the profile screen: saving five text fields after a progress dialog delay, refusing
 * blank fields with per-field toasts, picking and scaling a photo, and resetting through a
 * confirmation dialog. The screen and the tests share the MySharedPref preferences, where each
 * field is stored under its KEYS entry next to imageEncoded, a Base64 photo, and the boolean
 * profile flag. KEYS, VALUES and the views from fields line up by index, which fill, storeProfile
 * and assertStored rely on. Saves are triggered by clicking the save button and advancing the main
 * looper.
 */
package com.elvotor.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.appcompat.app.AlertDialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    private static final String[] KEYS = {"firstname", "lastname", "btype", "allergies", "concerns"};
    private static final String[] VALUES = {"Ann", "Lee", "O+", "Nuts", "Asthma"};

    private static MyProfile open() {
        return Robolectric.buildActivity(MyProfile.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static EditText[] fields(MyProfile p) {
        // Order matches KEYS; fill writes from the first field onward and leaves later fields
        // untouched when fewer values are given.
        return new EditText[]{p.findViewById(R.id.first_name), p.findViewById(R.id.last_name),
                p.findViewById(R.id.blood_type), p.findViewById(R.id.allergies), p.findViewById(R.id.concerns)};
    }

    private static void fill(MyProfile p, String... values) {
        for (int i = 0; i < values.length; i++) fields(p)[i].setText(values[i]);
    }

    private static void save(MyProfile p) {
        p.findViewById(R.id.save_profile).performClick();
        // idle(0) runs only work already due, so the delayed save stays pending for the test to
        // time.
        idle(0);
    }

    private static String encodedPhoto() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40×40 PNG in Base64 with default flags gives a non-empty stored photo.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), 0);
    }

    private static void storeProfile(String photo) {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < KEYS.length; i++) e.putString(KEYS[i], VALUES[i]);
        // apply is enough here, since preferences read in the same process see the change at once.
        e.putString("imageEncoded", photo).putBoolean("profile", true).apply();
    }

    private static void assertStored(String... values) {
        for (int i = 0; i < KEYS.length; i++) assertEquals(KEYS[i], values[i], prefs().getString(KEYS[i], null));
    }

    @Test
    public void filledProfileIsSavedAfterDelayAndShownAgain() {
        MyProfile p = open();
        fill(p, " Ann ", "Lee", "O+", "Nuts", "Asthma ");
        // " Ann " and "Asthma " are expected stored trimmed.
        save(p);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The save is expected between 650 and 750 ms: before, nothing is written and the screen
        // stays open; after, the dialog is closed, the values and an empty photo are stored and
        // the screen finishes with the exit animation.
        idle(650);
        assertFalse(p.isFinishing());
        assertFalse(prefs().contains("firstname"));
        idle(100);
        assertFalse(progress.isShowing());
        assertTrue(p.isFinishing());
        assertEquals(R.anim.screen_exit, shadowOf(p).getPendingTransitionExitAnimationResourceId());
        assertStored(VALUES);
        assertEquals("", prefs().getString("imageEncoded", null));
        assertTrue(prefs().getBoolean("profile", false));
        // A new screen loads the stored values back into its fields.
        EditText[] shown = fields(open());
        for (int i = 0; i < VALUES.length; i++) assertEquals(VALUES[i], shown[i].getText().toString());
    }

    // Unedited profile is not saved again; blanks (whitespace too) are refused in order and mark it incomplete.
    @Test
    public void blankFieldsAreRefusedInOrder() {
        storeProfile("");
        MyProfile p = open();
        save(p);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("profile", false));
        fill(p, " ", "", "", "", "");
        String[] toasts = {"Please complete all required fields", "Last Name is required", "Blood type is required",
                "Please enter an allergy", "Please enter your medical concern"};
        for (int i = 0; i < toasts.length; i++) {
            // Each round fills the previous blank field, so the next one's toast appears; the
            // all-blank first round gives the generic message, and every refusal clears the
            // profile flag.
            if (i > 0) fields(p)[i - 1].setText(VALUES[i - 1]);
            save(p);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(prefs().getBoolean("profile", true));
        }
        // Only a whitespace first name is left, which gives its own message; nothing was saved, so
        // the earlier values remain.
        fill(p, "  ", "Lee", "O+", "Nuts", "Asthma");
        save(p);
        assertEquals("First Name is required", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertStored(VALUES);
    }

    // A cancelled or empty pick changes nothing; a picked photo is stored 300 px wide.
    @Test
    public void pickedPhotoIsSaved() throws Exception {
        storeProfile("");
        MyProfile p = open();
        // A cancel and an OK without data both return through the pick request; the later save
        // shows no dialog, so neither counts as an edit.
        for (int code : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            p.profileImage.performClick();
            shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, code, null);
        }
        save(p);
        assertNull(ShadowDialog.getLatestDialog());
        p.profileImage.performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 600×400 source scaled to 300 wide keeps its 3:2 ratio, giving a height of 200.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        save(p);
        idle(700);
        assertTrue(p.isFinishing());
        byte[] bytes = Base64.decode(prefs().getString("imageEncoded", ""), 0);
        Bitmap stored = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(300, stored.getWidth());
        assertEquals(200, stored.getHeight());
    }

    // "No" keeps the profile; "Yes" clears it, and a later save does not bring the old photo back.
    @Test
    public void resetClearsProfileOnlyAfterYes() {
        storeProfile(encodedPhoto());
        MyProfile p = open();
        Menu menu = new PopupMenu(p, p.profileImage).getMenu();
        p.onCreateOptionsMenu(menu);
        // Negative first, then positive on a fresh dialog; either button must dismiss it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(p.onOptionsItemSelected(menu.findItem(R.id.reset)));
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getButton(button).performClick();
            idle(0);
            assertFalse(d.isShowing());
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertEquals("Ann", fields(p)[0].getText().toString());
                assertStored(VALUES);
                assertTrue(prefs().getBoolean("profile", false));
            }
        }
        for (EditText f : fields(p)) assertEquals("", f.getText().toString());
        assertStored("", "", "", "", "");
        assertEquals("", prefs().getString("imageEncoded", null));
        assertFalse(prefs().getBoolean("profile", true));
        fill(p, "Bo", "Li", "A", "None", "None");
        save(p);
        // 700 ms covers the save delay.
        idle(700);
        assertTrue(prefs().getBoolean("profile", false));
        assertEquals("", prefs().getString("imageEncoded", null));
    }
}
