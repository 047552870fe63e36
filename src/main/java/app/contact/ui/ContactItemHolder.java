/*
 * Holds the views of one list row, so ContactListAdapter looks them up once per inflated row and
 * reuses them through the view tag.
 */
package app.contact.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

// The per-row view holder of ContactListAdapter.
public final class ContactItemHolder {
	public TextView idText;
	public ImageView photo;
	public TextView nameText;
	public TextView phoneText; 
	public ImageButton selectButton;
	public ImageButton editButton;
	public ImageView statusIcon;
	}
