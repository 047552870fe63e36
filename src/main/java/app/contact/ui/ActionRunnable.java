package app.contact.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.Toast;

import com.elvotor.contact.MainActivity;

/**
 * Kind 0, the emergency button of MainActivity: opens an SMS to the chosen emergency contact with
 * the personal message and the last saved location.
 */
public final class ActionRunnable implements Runnable {
    public final MainActivity main;
    public final SharedPreferences prefs;
    public final ImageButton button;
    public final int kind;

    public ActionRunnable(MainActivity main, SharedPreferences prefs, ImageButton button, int kind) {
        this.main = main;
        this.prefs = prefs;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String phone = prefs.getString("my_phone", "");
        // Nothing is sent until a contact is chosen on the contacts screen.
        if (phone.isEmpty()) {
            Toast.makeText(main, "Please choose an emergency contact first", Toast.LENGTH_SHORT).show();
            return;
        }
        String location = prefs.getString("location", "");
        String message = prefs.getString("user_message", "");
        if (!location.isEmpty()) {
            message = message + "\nMy location: https://maps.google.com/?q=" + location;
        }
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        smsIntent.putExtra("sms_body", message);
        Toast.makeText(main, "Sending emergency SMS to " + prefs.getString("my_first", ""), Toast.LENGTH_SHORT).show();
        main.startActivity(smsIntent);
    }
}
