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
  public EditContactClickListener(Edit_Emergency_Contact t, int k) {
    this.kind = k;
    this.contact = t;
  }

  @Override
  public final void onClick(View v) {
    Edit_Emergency_Contact t = contact;
    switch (kind) {
      case 0: {
            // Open the image picker.
            t.loaded = true;
            // The flag is set before the picker is launched, so it is already true when the picker
            // result comes back.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            t.pickImageLauncher.launch(photoPickerIntent);
			}
        break;
      default:triggerImageSave();
	    break;
    }
  }

  /** Checks the required fields and saves the edited contact. */
  private void triggerImageSave() {
	  // The name is checked before the number, so only the first blank field gets the toast and
	  // the keyboard. isPermission is true only when both fields are non-blank after trimming, so "
	  // " counts as empty.
	  Edit_Emergency_Contact t = contact;

	  String text = t.nameField.getText().toString();
	  String text1 = t.contactField.getText().toString();
	  // Make the empty edittext focusable and show the keyboard for it.
	  
	  if (text.trim().length() == 0) {
		  t.isPermission = false;  
		  Toast.makeText(t,"Please enter first name",Toast.LENGTH_SHORT).show();
		  t.nameField.setEnabled(true);
		  t.nameField.setCursorVisible(true);
		  t.nameField.setFocusableInTouchMode(true);
		  t.nameField.requestFocus(); 
		  InputMethodManager imm = (InputMethodManager) t.getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.showSoftInput(t.nameField, InputMethodManager.SHOW_IMPLICIT);
		  // This puts the cursor after the existing text.
		  t.nameField.setSelection(t.nameField.getText().length());
	  } else {
		  if (text1.trim().length() == 0) {  
			  t.isPermission = false;  
			  Toast.makeText(t,"Please enter emergency contact number",Toast.LENGTH_SHORT).show();
			  t.contactField.setEnabled(true);
			  t.contactField.setCursorVisible(true);
			  t.contactField.setFocusableInTouchMode(true);
			  t.contactField.requestFocus();  
			  InputMethodManager imm = (InputMethodManager) t.getSystemService(Context.INPUT_METHOD_SERVICE);
			  imm.showSoftInput(t.contactField, InputMethodManager.SHOW_IMPLICIT);
			  t.contactField.setSelection(t.contactField.getText().length());
		  } else {   
			  t.isPermission = true;
		  }
	  }
	  
	  // Save only when the required fields are filled and something was changed.
	  if(t.isPermission == true && t.imageChanged == true){
		  // This runs only when the input is valid and imageChanged was set, which
		  // ContactTextWatcher kind 0 does on any text change.
		  t.database = t.openOrCreateDatabase("AndroidJSonDataBase", 0, null);
		  // Update the photo, first name and contact of this row.
		  t.database.execSQL("UPDATE AndroidJSonTable SET imageuri = ? ," +
		  "firstname = ? , contact = ? WHERE id = ?",
		  new Object[] {t.encodedImage, text, text1, t.contactId}); 
		  t.database.close();
		  
		  // Dialog theme.
		  ProgressDialog progress = new ProgressDialog(t, 2131820555);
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
						  t.nameField.setEnabled(false);
						  t.nameField.setCursorVisible(false);
						  t.nameField.setFocusable(false);
						  t.nameField.setFocusableInTouchMode(false);  
						  t.nameField.clearFocus();  
						  t.contactField.setEnabled(false);  
						  t.contactField.setCursorVisible(false);
						  t.contactField.setFocusable(false);
						  t.contactField.setFocusableInTouchMode(false);  
						  t.contactField.clearFocus();  
						  // Return to the previous screen.
						  progress.dismiss();
						  t.onBackPressed();
					  }
				  }, 700L);
		  } 
  }
}
