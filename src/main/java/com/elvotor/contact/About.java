/*
 * Shows an about screen built from a preference resource. onCreate sets the layout and turns on
 * the action bar's up arrow. On first creation only, it places AboutFragment in the container, and
 * it registers a back-press callback. The fragment inflates the preference hierarchy, optionally
 * narrows it to a nested screen, writes the installed version into the "version" summary, and
 * attaches a PreferenceClickHandler to each of three keyed preferences. Selecting the checked menu
 * item overrides the transition animation and closes the activity.
 */
package com.elvotor.contact;

import app.contact.ui.PreferenceClickHandler;
import app.contact.ui.BackPressHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.Objects;

public class About extends AppCompatActivity {
    public static String messageLength = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427356);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a theme without an action bar fail here with a
        // NullPointerException, not at the setter calls below.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // On recreation the fragment manager restores the existing fragment, so the transaction
        // runs only on a fresh start and does not swap in a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(2131231184, new AboutFragment()).commit();
        }
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 0));
    }

    public static class AboutFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            int versionCode;
            PreferenceManager manager = getPreferenceManager();
            if (manager != null) {
                Context context = requireContext();
                PreferenceGroup group;
                // A null root makes the preference manager inflate a new hierarchy from the
                // resource instead of merging into an existing one.
                group = manager.inflateFromResource(context, 2131951619, null);
                PreferenceScreen preferenceScreen = (PreferenceScreen) group;
                // A non-null rootKey narrows the screen to a nested PreferenceScreen. A missing
                // key returns null, which fails instanceof, so it throws just like a key that
                // names a plain preference.
                if (rootKey != null) {
                    Preference found = preferenceScreen.findPreference(rootKey);
                    if (found instanceof PreferenceScreen) {
                        preferenceScreen = (PreferenceScreen) found;
                    } else {
                        throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                    }
                }
                PreferenceScreen targetScreen = preferenceScreen;
                PreferenceGroup currentScreen = getPreferenceScreen();
                // The screen is set only when it differs, which skips rebinding an identical
                // hierarchy.
                if (targetScreen != currentScreen) {
                    setPreferenceScreen(targetScreen);
                }
                // Show the installed version as "v<name> (<code>)"
                StringBuilder sb = new StringBuilder();
                sb.append("v");
                // If the package lookup fails, versionName stays null and versionCode becomes 0,
                // so the summary reads "vnull (0)". A name of 1.2 with code 5 gives "v1.2 (5)".
                String versionName = null;
                try {
                    PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionCode = 0;
                }
                sb.append(String.format("%s (%d)", versionName, Integer.valueOf(versionCode)));
                String versionText = sb.toString();
                PreferenceManager versionManager = getPreferenceManager();
                Preference versionPref = (versionManager == null || versionManager.getPreferenceScreen() == null) ? null : versionManager.getPreferenceScreen().findPreference("version");
                if (versionPref != null) {
                    versionPref.setSummary(versionText);
                }
                PreferenceGroup settingGroup = getPreferenceScreen();
                // Each of the three listeners gets this fragment and a distinct integer (0, 1, 2).
                // A key absent from the screen leaves that preference without a listener and
                // raises no error.
                Preference settingPref = settingGroup == null ? null : settingGroup.findPreference("setting");
                if (settingPref != null) {
                    settingPref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 0));
                }
                PreferenceGroup locationGroup = getPreferenceScreen();
                Preference locationPref = locationGroup == null ? null : locationGroup.findPreference("location");
                if (locationPref != null) {
                    locationPref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));
                }
                PreferenceGroup messageGroup = getPreferenceScreen();
                Preference messagePref = messageGroup == null ? null : messageGroup.findPreference("message");
                if (messagePref != null) {
                    messagePref.setOnPreferenceClickListener(new PreferenceClickHandler(this, 2));
                }
            } else {
                // Reached only when getPreferenceManager returned null, before any inflation.
                throw new RuntimeException("This should be called after super.onCreate.");
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item id is passed to the superclass. The matched id consumes the event by
        // returning true after finishing.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
        finish();
        return true;
    }
}
