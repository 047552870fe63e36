package app.contact.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

// The select/unselect button toggles the contact as the emergency number.
public final class ContactSelectClickListener implements View.OnClickListener {

  public final ContactListAdapter adapter;
  public final ContactItemHolder holder;
  public final SharedPreferences preferences;
  public final int position;

  /**
   * Selection state lives in preferences, keyed by the row's id text, not in the adapter.
   */
  public ContactSelectClickListener(ContactListAdapter adapter,
      ContactItemHolder holder, SharedPreferences preferences,
      int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.preferences = preferences;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
	    // Disable the edit button while the selection is processed.
		holder.editButton.setEnabled(false); 
		// Both values are reread from preferences on every click. The adapter fields only carry
		// them through this click.
		adapter.selected = preferences.getBoolean("theBoolean"+holder.idText.getText().toString()+"", false);
		adapter.selectedCount = preferences.getInt("IDS",0);
		// The contact is already selected, so unselect it.
		if (adapter.selected) {
			// Unselected icon.
			holder.statusIcon.setImageResource(2131165316);
			adapter.selected = false; 
			// One selected contact less.
			if (adapter.selectedCount < 0) {
				adapter.selectedCount =0; 
			} else {
				adapter.selectedCount--;  
			} 
				
		    			 SharedPreferences prefs = preferences;
						SharedPreferences.Editor ed;
						ed = prefs.edit();
						// Clear user memorized phone number.
						ed.putString("refn"+(holder.idText.getText().toString())+"","");  
					    ed.putBoolean("theBoolean"+(holder.idText.getText().toString())+"", adapter.selected);
						// Saving the integer type preferences data .
					    ed.putInt("IDS", adapter.selectedCount);
					    // Clear the user selected first name and phone number.
						ed.putString("my_first","");
						ed.putString("my_phone","");
						// Once the changes have been made,  commit the changes.
						ed.apply();	
		// Another number is already selected: show the toast first. 
		} else { 
			// One selected contact more.
			adapter.selectedCount++;  
			if(adapter.selectedCount > 1) {
				Toast toast= Toast.makeText(adapter.context, "Please unselect the selected phone number first", Toast.LENGTH_SHORT); 
				toast.show();

			    SharedPreferences prefs = preferences;
				// After a refused click, the icon is redrawn from this row's stored state.
				if(prefs.getBoolean("theBoolean"+(holder.idText.getText().toString())+"", false) == true) {  
					// Selected icon.
					holder.statusIcon.setImageResource(2131165310);
				} else {
					// Unselected icon.
		    		holder.statusIcon.setImageResource(2131165316);	
				} 
				
			}else {
				// Selected icon.
				holder.statusIcon.setImageResource(2131165310);    
				adapter.selected = true;  
				// Put value in shared preferences. 
						    		  SharedPreferences prefs = preferences;
						    			SharedPreferences.Editor ed;
						    			ed = prefs.edit();
						    			// Fetching first name and phone number of contact from arrays. 
						            ed.putString("refn"+(holder.idText.getText().toString())+"", (String) adapter.ids.get(position));  
						    	    ed.putBoolean("theBoolean"+(holder.idText.getText().toString())+"", adapter.selected);
						    	    // Saving the integer type preferences data .
						    	    ed.putInt("IDS", adapter.selectedCount);
						    	    // Saving the user selected first name and phone number.
						        	ed.putString("my_first",(String) adapter.firstNames.get(position));
						        	ed.putString("my_phone",(String) adapter.phones.get(position));
						        	// Once the changes have been made,  commit the changes.
						        	ed.apply();	
						        	// Temoprarily show user selected the number.
						        	Toast toast= Toast.makeText(adapter.context, "Contact number " +
						            		  (String) adapter.phones.get
						            		  (position) + " ("+(String) adapter.firstNames.get(position) + ")"+
						            		  " has been chosen as your emergency contact", Toast.LENGTH_SHORT);  
						            		    toast.show();
			} 				
		} 
			 // Post delay so it will looks smooth.
              new Handler().postDelayed(
         		 new Runnable() {
                @Override
                public void run() {
            		holder.editButton.setEnabled(true);  
                }
             }, 150L);
	}
}
