/*
 * Completes a profile save after a short delay. The timer fires once, 700 ms after start, and only
 * if the progress dialog is still showing. It then writes the trimmed fields and the image to
 * shared preferences, marks the profile complete, clears changed and closes the screen.
 */
package app.contact.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.elvotor.contact.MyProfile;
import com.elvotor.contact.R;

public final class SaveProfileTimer extends CountDownTimer {
    public final SharedPreferences.Editor editor;
    public final ProgressDialog dialog;
    public final MyProfile profile;

    public SaveProfileTimer(MyProfile profile, ProgressDialog progressDialog, SharedPreferences.Editor editor) {
        // With a 700 ms total, onFinish runs about 700 ms after start(); onTick does no work.
        super(700, 1000);
        this.profile = profile;
        this.dialog = progressDialog;
        this.editor = editor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If the dialog is gone by then, nothing is written and the screen stays open.
        if (dialog.isShowing()) {
            editor.putString("firstname", profile.firstNameInput.getText().toString().trim());
            editor.putString("lastname", profile.lastNameInput.getText().toString().trim());
            editor.putString("btype", profile.bloodTypeInput.getText().toString().trim());
            editor.putString("allergies", profile.allergiesInput.getText().toString().trim());
            editor.putString("concerns", profile.concernsInput.getText().toString().trim());
            editor.putString("imageEncoded", profile.imageEncoded);
            editor.putBoolean("profile", true);
            editor.apply();
            dialog.dismiss();
            profile.changed = false;
            profile.overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
            profile.finish();
        }
    }
}
