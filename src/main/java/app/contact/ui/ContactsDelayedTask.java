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
  public final Emergency_Contacts contacts;

  /**
   * kind follows the table above. ContactsClickListener posts kinds 0, 1 and 3, where 3 falls
   * to the default branch.
   */
  public ContactsDelayedTask(Emergency_Contacts contacts, int kind) {
    this.kind = kind;
    this.contacts = contacts;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        // Clearing android device memorized contact from shared preferences .
          SharedPreferences prefs =
    		    contacts.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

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
          Intent intent = new Intent(contacts, Add_Emergency_Contact.class);
          contacts.startActivity(intent);  
        }
        break;
      case 1:
        // Move the FABs to show the pick and add actions
            Boolean menuOpen = contacts.fabMenuOpen;

            // Animate the FABs to where they need to be
            if(menuOpen == true) { 
                contacts.pickLabel.setVisibility(View.INVISIBLE);
                contacts.addLabel.setVisibility(View.INVISIBLE);
                contacts.pickFab.startAnimation(contacts.fabCloseAnimation);
                contacts.addFab.startAnimation(contacts.fabCloseAnimation);
                contacts.menuFab.startAnimation(contacts.rotateCloseAnimation); 
                contacts.pickFab.setClickable(false);
                contacts.addFab.setClickable(false);
                menuOpen = false;
                
            } else {
                contacts.pickLabel.setVisibility(View.VISIBLE);
                contacts.addLabel.setVisibility(View.VISIBLE);
                contacts.pickFab.startAnimation(contacts.fabOpenAnimation);
                contacts.addFab.startAnimation(contacts.fabOpenAnimation);
                contacts.menuFab.startAnimation(contacts.rotateOpenAnimation); 
                contacts.pickFab.setClickable(true);
                contacts.addFab.setClickable(true);
                menuOpen = true;  
            }
            contacts.fabMenuOpen = menuOpen;
        break;
      case 2:
        // Clear the selection of every listed contact and delete it from the database.
			for(int final_array_count=0;final_array_count< contacts.contactCount;final_array_count++){
				  SharedPreferences prefs = 
						  contacts.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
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
                SQLiteDatabase database =  contacts.openOrCreateDatabase("AndroidJSonDataBase", 0, null);
                // Delete command. 
                  database.execSQL("DELETE FROM AndroidJSonTable WHERE id = " +
                     value);
                  database.close();
			}
				// The list is reloaded once, after all rows are deleted. The dialog is dismissed
				// only if it is still showing.
				contacts.loadContacts();
            // Close the progress dialog once the contacts are deleted.
              if (contacts.progressDialog.isShowing()) {
                contacts.progressDialog.dismiss();
              // Keep the keyboard hidden.
            contacts.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
            } 
        break;
      default: {
        // Pick a phone number from the device contacts.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // Setting Phone.CONTENT_TYPE makes the picker offer phone numbers rather than whole
        // contacts.
        contacts.contactLauncher.launch(intent); 
        }
        break;
    }
  }
}
