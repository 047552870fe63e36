/*
 * Runs an action from the edit-contact screen after closing its dialog. Kind 0 opens the phone
 * dialer with the number field, and any other kind opens an SMS composer to that number with an
 * empty body. Both paths read contactField when the runnable fires, so they use the text present
 * at that moment.
 */
package app.contact.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.elvotor.contact.Edit_Emergency_Contact;

public final class ContactActionRunnable implements Runnable {
    public final AlertDialog dialog;
    public final int kind;
    public final Edit_Emergency_Contact contact;

    public ContactActionRunnable(Edit_Emergency_Contact editContact, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.contact = editContact;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        AlertDialog dialog = this.dialog;
        Edit_Emergency_Contact contact = this.contact;
        switch (kind) {
            case 0:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // ACTION_DIAL only fills in the dialer, and the user still places the call. The
                // number is trimmed here but not on the SMS path.
                String phone = "tel:" + contact.contactField.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phone));
                contact.startActivity(intent);
                return;
            default:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Uri uri = Uri.parse("smsto:" + contact.contactField.getText().toString());
                Intent mySmsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                mySmsIntent.putExtra("sms_body", "");
                contact.startActivity(mySmsIntent);
                return;
        }
    }
}
