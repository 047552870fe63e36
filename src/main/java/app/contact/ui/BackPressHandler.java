/*
 * Handles a system back press for one of three hosts, picked by kind and held in target. The About
 * screen closes with a custom animation. The main screen asks for a second press within two
 * seconds before it exits. A fragment host runs its pending transactions and may pop its back
 * stack. The cancelable flag is passed to OnBackPressedCallback as its enabled state and also
 * decides whether the fragment host pops.
 */
package app.contact.ui;

import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.elvotor.contact.About;
import com.elvotor.contact.MainActivity;
import com.elvotor.contact.R;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackPressHandler extends OnBackPressedCallback {
    public final CopyOnWriteArrayList observers;
    public boolean cancelable;
    public int kind;
    public Object target;

    /**
     * A FragmentManager host gets kind 2 and cancelable false. An activity host gets the given
     * kind with cancelable true.
     */
    public BackPressHandler(FragmentManager host) {
        this(false);
        this.kind = 2;
        this.target = host;
    }

    public BackPressHandler(AppCompatActivity host, int kind) {
        this(true);
        this.kind = kind;
        this.target = host;
    }

    public BackPressHandler(boolean cancelable) {
        super(cancelable);
        this.cancelable = cancelable;
        this.observers = new CopyOnWriteArrayList();
    }

    // Handles a back press; kind selects the owner's behaviour.
    public final void handleOnBackPressed() {
        // Each kind casts target to a fixed type: 0 needs About, 1 needs MainActivity, any other
        // value needs FragmentManager.
        switch (kind) {
            case 0:
                About about = (About) target;
                about.overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
                about.finish();
                break;
            case 1:
                MainActivity main = (MainActivity) target;
                // Worked example: a press at t=10000 stores 10000. A second press at 11500 gives
                // 12000 > 11500 and exits. A second press at 12500 instead shows the toast again
                // and restarts the two-second window.
                if (main.lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    main.toast.cancel();
                    main.stopLocationUpdates();
                    main.finish();
                } else {
                    main.toast = Toast.makeText(main.getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT);
                    main.toast.show();
                    main.lastBackPressTime = System.currentTimeMillis();
                }
                break;
            default:
                FragmentManager host = (FragmentManager) target;
                // Pending transactions run first so the pop works on the current back stack.
                host.executePendingTransactions();
                if (cancelable) {
                    host.popBackStackImmediate();
                    break;
                } else {
                    break;
                }
        }
    }
}
