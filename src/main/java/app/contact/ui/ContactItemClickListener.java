package app.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvotor.contact.Edit_Emergency_Contact;

// Edit button next to a contact row: starts Edit_Emergency_Contact.
public final class ContactItemClickListener implements View.OnClickListener {

  public final ContactListAdapter adapter;
  public final int position;

  /**
   * position is fixed when the row is bound. ids is read at click time, so position must still be
   * a valid index then.
   */
  public ContactItemClickListener(ContactListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
	    Context context = adapter.context;
		// Create Intent to start a New Activity
		Intent intent = new Intent(context, Edit_Emergency_Contact.class);
		// Pass The Selected Row ID from the current screen to the New screen 
		// by passing it through Intent
		intent.putExtra("EditID",(String) adapter.ids.get(position));
		context.startActivity(intent);
	}
}
