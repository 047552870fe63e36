/*
 * Handles the two buttons of the profile screen, chosen by mode. Mode 0 starts the image picker
 * through the screen's launcher. Any other mode checks the five text fields in a fixed order. On
 * the first blank field it shows a message, stores profile as false and moves focus and the
 * keyboard to that field. When all five hold text and the screen's changed flag is set, it shows a
 * blocking progress dialog and starts SaveProfileTimer, which writes the fields with the same
 * editor.
 */
package app.contact.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvotor.contact.MyProfile;

public final class ProfileClickListener implements View.OnClickListener {
    public final MyProfile profile;
    public final int mode;

    public ProfileClickListener(MyProfile profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    // Mode 0 picks a profile image; any other mode validates and saves the profile.
    @Override
    public final void onClick(View view) {
        final MyProfile profile = this.profile;
        switch (mode) {
            case 0:
                Intent imagePickerIntent = new Intent(Intent.ACTION_PICK);
                imagePickerIntent.setType("image/*");
                profile.imagePickerLauncher.launch(imagePickerIntent);
                break;
            default:
                // One editor is made per click and passed to SaveProfileTimer on the save path, so
                // both the failure flag and the saved values go through it.
                SharedPreferences.Editor editor = profile.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
                // The all-blank case is tested first so an empty form gets one general message
                // instead of the first-name message; for example, five empty fields show "Please
                // complete all required fields".
                if (profile.firstNameInput.getText().toString().trim().length() == 0 && profile.lastNameInput.getText().toString().trim().length() == 0 && profile.bloodTypeInput.getText().toString().trim().length() == 0 && profile.allergiesInput.getText().toString().trim().length() == 0 && profile.concernsInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(profile, "Please complete all required fields", Toast.LENGTH_SHORT).show();
                    // Each failure also writes profile as false, so a rejected save marks the
                    // stored profile as incomplete.
                    editor.putBoolean("profile", false);
                    editor.apply();
                    profile.firstNameInput.setEnabled(true);
                    profile.firstNameInput.setCursorVisible(true);
                    profile.firstNameInput.setFocusableInTouchMode(true);
                    // The field is enabled and made focusable before requestFocus, because focus
                    // does not move to a disabled or non-focusable view.
                    profile.firstNameInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile.firstNameInput, InputMethodManager.SHOW_IMPLICIT);
                    profile.firstNameInput.setSelection(profile.firstNameInput.getText().length());
                } else if (profile.firstNameInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(profile, "First Name is required", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("profile", false);
                    editor.apply();
                    profile.firstNameInput.setEnabled(true);
                    profile.firstNameInput.setCursorVisible(true);
                    profile.firstNameInput.setFocusableInTouchMode(true);
                    profile.firstNameInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile.firstNameInput, InputMethodManager.SHOW_IMPLICIT);
                    profile.firstNameInput.setSelection(profile.firstNameInput.getText().length());
                } else if (profile.lastNameInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(profile, "Last Name is required", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("profile", false);
                    editor.apply();
                    profile.lastNameInput.setEnabled(true);
                    profile.lastNameInput.setCursorVisible(true);
                    profile.lastNameInput.setFocusableInTouchMode(true);
                    profile.lastNameInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile.lastNameInput, InputMethodManager.SHOW_IMPLICIT);
                    profile.lastNameInput.setSelection(profile.lastNameInput.getText().length());
                } else if (profile.bloodTypeInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(profile, "Blood type is required", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("profile", false);
                    editor.apply();
                    profile.bloodTypeInput.setEnabled(true);
                    profile.bloodTypeInput.setCursorVisible(true);
                    profile.bloodTypeInput.setFocusableInTouchMode(true);
                    profile.bloodTypeInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile.bloodTypeInput, InputMethodManager.SHOW_IMPLICIT);
                    profile.bloodTypeInput.setSelection(profile.bloodTypeInput.getText().length());
                } else if (profile.allergiesInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(profile, "Please enter an allergy", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("profile", false);
                    editor.apply();
                    profile.allergiesInput.setEnabled(true);
                    profile.allergiesInput.setCursorVisible(true);
                    profile.allergiesInput.setFocusableInTouchMode(true);
                    profile.allergiesInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile.allergiesInput, InputMethodManager.SHOW_IMPLICIT);
                    profile.allergiesInput.setSelection(profile.allergiesInput.getText().length());
                } else if (profile.concernsInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(profile, "Please enter your medical concern", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("profile", false);
                    editor.apply();
                    profile.concernsInput.setEnabled(true);
                    profile.concernsInput.setCursorVisible(true);
                    profile.concernsInput.setFocusableInTouchMode(true);
                    profile.concernsInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) profile.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(profile.concernsInput, InputMethodManager.SHOW_IMPLICIT);
                    profile.concernsInput.setSelection(profile.concernsInput.getText().length());
                } else if (profile.changed) {
                    ProgressDialog progressDialog = new ProgressDialog(profile, 2131820555);
                    progressDialog.setMessage("Saving changes");
                    progressDialog.setProgressStyle(0);
                    progressDialog.show();
                    // Because it is not cancelable, back presses and outside touches cannot close
                    // the dialog, and SaveProfileTimer saves only while it is still showing.
                    progressDialog.setCancelable(false);
                    // The timer carries out the save in onFinish about 700 ms after start.
                    new SaveProfileTimer(profile, progressDialog, editor).start();
                }
                break;
        }
    }
}
