/*
 * On each edit of the personal message, writes the new length as text to a static field on About
 * and into the counter view; the before and after hooks do nothing.
 */
package com.elvotor.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Shows the personal message's length in the counter and keeps it in About.messageLength. */
public final class CharCountWatcher implements TextWatcher {
    public final TextView counter;

    public CharCountWatcher(TextView counter) {
        this.counter = counter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the whole text after the edit, so typing "Help me" ends at "7".
        About.messageLength = String.valueOf(s.length());
        counter.setText(About.messageLength);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
