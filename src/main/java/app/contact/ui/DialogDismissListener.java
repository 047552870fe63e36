package app.contact.ui;

import android.content.DialogInterface;

import com.elvotor.contact.Edit_Emergency_Contact;
import com.elvotor.contact.Emergency_Contacts;
import com.elvotor.contact.MyProfile;

/**
 * Negative-button handler. Every kind only dismisses the clicked dialog, leaving stored data and
 * screen state untouched.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The kind value does not change the outcome.
        switch (kind) {
            case 0:
                int value = Edit_Emergency_Contact.REQUEST_CODE;
                dialog.dismiss();
                break;
            case 1:
                int mode = Emergency_Contacts.REQUEST_CODE;
                dialog.dismiss();
                break;
            default:
                int cast = MyProfile.DEFAULT_VALUE;
                dialog.dismiss();
                break;
        }
    }
}
