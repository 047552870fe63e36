/*
 * Binds parallel lists of ids, Base64 photos, first names and phones to list rows, one row per
 * entry in ids. getView inflates a row only when none is recycled and caches its views in a
 * ContactItemHolder tag. It then fills them, attaches edit and select listeners, and sets the
 * status icon from the preference "refn" plus the row id. The listeners read this adapter's
 * context, lists and selection fields when clicked.
 */
package app.contact.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvotor.contact.R;

import java.util.ArrayList;

// List adapter of the emergency contacts.
public final class ContactListAdapter extends BaseAdapter {
		public Context context;  
		/**
		 * The other lists are read at the same position, so each must hold at least as many
		 * entries as ids, since getCount counts only ids.
		 */
		public ArrayList ids;
		public ArrayList images;
		public ArrayList firstNames; 
		public ArrayList phones;
		// The state boolean flag.
		public boolean selected;
		public int selectedCount;
		
		@Override
		public int getCount() {
			return ids.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			 ContactItemHolder holder;
			 if (view == null) {
				   LayoutInflater li = (LayoutInflater) context
				     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				   // List row layout.
				   view = li.inflate(2131427363, null);
				   holder = new ContactItemHolder();

				   holder.editButton = view.findViewById(R.id.edit_button);
				   holder.idText = view.findViewById(R.id.all_tv_id);
				   holder.selectButton = view.findViewById(R.id.select_button);
				   holder.statusIcon = view.findViewById(R.id.select_status);
				   holder.photo = view.findViewById(R.id.user_photo);
				   holder.nameText = view.findViewById(R.id.all_tv_first); 
				   holder.phoneText = view.findViewById(R.id.all_tv_phone);

				   view.setTag(holder);
				  } else {
				   holder = (ContactItemHolder) view.getTag();
				  }
			 
			 holder.idText.setText((String) ids.get(position));
			 // Flag 0 is Base64.DEFAULT, and the bytes are decoded to a bitmap before Glide loads
			 // it into the photo view.
			 byte[] img = Base64.decode((String) images.get(position), 0);
				 com.bumptech.glide.Glide.with(context)
						 .load(BitmapFactory.decodeByteArray(img, 0, img.length)).into(holder.photo);
			 
				 holder.nameText.setText((String) firstNames.get(position));
				 holder.phoneText.setText((String) phones.get(position));
				 holder.editButton.setOnClickListener(new ContactItemClickListener(this, position));
				 
				 // Show whether this contact is the chosen emergency contact.
							int id = Integer.parseInt((String) ids.get(position));
			    		  SharedPreferences prefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
			    	    	  
			    	    	  // For id text "7" the key is "refn7", and a non-numeric id throws
			    	    	  // NumberFormatException at the parse above.
			    	    	  String refnKey = "refn"+id+"";
			    	    	  String chosenId = (prefs.getString(refnKey, ""));
			    	    	  
			    	    	  // The row shows as chosen only when the stored value equals its own
			    	    	  // id text.
			    	    	  if(holder.idText.getText().toString().equals(chosenId)) {
			    	    		  // Selected icon.
			    	    		  holder.statusIcon.setImageResource(2131165310);
			    	    	  }else {
			    	    		  // Unselected icon.
			    	    		  holder.statusIcon.setImageResource(2131165316);
			    	    	  }
			    	    	  // A fresh listener is attached on every bind, so a recycled row acts
			    	    	  // on its current position.
			    	    	  holder.selectButton.setOnClickListener(new ContactSelectClickListener(this, holder, prefs, position));
					return view;
				    }}
