package app.contact.ui;

import android.os.Handler;
import android.view.View;

import com.elvotor.contact.Emergency_Contacts;

//   kind 0 -> toggles the FAB menu.
//   kind 1 -> closes the FAB menu, then picks a contact from the phone.
//   other  -> closes the FAB menu, then opens Add_Emergency_Contact.
public final class ContactsClickListener implements View.OnClickListener {

  public final int kind;
  public final Emergency_Contacts t;

  /**
   * id picks the action from the table above.
   */
  public ContactsClickListener(Emergency_Contacts x, int id) {
    this.kind = id;
    this.t = x;
  }

  @Override
  public final void onClick(View v) {
    Emergency_Contacts t = this.t;
    switch (kind) {
      case 0:
            // Post delay so it will looks smooth.
            new Handler().postDelayed(new ContactsDelayedTask(t, 1), 100L);
        break;
      case 1:
        // Hide the text message and close the floating buttons.
            t.pickLabel.setVisibility(View.INVISIBLE);
            t.addLabel.setVisibility(View.INVISIBLE);  
            t.pickFab.startAnimation(t.fabCloseAnimation);
            t.addFab.startAnimation(t.fabCloseAnimation);
            t.menuFab.startAnimation(t.rotateCloseAnimation);
            t.pickFab.setClickable(false);
            t.addFab.setClickable(false);
            t.fabMenuOpen = false;

            // Post delay so it will looks smooth.
            new Handler().postDelayed(new ContactsDelayedTask(t, 3), 250L);
        break;
      default:
        // Hide the text message and close the floating buttons.
            t.pickLabel.setVisibility(View.INVISIBLE);
            t.addLabel.setVisibility(View.INVISIBLE);  
            t.pickFab.startAnimation(t.fabCloseAnimation);
            t.addFab.startAnimation(t.fabCloseAnimation);
            t.menuFab.startAnimation(t.rotateCloseAnimation); 
            t.pickFab.setClickable(false);
            t.addFab.setClickable(false);
            t.fabMenuOpen = false;

            // Post delay so it will looks smooth.
            new Handler().postDelayed(new ContactsDelayedTask(t, 0), 250L);
        break;
    }
  }
}
