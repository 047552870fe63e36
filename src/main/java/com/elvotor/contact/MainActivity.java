/*
 * Shows the saved location, wires the emergency button and back handling, then keeps the location
 * fresh through Play services. The order is permission, then a settings check, then updates whose
 * fixes come back through LocationUpdateListener into saveLocationAndRefresh. "MySharedPref" is
 * the shared store: the newest fix is written there as text and read back for the label, and the
 * same file goes to the button's handler. Public fields hold state that helper classes read and
 * write, such as the back-press time and its toast.
 */
package com.elvotor.contact;

import app.contact.ui.BackPressHandler;
import app.contact.ui.ButtonClickHandler;
import app.contact.ui.LocationSettingsCallback;
import app.contact.ui.LocationUpdateListener;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

import java.math.BigDecimal;

/** The main screen: the emergency SMS button and the last known location. */
public class MainActivity extends AppCompatActivity {
    /**
     * Time in ms of the last back press that showed the exit toast; it is 0 until then, so the
     * first press never exits.
     */
    public long lastBackPressTime;
    public Toast toast;
    public boolean requestingLocationUpdates = false;
    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    public LocationUpdateListener locationListener;
    /**
     * Newest fix, set by LocationUpdateListener; null until the first one arrives, and while null
     * nothing new is saved.
     */
    public Location currentLocation;
    public TextView locationText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.locationText = (TextView) findViewById(R.id.location_text);
        ImageButton emergencyButton = (ImageButton) findViewById(R.id.emergency_button);
        emergencyButton.setOnClickListener(new ButtonClickHandler(this, getSharedPreferences("MySharedPref", 0), emergencyButton, 1));
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 1));
        this.fusedClient = LocationServices.getFusedLocationProviderClient(this);
        // High accuracy with a 10000 ms interval, so about one fix every 10 s while updates run.
        this.locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build();
        this.locationListener = new LocationUpdateListener(this);
        // Runs before any fix arrives, so the label shows the location saved in an earlier
        // session, or the unknown text.
        saveLocationAndRefresh();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            // Request code 1; the answer comes back in onRequestPermissionsResult, and a refusal
            // leaves updates off.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, decides; the empty array of a cancelled request
        // starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    // Checks the location settings; LocationSettingsCallback then requests the updates or handles the failure.
    public final void startLocationUpdates() {
        this.requestingLocationUpdates = true;
        LocationSettingsCallback callback = new LocationSettingsCallback(this);
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(this.locationRequest).build())
                .addOnSuccessListener(this, callback::onSettingsSuccess)
                .addOnFailureListener(this, callback::onSettingsFailure);
    }

    public final void stopLocationUpdates() {
        this.fusedClient.removeLocationUpdates(this.locationListener).addOnCompleteListener(this, new LocationSettingsCallback(this));
    }

    // Answer of the location settings dialog that LocationSettingsCallback shows under request code 1.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Permission answers share request code 1 but arrive in onRequestPermissionsResult, never
        // here; other codes go to the superclass.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            startLocationUpdates();
        } else {
            // After a refused dialog the flag drops, and the label still shows the last saved
            // location.
            this.requestingLocationUpdates = false;
            saveLocationAndRefresh();
        }
    }

    // Keeps the newest fix as "latitude,longitude" in plain decimal notation and shows the last saved one.
    public final void saveLocationAndRefresh() {
        SharedPreferences prefs = getSharedPreferences("MySharedPref", 0);
        if (this.currentLocation != null) {
            // toPlainString avoids exponent notation: a latitude of 0.00001, which Double prints
            // as 1.0E-5, is stored as "0.000010", and 52.52 with 13.405 gives "52.52,13.405".
            prefs.edit().putString("location", BigDecimal.valueOf(this.currentLocation.getLatitude()).toPlainString() + ","
                    + BigDecimal.valueOf(this.currentLocation.getLongitude()).toPlainString()).apply();
        }
        String location = prefs.getString("location", "");
        this.locationText.setText(location.isEmpty() ? getString(R.string.location_unknown) : getString(R.string.location_known, location));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.open_contacts) {
            startActivity(new Intent(this, Emergency_Contacts.class));
        } else if (itemId == R.id.open_profile) {
            startActivity(new Intent(this, MyProfile.class));
        } else if (itemId == R.id.open_about) {
            startActivity(new Intent(this, About.class));
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }
}
