package app.contact.ui;

import android.os.Handler;
import android.view.View;

import com.elvotor.contact.Emergency_Contacts;

//   kind 0 -> toggles the FAB menu.
//   kind 1 -> closes the FAB menu, then picks a contact from the phone.
//   other  -> closes the FAB menu, then opens Add_Emergency_Contact.
public final class ContactsClickListener implements View.OnClickListener {

  public final int kind;
  public final Emergency_Contacts contacts;

  /**
   * kind picks the action from the table above.
   */
  public ContactsClickListener(Emergency_Contacts contacts, int kind) {
    this.kind = kind;
    this.contacts = contacts;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0:
            // Post delay so it will looks smooth.
            new Handler().postDelayed(new ContactsDelayedTask(contacts, 1), 100L);
        break;
      case 1:
        // Hide the text message and close the floating buttons.
            contacts.pickLabel.setVisibility(View.INVISIBLE);
            contacts.addLabel.setVisibility(View.INVISIBLE);  
            contacts.pickFab.startAnimation(contacts.fabCloseAnimation);
            contacts.addFab.startAnimation(contacts.fabCloseAnimation);
            contacts.menuFab.startAnimation(contacts.rotateCloseAnimation);
            contacts.pickFab.setClickable(false);
            contacts.addFab.setClickable(false);
            contacts.fabMenuOpen = false;

            // Post delay so it will looks smooth.
            new Handler().postDelayed(new ContactsDelayedTask(contacts, 3), 250L);
        break;
      default:
        // Hide the text message and close the floating buttons.
            contacts.pickLabel.setVisibility(View.INVISIBLE);
            contacts.addLabel.setVisibility(View.INVISIBLE);  
            contacts.pickFab.startAnimation(contacts.fabCloseAnimation);
            contacts.addFab.startAnimation(contacts.fabCloseAnimation);
            contacts.menuFab.startAnimation(contacts.rotateCloseAnimation); 
            contacts.pickFab.setClickable(false);
            contacts.addFab.setClickable(false);
            contacts.fabMenuOpen = false;

            // Post delay so it will looks smooth.
            new Handler().postDelayed(new ContactsDelayedTask(contacts, 0), 250L);
        break;
    }
  }
}
