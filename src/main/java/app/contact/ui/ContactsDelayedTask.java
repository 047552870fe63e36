package app.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;

import com.elvotor.contact.Add_Emergency_Contact;
import com.elvotor.contact.Emergency_Contacts;

//   kind 0 -> clears the remembered phone contact and opens Add_Emergency_Contact.
//   kind 1 -> toggles the FAB menu open/closed.
//   kind 2 -> deletes all contacts and reloads the list.
//   other  -> picks a contact from the phone.
public final class ContactsDelayedTask implements Runnable {

  public final int kind;
  public final Emergency_Contacts t;

  /**
   * id follows the kind table above. ContactsClickListener posts kinds 0, 1 and 3, where 3 falls
   * to the default branch.
   */
  public ContactsDelayedTask(Emergency_Contacts x, int id) {
    this.kind = id;
    this.t = x;
  }

  @Override
  public final void run() {
    Emergency_Contacts t = this.t;
    switch (kind) {
      case 0: {
        // Clearing android device memorized contact from shared preferences .
          SharedPreferences prefs =
    		    t.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

    		// create a new editor to the SharedPreferences 
    		 SharedPreferences.Editor ed;
    		 ed = prefs.edit();

    		// The keys are overwritten with "" rather than removed, so readers see an empty value,
    		// not a missing key.
    		ed.putString("contact",""); 
    		ed.putString("con_name",""); 

    		// Once the changes have been made,  commit the changes.  
              ed.apply();  

          // Open the add contact screen.
          Intent intent = new Intent(t, Add_Emergency_Contact.class);
          t.startActivity(intent);  
        }
        break;
      case 1:
        // Move the FABs to show the pick and add actions
            Boolean FABsMenuOpen = t.fabMenuOpen;

            // Animate the FABs to where they need to be
            if(FABsMenuOpen == true) { 
                t.pickLabel.setVisibility(View.INVISIBLE);
                t.addLabel.setVisibility(View.INVISIBLE);
                t.pickFab.startAnimation(t.fabCloseAnimation);
                t.addFab.startAnimation(t.fabCloseAnimation);
                t.menuFab.startAnimation(t.rotateCloseAnimation); 
                t.pickFab.setClickable(false);
                t.addFab.setClickable(false);
                FABsMenuOpen = false;
                
            } else {
                t.pickLabel.setVisibility(View.VISIBLE);
                t.addLabel.setVisibility(View.VISIBLE);
                t.pickFab.startAnimation(t.fabOpenAnimation);
                t.addFab.startAnimation(t.fabOpenAnimation);
                t.menuFab.startAnimation(t.rotateOpenAnimation); 
                t.pickFab.setClickable(true);
                t.addFab.setClickable(true);
                FABsMenuOpen = true;  
            }
            t.fabMenuOpen = FABsMenuOpen;
        break;
      case 2:
        // Clear the selection of every listed contact and delete it from the database.
			for(int final_array_count=0;final_array_count< t.contactCount;final_array_count++){
				  SharedPreferences prefs = 
						  t.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
						  // create a new editor to the SharedPreferences 
						  SharedPreferences.Editor ed;
						  ed = prefs.edit();
						  String delete_contactId = "count"+final_array_count+"";
						  int sharedid = Integer.parseInt(prefs.getString(delete_contactId, ""));
						  String string_sharedid_one = String.valueOf(sharedid);
						  String sharedString = "refn"+sharedid+"";
						  String sharedString_id =prefs.getString(sharedString, ""); 
					    // Only the selected contact, whose "refn" entry equals its own id, has its
					    // selection keys cleared. IDS is reset to 0 in that case.
					    if(string_sharedid_one.equals(sharedString_id)) {
					    	// Saving the integer type preferences data .
					    	 ed.putInt("IDS",0); 
					    	 // clear user memorized phone number.
					    	ed.putString(sharedString,""); 
					    	 ed.putBoolean("theBoolean"+sharedid+"",false);
					    	 // clear user memorized first name and phone number.
					    	 ed.putString("my_first","");
					    	 ed.putString("my_phone","");
					    	// Once the changes have been made,  commit the changes.
					    	 ed.apply();
					     }  
				// The stored id is the row id in the database.
				String value =String.valueOf(sharedid); 
                // The database is opened and closed once for each contact, inside the loop.
                SQLiteDatabase database =  t.openOrCreateDatabase("AndroidJSonDataBase", 0, null);
                // Delete command. 
                  database.execSQL("DELETE FROM AndroidJSonTable WHERE id = " +
                     value);
                  database.close();
			}
				// The list is reloaded once, after all rows are deleted. The dialog is dismissed
				// only if it is still showing.
				t.loadContacts();
            // Close the progress dialog once the contacts are deleted.
              if (t.progressDialog.isShowing()) {
                t.progressDialog.dismiss();
              // Keep the keyboard hidden.
            t.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
            } 
        break;
      default: {
        // Pick a phone number from the device contacts.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // Setting Phone.CONTENT_TYPE makes the picker offer phone numbers rather than whole
        // contacts.
        t.contactLauncher.launch(intent); 
        }
        break;
    }
  }
}
