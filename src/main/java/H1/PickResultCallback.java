/*
 * Applies the result of a picker back onto the activity that launched it. The kind chooses a
 * branch, and each branch casts the stored activity to the one screen type it serves, so a kind
 * paired with another screen throws ClassCastException. Photo branches call showImage and keep the
 * returned Base64 text in the host's public field for its later save. The contact branch writes
 * the picked row to "MySharedPref" for the add screen to read. An IOException while reading a
 * photo is only logged.
 */
package H1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elvotor.contact.Add_Emergency_Contact;
import com.elvotor.contact.Edit_Emergency_Contact;
import com.elvotor.contact.MyProfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picker results. Kind 1 and 2 take the photo of the add and edit contact screens, kind 3 a phone
 * contact for the contacts screen, and any other kind the MyProfile photo. A cancelled pick
 * changes nothing.
 */
public final class PickResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    /**
     * The host that registered this callback; it is also the Context for the content resolver, the
     * preferences and Glide.
     */
    public final AppCompatActivity activity;

    public PickResultCallback(int kind, AppCompatActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A result with no Intent is treated like a cancel, so the host's fields and views are not
        // touched.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        try {
            switch (kind) {
                case 1:
                    Add_Emergency_Contact add = (Add_Emergency_Contact) activity;
                    add.encodedImage = showImage(uri, add.imageView);
                    break;
                case 2:
                    Edit_Emergency_Contact edit = (Edit_Emergency_Contact) activity;
                    edit.encodedImage = showImage(uri, edit.imageView);
                    // A new photo alone is a change that can be saved.
                    edit.changed = true;
                    break;
                case 3:
                    // Remember the picked number and name, then open the add screen filled with them.
                    Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        SharedPreferences.Editor ed = activity.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
                        ed.putString("contact", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        ed.putString("con_name", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                        // apply writes to disk later but updates the in-memory values at once, so
                        // the add screen started next already reads the new number and name.
                        ed.apply();
                        activity.startActivity(new Intent(activity, Add_Emergency_Contact.class));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                default:
                    MyProfile profile = (MyProfile) activity;
                    // The profile's changed flag is set here, so a picked photo counts as an edit
                    // just like typed text.
                    profile.imageEncoded = showImage(uri, profile.profileImage);
                    profile.changed = true;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Shows the picked image, scaled to 300 px wide, and returns it as Base64 JPEG text. */
    private String showImage(Uri uri, ImageView view) throws IOException {
        Bitmap picked;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            picked = BitmapFactory.decodeStream(in);
        }
        // Width is fixed at 300 and the height keeps the aspect ratio with integer math: 600x400
        // gives 300*400/600 = 200, and 1000x333 gives 99900/1000 = 99 after truncation.
        Bitmap photo = Bitmap.createScaledBitmap(picked, 300, 300 * picked.getHeight() / picked.getWidth(), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
        Glide.with(activity).load(photo).into(view);
        // Flag 0 is Base64.DEFAULT, and MyProfile decodes the stored text with the same flag.
        return Base64.encodeToString(out.toByteArray(), 0);
    }
}
