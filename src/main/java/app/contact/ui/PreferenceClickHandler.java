/*
 * Handles three preference rows of the About settings fragment, chosen by kind. Kind 0 opens this
 * app's system details page and kind 1 opens location settings. Any other kind builds a
 * personal-message dialog, fills it from shared preferences and sizes it to 90% of the visible
 * screen width. The dialog's save button gets a ButtonClickHandler of kind 0, which writes the
 * message back and closes the dialog. Every click returns true, which marks it as handled.
 */
package app.contact.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.elvotor.contact.About;
import com.elvotor.contact.CharCountWatcher;
import com.elvotor.contact.R;

import java.util.Objects;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    public final About.AboutFragment aboutFragment;
    public final int kind;

    public PreferenceClickHandler(About.AboutFragment aboutFragment, int kind) {
        this.kind = kind;
        this.aboutFragment = aboutFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        About.AboutFragment aboutFragment = this.aboutFragment;
        switch (kind) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + aboutFragment.requireActivity().getPackageName());
                intent.setData(uri);
                // NEW_TASK lets the settings page open in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aboutFragment.startActivity(intent);
                break;
            case 1:
                aboutFragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            default:
                final LayoutInflater inflater = LayoutInflater.from(aboutFragment.requireActivity());
                View dialogView = inflater.inflate(2131427365, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(aboutFragment.requireActivity());
                builder.setView(dialogView);
                final EditText messageInput = dialogView.findViewById(R.id.my_personal_message);
                final Button saveButton = dialogView.findViewById(R.id.save_message);
                final SharedPreferences pref = aboutFragment.requireActivity().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
                // Both keys default to "", so the first opening shows an empty field and an empty
                // count.
                String val = pref.getString("user_message", "");
                String lengthVal = pref.getString("user_message_length", "");
                // A save without typing keeps the count that the dialog shows.
                About.messageLength = lengthVal;
                messageInput.setText(val);
                builder.setCancelable(true);
                final Dialog messageDialog = builder.create();
                messageDialog.show();
                // The dialog window is styled after show(), and a transparent color replaces its
                // default background.
                Objects.requireNonNull(messageDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                Rect displayRectangle = new Rect();
                Window window = aboutFragment.requireActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                // Width example: a visible frame 1080 px wide gives (int)(1080 * 0.9) = 972 px,
                // and the height keeps its current attribute value.
                messageDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), messageDialog.getWindow().getAttributes().height);
                final TextView charCountNumber = dialogView.findViewById(R.id.character_no);
                // A stored count of "0" shows as blank, the same as when no count is stored.
                if (lengthVal.equals("0")) {
                    charCountNumber.setText("");
                } else {
                    charCountNumber.setText(lengthVal);
                }
                messageInput.addTextChangedListener(new CharCountWatcher(charCountNumber));
                // The save handler receives the fragment, the input and the dialog so it can read
                // the text and cancel this dialog.
                saveButton.setOnClickListener(new ButtonClickHandler(aboutFragment, messageInput, messageDialog, 0));
        }
        return true;
    }
}
