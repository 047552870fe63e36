/*
 * Flags an activity as edited whenever its text changes, picking the activity by kind: 0 casts
 * target to Edit_Emergency_Contact, any other value to MyProfile. Both onTextChanged and
 * afterTextChanged set the flag, so one edit sets it twice, while beforeTextChanged does nothing.
 */
package app.contact.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvotor.contact.Edit_Emergency_Contact;
import com.elvotor.contact.MyProfile;

//   kind 0 -> marks the Edit_Emergency_Contact screen as changed.
//   other  -> marks the MyProfile screen as changed.
public final class ContactTextWatcher implements TextWatcher {

  public final int kind;
  /**
   * Must be an instance of the class that kind selects, or the cast in the mark methods throws
   * ClassCastException on the first edit.
   */
  public final androidx.appcompat.app.AppCompatActivity target;

  public ContactTextWatcher(androidx.appcompat.app.AppCompatActivity target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
    switch (kind) {
      case 0: /* no-op */ break;
      case 1: /* no-op */ break;
    }
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
    switch (kind) {
      case 0: markContactChanged(); break;
      default: markProfileChanged(); break;
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
    switch (kind) {
      case 0: markContactChanged(); break;
      default: markProfileChanged(); break;
    }
  }

  private void markContactChanged() {
    ((Edit_Emergency_Contact) target).changed = true;
  }

  private void markProfileChanged() {
    ((MyProfile) target).changed = true;
  }
  private void noOpTextChange(int start, int before, int count, CharSequence s) {}
  private void noOpChange(int start, int before, int count, CharSequence s) {}
}
