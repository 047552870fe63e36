package app.contact.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvotor.contact.Edit_Emergency_Contact;

//   kind 0 -> the "change photo" button of Edit_Emergency_Contact.
//   other  -> the "save changes" button of Edit_Emergency_Contact.
public final class EditContactClickListener implements View.OnClickListener {

  public final int kind;
  public final Edit_Emergency_Contact contact;

  /**
   * kind picks the action: 0 opens the photo picker, and any other value runs the save.
   */
  public EditContactClickListener(Edit_Emergency_Contact contact, int kind) {
    this.kind = kind;
    this.contact = contact;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0: {
            // Open the image picker.
            contact.loaded = true;
            // The flag is set before the picker is launched, so it is already true when the picker
            // result comes back.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            contact.pickImageLauncher.launch(photoPickerIntent);
			}
        break;
      default:saveContact();
	    break;
    }
  }

  /** Checks the required fields and saves the edited contact. */
  private void saveContact() {
	  // The name is checked before the number, so only the first blank field gets the toast and
	  // the keyboard. isPermission is true only when both fields are non-blank after trimming, so "
	  // " counts as empty.

	  String name = contact.nameField.getText().toString();
	  String number = contact.contactField.getText().toString();
	  // Make the empty edittext focusable and show the keyboard for it.
	  
	  if (name.trim().length() == 0) {
		  contact.isPermission = false;  
		  Toast.makeText(contact,"Please enter first name",Toast.LENGTH_SHORT).show();
		  contact.nameField.setEnabled(true);
		  contact.nameField.setCursorVisible(true);
		  contact.nameField.setFocusableInTouchMode(true);
		  contact.nameField.requestFocus(); 
		  InputMethodManager imm = (InputMethodManager) contact.getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.showSoftInput(contact.nameField, InputMethodManager.SHOW_IMPLICIT);
		  // This puts the cursor after the existing text.
		  contact.nameField.setSelection(contact.nameField.getText().length());
	  } else {
		  if (number.trim().length() == 0) {  
			  contact.isPermission = false;  
			  Toast.makeText(contact,"Please enter emergency contact number",Toast.LENGTH_SHORT).show();
			  contact.contactField.setEnabled(true);
			  contact.contactField.setCursorVisible(true);
			  contact.contactField.setFocusableInTouchMode(true);
			  contact.contactField.requestFocus();  
			  InputMethodManager imm = (InputMethodManager) contact.getSystemService(Context.INPUT_METHOD_SERVICE);
			  imm.showSoftInput(contact.contactField, InputMethodManager.SHOW_IMPLICIT);
			  contact.contactField.setSelection(contact.contactField.getText().length());
		  } else {   
			  contact.isPermission = true;
		  }
	  }
	  
	  // Save only when the required fields are filled and something was changed.
	  if(contact.isPermission == true && contact.changed == true){
		  // This runs only when the input is valid and changed was set, which
		  // ContactTextWatcher kind 0 does on any text change.
		  contact.database = contact.openOrCreateDatabase("AndroidJSonDataBase", 0, null);
		  // Update the photo, first name and contact of this row.
		  contact.database.execSQL("UPDATE AndroidJSonTable SET imageuri = ? ," +
		  "firstname = ? , contact = ? WHERE id = ?",
		  new Object[] {contact.encodedImage, name, number, contact.contactId}); 
		  contact.database.close();
		  
		  // Dialog theme.
		  ProgressDialog progress = new ProgressDialog(contact, 2131820555);
		  progress.setMessage("Saving changes");
		  progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  progress.show();
		  // Not cancelable, so the dialog stays until the delayed runnable dismisses it.
		  progress.setCancelable(false); 

		  // Lock the fields again and leave the screen once saved.
		  new Handler().postDelayed(
				  new Runnable() {
					  @Override
					  public void run() {
						  // After 700 ms the fields are disabled and unfocusable again, as they
						  // are when not being edited.
						  contact.nameField.setEnabled(false);
						  contact.nameField.setCursorVisible(false);
						  contact.nameField.setFocusable(false);
						  contact.nameField.setFocusableInTouchMode(false);  
						  contact.nameField.clearFocus();  
						  contact.contactField.setEnabled(false);  
						  contact.contactField.setCursorVisible(false);
						  contact.contactField.setFocusable(false);
						  contact.contactField.setFocusableInTouchMode(false);  
						  contact.contactField.clearFocus();  
						  // Return to the previous screen.
						  progress.dismiss();
						  contact.onBackPressed();
					  }
				  }, 700L);
		  } 
  }
}
