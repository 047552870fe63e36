package app.contact.ui;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.elvotor.contact.MainActivity;
import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.atomic.AtomicInteger;

// Handles the result of the location settings check of MainActivity.
public final class LocationSettingsCallback implements g1.b {

	public final MainActivity activity;

	public LocationSettingsCallback(MainActivity activity) {
		this.activity = activity;
	}

	// Marks location updates as no longer requested.
	@Override
	public void g(g1.h_2 result) {
		// This only clears requestingLocationUpdates and starts nothing else.
		MainActivity t = activity;
		t.requestingLocationUpdates = false;
	}

	// All location settings are satisfied: register the listener for location updates.
	public void onSettingsSuccess(Object locationSettingsResult) {
		MainActivity t = activity;
		Log.i("MainActivity", "All location settings are satisfied.");
		b1.a_2 client = t.fusedClient;
		LocationRequest request = t.locationRequest;
		LocationUpdateListener listener = t.locationListener;
		// Updates are registered on the calling thread's looper, so the listener is called on that
		// thread.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.myLooper();
			R0.v_2.e(looper, "invalid null looper");
		}
		String listenerType = LocationUpdateListener.class.getSimpleName();
		R0.v_2.e(listener, "Listener must not be null");
		Q0.i_2 listenerHolder = new Q0.i_2(looper, listener, listenerType);
		com.bumptech.glide.manager.r_2 updateCall = new com.bumptech.glide.manager.r_2(client, listenerHolder);
		B.j_2 requestCall = new B.j_2(updateCall, 20, request);
		Q0.k_2 registration = new Q0.k_2();
		registration.a = requestCall;
		registration.b = updateCall;
		registration.c = listenerHolder;
		registration.d = 2436;
		Q0.g_2 listenerKey = (Q0.g_2) listenerHolder.c;
		R0.v_2.e(listenerKey, "Key must not be null");
		Q0.i_2 registeredHolder = registration.c;
		int methodKey = registration.d;
		B.j_2 register = new B.j_2(registration, registeredHolder, methodKey);
		C.h_2 unregister = new C.h_2(registration, listenerKey);
		// The registration is fully built and its listener key checked before anything is sent.
		R0.v_2.e((Q0.g_2) registeredHolder.c, "Listener has already been released.");
		Q0.d_2 apiManager = client.h;
		g1.d_2 taskSource = new g1.d_2();
		apiManager.f(taskSource, methodKey, client);
		Q0.B_2 registerTask = new Q0.B_2(new Q0.y_2(register, unregister), taskSource);
		AtomicInteger counter = apiManager.i;
		Q0.x_2 message = new Q0.x_2(registerTask, counter.get(), client);
		Handler handler = apiManager.n;
		// Registration is queued as a message on the manager's handler and completes later.
		// saveLocationAndRefresh below does not wait for it.
		handler.sendMessage(handler.obtainMessage(8, message));
		// Save the location again and refresh.
		t.saveLocationAndRefresh();
	}
	/* Location settings are not satisfied. When this can be resolved, the user is shown
	 * the resolution dialog; otherwise the settings have to be fixed in Settings.
	 */  
	public void onSettingsFailure(Exception e) 
	{
		MainActivity t = activity;
		// e is assumed to be a P0.d_2. Any other exception type throws ClassCastException here.
		final int statusCode = ((P0.d_2) e).a.a;
		switch (statusCode) {
         // Resolution required.
		 case 6:
			 try {	
			 			Log.i("MainActivity", "Location settings are not satisfied. Attempting to upgrade " 
			        		 	 		+"location settings ");  
			 			 // Show the dialog; the result comes back in onActivityResult().
			 	     		P0.j_2 resolvable = (P0.j_2) e;
			                 // With no PendingIntent, no dialog is shown and the code falls
			                 // through to the refresh.
			                 PendingIntent pendingIntent = resolvable.a.c;
			                 if(pendingIntent != null)
			                 {
					    		 		R0.v_2.d(pendingIntent);
			                       // Request code 1 identifies this result when it returns to the
			                       // activity.
			                       t.startIntentSenderForResult(pendingIntent.getIntentSender(),
			                                 1, null, 0, 0, 0);		            
			                 }			
		          } catch (IntentSender.SendIntentException sendEx) {
					Log.i("MainActivity", "PendingIntent unable to execute request.");
			  } break;
			  // Settings change unavailable.
			  case 8502:
				  String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings."; 
				  Log.e("MainActivity", errorMessage);
				  Toast.makeText(t, errorMessage, Toast.LENGTH_LONG).show();
			      t.requestingLocationUpdates = false;
				  break;
		} 
		// This runs for every status code, including codes that match no case.
		t.saveLocationAndRefresh();
	}
}
