package app.contact.ui;

import android.location.Location;

import com.elvotor.contact.MainActivity;
import com.google.android.gms.location.LocationListener;

// Receives the location updates of MainActivity and hands each fix to it to save and show.
public final class LocationUpdateListener implements LocationListener {

	public final MainActivity activity;

	public LocationUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.currentLocation = location;
		activity.saveLocationAndRefresh();
	}
}
