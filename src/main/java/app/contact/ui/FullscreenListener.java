package app.contact.ui;

import android.view.View;

/**
 * Restores the flags on the given view each time the system reports bit 4 of visibility as
 * cleared.
 */
public final class FullscreenListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public FullscreenListener(View view) {
        this.view = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Hide the system bars again once they become visible.
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(4610);
        }
    }
}
