/*
 * Handles the confirm button of three dialogs, chosen by kind and acting on the activity held in
 * target. Kind 0 deletes the contact whose id the edit screen received as the EditID extra: it
 * first clears that contact's selection state in shared preferences, then removes the SQLite row.
 * Kind 1 shows a blocking progress dialog and posts ContactsDelayedTask 500 ms later. Any other
 * kind wipes the stored profile and its fields and leaves the first-name field focused for new
 * input.
 */
package app.contact.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvotor.contact.Edit_Emergency_Contact;
import com.elvotor.contact.Emergency_Contacts;
import com.elvotor.contact.MyProfile;
import util.SqlFormatter;

import java.util.Objects;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity target;
    public final int kind;

    public DialogConfirmListener(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppCompatActivity obj = target;
        switch (kind) {
            case 0:
                Edit_Emergency_Contact contact = (Edit_Emergency_Contact) obj;
                contact.contactId = contact.getIntent().getStringExtra("EditID");
                // A missing extra fails here with a NullPointerException, and a non-numeric one
                // fails in parseInt below.
                Objects.requireNonNull(contact.contactId);
                int id = Integer.parseInt(contact.contactId);
                SharedPreferences pref = contact.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // refn<id> holds the id as text when this contact is the chosen one. For id 7, the
                // key refn7 holding "7" matches, while "" does not.
                String chosenId = pref.getString("refn" + id, "");
                if (String.valueOf(id).equals(chosenId)) {
                    // IDS counts chosen contacts. A matching delete lowers it by one, and a stored
                    // negative value is reset to 0.
                    int count = pref.getInt("IDS", 0);
                    if (count < 0) {
                        count = 0;
                    } else {
                        count--;
                    }
                    editor.putInt("IDS", count);
                    editor.putString("refn" + id, "");
                    editor.putBoolean("theBoolean" + id, false);
                    editor.putString("my_first", "");
                    editor.putString("my_phone", "");
                    editor.apply();
                }
                contact.database = contact.openOrCreateDatabase("AndroidJSonDataBase", 0, null);
                // Deleting by id removes at most one row, because id is the primary key.
                String sql = SqlFormatter.build(new StringBuilder("DELETE FROM AndroidJSonTable WHERE id = "), contact.contactId, "");
                contact.database.execSQL(sql);
                contact.database.close();
                Toast.makeText(contact, "Contact deleted", Toast.LENGTH_LONG).show();
                contact.finish();
                return;
            case 1:
                Emergency_Contacts contacts = (Emergency_Contacts) obj;
                // The confirm dialog is dismissed before the progress dialog appears, so only one
                // dialog is on screen.
                dialog.dismiss();
                contacts.progressDialog = new ProgressDialog(contacts, 2131820555);
                contacts.progressDialog.setMessage("Please wait...");
                contacts.progressDialog.setProgressStyle(0);
                contacts.progressDialog.show();
                // Because it is not cancelable, back presses and outside touches do not close the
                // progress dialog.
                contacts.progressDialog.setCancelable(false);
                new Handler().postDelayed(new ContactsDelayedTask(contacts, 2), 500);
                return;
            default:
                MyProfile profile = (MyProfile) obj;
                // Every stored profile key is reset to empty and the profile flag to false, so the
                // profile counts as unset until the next save.
                SharedPreferences.Editor editor2 = profile.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
                editor2.putString("firstname", "");
                editor2.putString("lastname", "");
                editor2.putString("btype", "");
                editor2.putString("allergies", "");
                editor2.putString("concerns", "");
                editor2.putString("imageEncoded", "");
                editor2.putBoolean("profile", false);
                editor2.apply();
                profile.firstNameInput.setText("");
                profile.lastNameInput.setText("");
                profile.bloodTypeInput.setText("");
                profile.allergiesInput.setText("");
                profile.concernsInput.setText("");
                // Setting changed to true lets the next save click in ProfileClickListener
                // reach the save step.
                profile.changed = true;
                // The photo is cleared too, so the next save does not store the old one again.
                profile.imageEncoded = "";
                byte[] byteDefaultPerson = Base64.decode("", 0);
                com.bumptech.glide.Glide.with(profile)
                        .load(BitmapFactory.decodeByteArray(byteDefaultPerson, 0, byteDefaultPerson.length))
                        .into(profile.profileImage);
                // Focus goes to the first name with the keyboard shown, because the save check
                // tests that field first.
                profile.firstNameInput.setEnabled(true);
                profile.firstNameInput.setCursorVisible(true);
                profile.firstNameInput.setFocusableInTouchMode(true);
                profile.firstNameInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(profile.firstNameInput, InputMethodManager.SHOW_IMPLICIT);
                profile.firstNameInput.setSelection(profile.firstNameInput.getText().length());
        }
    }
}
