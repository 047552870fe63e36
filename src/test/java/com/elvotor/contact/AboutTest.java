/*
 * Robolectric tests of the About screen, driven through its preference fragment. They cover the
 * version summary, the two settings shortcuts, the personal message dialog with its counter and
 * length limit, and leaving by Up or Back. Each test seeds and reads the same "MySharedPref" file
 * that the app uses, so stored values set the dialog's starting state.
 */
package com.elvotor.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private About about;

    /**
     * setup runs the full create, start and resume cycle, so the fragment in R.id.settings is
     * attached before it is looked up.
     */
    private About.AboutFragment launch() {
        about = Robolectric.buildActivity(About.class).setup().get();
        return (About.AboutFragment) about.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0);
    }

    private AlertDialog openMessage() {
        launch().findPreference("message").performClick();
        // The preference click shows the dialog, and ShadowDialog returns the last dialog shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void save(AlertDialog d) {
        d.findViewById(R.id.save_message).performClick();
        // Idling the main looper runs whatever the save click posted, so the preferences and the
        // dialog state are final before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionShowsNameAndCode() {
        assertEquals("v1.0 (1)", launch().findPreference("version").getSummary().toString());
    }

    @Test
    public void settingOpensAppDetails() {
        launch().findPreference("setting").performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals(Uri.parse("package:com.elvotor.contact"), next.getData());
    }

    @Test
    public void locationOpensLocationSettings() {
        launch().findPreference("location").performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void messageDialogCountsSavesShortAndRefusesLong() {
        prefs().edit().putString("user_message", "hi").putString("user_message_length", "0").apply();
        AlertDialog d = openMessage();
        EditText msg = d.findViewById(R.id.my_personal_message);
        TextView count = d.findViewById(R.id.character_no);
        assertEquals("hi", msg.getText().toString());
        // The counter stays empty although "hi" is shown, so it only moves on edits made after the
        // dialog opens.
        assertEquals("", count.getText().toString());
        msg.setText("x".repeat(200));
        assertEquals("200", count.getText().toString());
        save(d);
        // 200 characters are over the limit: the save is refused with a toast and the dialog stays
        // open.
        assertEquals("Character too long !", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("hi", prefs().getString("user_message", ""));
        msg.setText("Help me");
        assertEquals("7", count.getText().toString());
        save(d);
        assertFalse(d.isShowing());
        assertEquals("Help me", prefs().getString("user_message", ""));
        // The length is stored as text, matching the counter's string.
        assertEquals("7", prefs().getString("user_message_length", ""));
    }

    // Saving without typing keeps the stored count, not a length typed in an earlier dialog.
    @Test
    public void untypedSaveKeepsStoredLength() {
        prefs().edit().putString("user_message", "hi").putString("user_message_length", "2").apply();
        // Simulates a count left over in CharCountWatcher's static field.
        About.messageLength = "200";
        save(openMessage());
        assertEquals("2", prefs().getString("user_message_length", ""));
    }

    // The limit is on the trimmed text: 199 characters with spaces around them are kept.
    @Test
    public void limitIsOnTrimmedText() {
        AlertDialog d = openMessage();
        ((EditText) d.findViewById(R.id.my_personal_message)).setText("  " + "y".repeat(199) + "  ");
        save(d);
        // No toast at all, not even the too-long one, since the 199 trimmed characters are under
        // the limit.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("y".repeat(199), prefs().getString("user_message", "").trim());
    }

    @Test
    public void upAndBackLeaveWithExitTransition() {
        launch();
        assertTrue(about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(about.isFinishing());
        assertEquals(R.anim.screen_exit, shadowOf(about).getPendingTransitionExitAnimationResourceId());
        launch();
        // Back goes through BackPressHandler kind 0, which sets the same exit animation before
        // finish.
        about.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(about.isFinishing());
        assertEquals(R.anim.screen_exit, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }
}
