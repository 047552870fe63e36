/*
 * Drives the launcher splash screen and the main screen under Robolectric, checking how the
 * emergency SMS is built, how a location fix is stored and shown, what each location settings
 * outcome does, how permission results are handled, the double-back exit and the options menu. The
 * tests and the activity share the application's "MySharedPref" preferences, so tests seed keys
 * such as my_phone, user_message and location before launching. Delays are checked by advancing
 * the paused main looper with idle, stopping one millisecond short of a posted delay to prove
 * nothing ran early. Tests that reach the real fused location client poll with await, because
 * those results arrive from another thread.
 */
package com.elvotor.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.widget.PopupMenu;

import app.contact.ui.LocationSettingsCallback;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the activities read; mode 0 is the private mode.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MySharedPref", 0);

    /**
     * Advances the main looper's clock by ms and runs whatever becomes due, so delayed posts fire
     * without real sleeping.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Creates, starts and resumes the activity, then discards the first started activity, so later
     * getNextStartedActivity calls see only what the test itself triggers.
     */
    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // the location permission request
        return main;
    }

    /** Real Play services Tasks complete on a background thread, then post to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, draining the main looper each round
        // so posted completions run; the final assert fails the test on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void back(MainActivity main) {
        // Goes through the dispatcher so registered back callbacks handle it as a real back press
        // would.
        main.getOnBackPressedDispatcher().onBackPressed();
    }

    private static String text(MainActivity main) {
        return main.locationText.getText().toString();
    }

    private static Location fix(double lat, double lng) {
        // Only latitude and longitude matter to these tests.
        Location loc = new Location("gps");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        return loc;
    }

    private Intent clickEmergency(MainActivity main) {
        main.findViewById(R.id.emergency_button).performClick();
        // The SMS is expected on a 100 ms delay: nothing has started after 99 ms, and it has after
        // one more; a null return means no activity was started at all.
        idle(99);
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(1);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void launcherSplashOpensMainAfterDelayAndFinishes() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash is expected to wait 1000 ms from creation; subtracting the time setup already
        // used lands the clock at 999 ms, one short of the deadline.
        idle(created + 999 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With no stored location the main screen shows the placeholder text.
        assertEquals("Location not known yet", text(main));
    }

    @Test
    public void emergencyButtonTextsChosenContactWithMessageAndLocation() {
        prefs.edit().putString("my_phone", "5551234").putString("my_first", "Ann")
                .putString("user_message", "Help me").putString("location", "1.5,2.5").commit();
        Intent sms = clickEmergency(launch());
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5551234", sms.getDataString());
        // The stored "1.5,2.5" becomes the q parameter of the map link, on a new line after the
        // message; the toast names my_first.
        assertEquals("Help me\nMy location: https://maps.google.com/?q=1.5,2.5", sms.getStringExtra("sms_body"));
        assertEquals("Sending emergency SMS to Ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noChosenContactShowsToastAndSendsNothing() {
        prefs.edit().putString("user_message", "Help me").putString("location", "1.5,2.5").commit();
        // Without my_phone no SMS activity starts; only the toast appears.
        assertNull(clickEmergency(launch()));
        assertEquals("Please choose an emergency contact first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCarriesTheMapLinkOnlyOnceAFixIsKnown() {
        prefs.edit().putString("my_phone", "5551234").putString("user_message", "Help me").commit();
        MainActivity main = launch();
        // With no fix and no stored location the body is the bare message.
        assertEquals("Help me", clickEmergency(main).getStringExtra("sms_body"));
        main.locationListener.onLocationChanged(fix(48.25, -3.5));
        assertEquals("Help me\nMy location: https://maps.google.com/?q=48.25,-3.5",
                clickEmergency(main).getStringExtra("sms_body"));
    }

    @Test
    public void locationFixIsSavedAndShown() {
        MainActivity main = launch();
        assertEquals("Location not known yet", text(main));
        main.locationListener.onLocationChanged(fix(12.5, -7.25));
        // A fix is written as "lat,lng", shown at once, and read back by a freshly launched
        // screen.
        assertEquals("12.5,-7.25", prefs.getString("location", null));
        assertEquals("Last location: 12.5,-7.25", text(main));
        assertEquals("Last location: 12.5,-7.25", text(launch()));
        main.locationListener.onLocationChanged(fix(4.0E-4, -7.5E-4));
        // Small magnitudes are expected without exponent notation: 4.0E-4 becomes 0.00040 and
        // -7.5E-4 becomes -0.00075.
        assertEquals("0.00040,-0.00075", prefs.getString("location", null));
    }

    @Test
    public void settingsDialogAnswerRestartsOrClearsUpdates() {
        MainActivity main = launch();
        main.requestingLocationUpdates = true;
        prefs.edit().putString("location", "1.0,2.0").commit();
        // Request code 1 is the settings-resolution result: cancel turns updates off and refreshes
        // the text from the stored location; OK turns them back on.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(main.requestingLocationUpdates);
        assertEquals("Last location: 1.0,2.0", text(main));
        main.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(main.requestingLocationUpdates);
    }

    @Test
    public void settingsOutcomesFollowTheirStatus() {
        MainActivity main = launch();
        List<Object[]> requests = new ArrayList<>();
        // The dynamic proxy records the argument array of every requestLocationUpdates call and
        // returns null for every method, so no real location work happens.
        main.fusedClient = (FusedLocationProviderClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (p, m, a) -> {
                    if (m.getName().equals("requestLocationUpdates")) requests.add(a);
                    return null;
                });
        LocationSettingsCallback callback = new LocationSettingsCallback(main);
        main.requestingLocationUpdates = true;
        prefs.edit().putString("location", "1.0,2.0").commit();
        // Success starts updates with the activity's own request and listener on the main looper,
        // and refreshes the text.
        callback.onSettingsSuccess(null);
        assertEquals(1, requests.size());
        assertArrayEquals(new Object[] {main.locationRequest, main.locationListener, Looper.getMainLooper()}, requests.get(0));
        assertEquals("Last location: 1.0,2.0", text(main));
        prefs.edit().putString("location", "2.0,3.0").commit();
        // A resolvable exception whose status carries no PendingIntent starts no resolution
        // request but still refreshes the text.
        callback.onSettingsFailure(new ResolvableApiException(new Status(6)));
        assertNull(shadowOf(main).getLastIntentSenderRequest());
        assertEquals("Last location: 2.0,3.0", text(main));
        PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent("fix.settings"), PendingIntent.FLAG_IMMUTABLE);
        prefs.edit().putString("location", "3.0,4.0").commit();
        // With a PendingIntent, its IntentSender is launched under request code 1, the code
        // onActivityResult handles, and updates stay requested.
        callback.onSettingsFailure(new ResolvableApiException(new Status(6, "msg", pi)));
        IntentSenderRequest req = shadowOf(main).getLastIntentSenderRequest();
        assertEquals(pi.getIntentSender(), req.intentSender);
        assertEquals(1, req.requestCode);
        assertTrue(main.requestingLocationUpdates);
        assertEquals("Last location: 3.0,4.0", text(main));
        prefs.edit().putString("location", "5.0,6.0").commit();
        // A non-resolvable ApiException gives a toast, turns updates off and refreshes the text;
        // the count staying at one shows no failure path requested updates.
        callback.onSettingsFailure(new ApiException(new Status(8502)));
        assertEquals("Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(main.requestingLocationUpdates);
        assertEquals("Last location: 5.0,6.0", text(main));
        assertEquals(1, requests.size());
    }

    @Test
    public void grantedPermissionStartsUpdatesAndTheLibraryFailureJustRefreshes() throws Exception {
        MainActivity main = launch();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // An empty result array and a denial both leave updates off.
        main.onRequestPermissionsResult(1, perms, new int[0]);
        main.onRequestPermissionsResult(1, perms, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(main.requestingLocationUpdates);
        shadowOf(app).grantPermissions(perms);
        // Preset so the refreshed text has a known value; no toast and no resolution request are
        // expected, so the outcome reached here only refreshes the text.
        main.currentLocation = fix(7.5, 8.5);
        main.onRequestPermissionsResult(1, perms, new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> text(main).equals("Last location: 7.5,8.5"));
        assertTrue(main.requestingLocationUpdates);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getLastIntentSenderRequest());
    }

    @Test
    public void doubleBackStopsUpdatesAndExits() throws Exception {
        MainActivity main = launch();
        main.requestingLocationUpdates = true;
        back(main);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press within the window finishes without another toast; stopping updates
        // completes asynchronously, hence await.
        back(main);
        assertTrue(main.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        await(() -> !main.requestingLocationUpdates);
    }

    @Test
    public void backAfterMoreThanTwoSecondsWarnsAgainAndRestartsTheWindow() throws Exception {
        MainActivity main = launch();
        back(main);
        // Sleeps for real 2.1 s, past the two-second window, so the next press acts as a first
        // press again: a second toast and no finish; a third press then exits.
        Thread.sleep(2100);
        back(main);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuOpensEachScreen() {
        MainActivity main = launch();
        // The PopupMenu supplies a real Menu to inflate into; each item must be consumed and open
        // the screen at the same index.
        Menu menu = new PopupMenu(main, main.locationText).getMenu();
        main.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        int[] ids = {R.id.open_contacts, R.id.open_profile, R.id.open_about};
        Class<?>[] screens = {Emergency_Contacts.class, MyProfile.class, About.class};
        for (int i = 0; i < 3; i++) {
            assertTrue(main.onOptionsItemSelected(menu.findItem(ids[i])));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
