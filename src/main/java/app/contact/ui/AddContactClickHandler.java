/*
 * Handles two buttons on the add-contact screen, chosen by kind. Kind 0 starts the image picker
 * through the screen's launcher. Any other kind checks the name and number fields and, when both
 * hold text, stores them as a new row in the local SQLite table. The handler reads and writes
 * fields on the Add_Emergency_Contact instance it holds, so the picked image must already be in
 * encodedImage when the save runs. A blank field keeps the screen open and moves focus and the
 * keyboard to it; a full form inserts the row, closes the database and finishes the activity.
 */
package app.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvotor.contact.Add_Emergency_Contact;
import com.elvotor.contact.R;

public final class AddContactClickHandler implements View.OnClickListener {
    public final Add_Emergency_Contact contact;
    /**
     * Selects the branch in onClick: 0 opens the picker, and every other value saves.
     */
    public final int kind;

    public AddContactClickHandler(Add_Emergency_Contact addContact, int kind) {
        this.kind = kind;
        this.contact = addContact;
    }

    @Override
    public final void onClick(View view) {
        Add_Emergency_Contact contact = this.contact;
        switch (kind) {
            case 0:
                // The pick runs through the activity's own launcher, so its result goes to the
                // callback that launcher was registered with, not to this handler.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                contact.pickImageLauncher.launch(intent);
                return;
            default:
                // The database is opened on every save click and closed on both paths below, so
                // each click pairs one open with one close.
                contact.database = contact.openOrCreateDatabase("AndroidJSonDataBase", 0, null);
                contact.database.execSQL("CREATE TABLE IF NOT EXISTS AndroidJSonTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, imageuri VARCHAR, firstname VARCHAR,  VARCHAR, contact VARCHAR);");
                contact.contactName = contact.nameField.getText().toString();
                contact.contactNumber = contact.contactField.getText().toString();
                // The name is checked before the number, and trimming means a field of only spaces
                // counts as empty; for example "  " has a trimmed length of 0.
                if (contact.contactName.trim().length() == 0) {
                    contact.isPermission = false;
                    Toast.makeText(contact, "Please enter name", Toast.LENGTH_SHORT).show();
                    contact.nameField.setEnabled(true);
                    contact.nameField.setCursorVisible(true);
                    contact.nameField.setFocusableInTouchMode(true);
                    contact.nameField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) contact.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contact.nameField, InputMethodManager.SHOW_IMPLICIT);
                    // Places the cursor after any text already in the field rather than at its
                    // start.
                    contact.nameField.setSelection(contact.nameField.getText().length());
                } else if (contact.contactNumber.trim().length() == 0) {
                    contact.isPermission = false;
                    Toast.makeText(contact, "Please enter emergency contact number", Toast.LENGTH_SHORT).show();
                    contact.contactField.setEnabled(true);
                    contact.contactField.setCursorVisible(true);
                    contact.contactField.setFocusableInTouchMode(true);
                    contact.contactField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) contact.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contact.contactField, InputMethodManager.SHOW_IMPLICIT);
                    contact.contactField.setSelection(contact.contactField.getText().length());
                } else {
                    // isPermission is true only when both fields hold non-blank text, and it gates
                    // the insert below.
                    contact.isPermission = true;
                }
                // The id column autoincrements, so the insert supplies only the three text
                // columns.
                if (contact.isPermission) {
                    // Values are bound so quotes in a name or number cannot break the statement.
                    contact.database.execSQL("INSERT INTO AndroidJSonTable (imageuri,firstname,contact) VALUES(?, ?, ?);",
                            new Object[]{String.valueOf(contact.encodedImage), contact.contactName, contact.contactNumber});
                    contact.database.close();
                    Toast.makeText(contact, "Contact number has been added", Toast.LENGTH_SHORT).show();
                    // The transition is applied right after finish so the closing screen uses the
                    // app's enter and exit animations.
                    contact.finish();
                    contact.overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
                } else {
                    // A rejected save still closes the connection opened above.
                    contact.database.close();
                }
                return;
        }
    }
}
