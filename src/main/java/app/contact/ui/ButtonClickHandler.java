/*
 * Handles clicks for two buttons, and its owner, data and callback slots hold different types for
 * each kind. Kind 0 is the save button of the About message dialog: owner is the fragment, data is
 * the EditText and callback is the AlertDialog, and it stores the message in shared preferences
 * and closes the dialog. Any other kind treats owner as MainActivity, data as SharedPreferences
 * and callback as an ImageButton, and passes them to an ActionRunnable posted 100 ms later.
 */
package app.contact.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elvotor.contact.About;
import com.elvotor.contact.MainActivity;

public final class ButtonClickHandler implements View.OnClickListener {
    public final KeyEvent.Callback callback;
    public final Object owner;
    public final Object data;
    public final int kind;

    public ButtonClickHandler(Object owner, Object data, KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        KeyEvent.Callback appDialog = callback;
        Object arg0 = data;
        Object obj = owner;
        switch (kind) {
            case 0:
                About.AboutFragment fragment = (About.AboutFragment) obj;
                EditText messageEditText = (EditText) arg0;
                String messageText = messageEditText.getText().toString().trim();
                // A trimmed length of 200 or more is refused and the dialog stays open; a length
                // of 199 passes.
                if (messageText.length() >= 200) {
                    Toast.makeText(fragment.requireActivity(), "Character too long !", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor pref = fragment.requireActivity().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
                    pref.putString("user_message", ((EditText) arg0).getText().toString());
                    // About.messageLength is saved next to the text as its character count.
                    pref.putString("user_message_length", About.messageLength);
                    pref.apply();
                    ((AlertDialog) appDialog).cancel();
                }
                break;
            default:
                MainActivity main = (MainActivity) obj;
                new Handler().postDelayed(new ActionRunnable(main, (SharedPreferences) arg0, (ImageButton) appDialog, 0), 100);
                break;
        }
    }
}
