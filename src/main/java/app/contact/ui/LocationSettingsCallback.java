package app.contact.ui;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.elvotor.contact.MainActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

// Handles the result of the location settings check of MainActivity.
public final class LocationSettingsCallback implements OnCompleteListener {

	public final MainActivity activity;

	public LocationSettingsCallback(MainActivity activity) {
		this.activity = activity;
	}

	// Marks location updates as no longer requested.
	@Override
	public void onComplete(Task result) {
		// This only clears requestingLocationUpdates and starts nothing else.
		activity.requestingLocationUpdates = false;
	}

	// All location settings are satisfied: register the listener for location updates.
	public void onSettingsSuccess(Object locationSettingsResult) {
		Log.i("MainActivity", "All location settings are satisfied.");
		FusedLocationProviderClient client = activity.fusedClient;
		LocationRequest request = activity.locationRequest;
		LocationUpdateListener listener = activity.locationListener;
		// Updates are registered on the calling thread's looper, so the listener is called on that
		// thread.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.myLooper();
			Objects.requireNonNull(looper, "invalid null looper");
		}
		String listenerType = LocationUpdateListener.class.getSimpleName();
		client.requestLocationUpdates(request, listener, looper);
		// Registration is queued as a message on the manager's handler and completes later.
		// saveLocationAndRefresh below does not wait for it.
		// Save the location again and refresh.
		activity.saveLocationAndRefresh();
	}
	/* Location settings are not satisfied. When this can be resolved, the user is shown
	 * the resolution dialog; otherwise the settings have to be fixed in Settings.
	 */  
	public void onSettingsFailure(Exception e) 
	{
		// e is assumed to be an ApiException. Any other exception type throws ClassCastException here.
		final int statusCode = ((ApiException) e).getStatusCode();
		switch (statusCode) {
         // Resolution required.
		 case 6:
			 try {	
			 			Log.i("MainActivity", "Location settings are not satisfied. Attempting to upgrade " 
			        		 	 		+"location settings ");  
			 			 // Show the dialog; the result comes back in onActivityResult().
			 	     		ResolvableApiException resolvable = (ResolvableApiException) e;
			                 // With no PendingIntent, no dialog is shown and the code falls
			                 // through to the refresh.
			                 PendingIntent pendingIntent = resolvable.getResolution();
			                 if(pendingIntent != null)
			                 {
			                       // Request code 1 identifies this result when it returns to the
			                       // activity.
			                       activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
			                                 1, null, 0, 0, 0);		            
			                 }			
		          } catch (IntentSender.SendIntentException sendEx) {
					Log.i("MainActivity", "PendingIntent unable to execute request.");
			  } break;
			  // Settings change unavailable.
			  case 8502:
				  String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings."; 
				  Log.e("MainActivity", errorMessage);
				  Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
			      activity.requestingLocationUpdates = false;
				  break;
		} 
		// This runs for every status code, including codes that match no case.
		activity.saveLocationAndRefresh();
	}
}
