package app.contact.ui;

import android.widget.Toast;

import androidx.fragment.app.G;

import callbacks.ActionCallback;
import com.elvotor.contact.About;
import com.elvotor.contact.MainActivity;
import compat.ActivityHost;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActionDispatcher {
    public final CopyOnWriteArrayList observers;
    public boolean cancelable;
    public ActionCallback callback;
    public int kind;
    public Object target;

    /**
     * A G host gets kind 2 and cancelable false. An ActivityHost gets the given kind with
     * cancelable true.
     */
    public ActionDispatcher(G host) {
        this(false);
        this.kind = 2;
        this.target = host;
    }

    public ActionDispatcher(ActivityHost host, int action) {
        this(true);
        this.kind = action;
        this.target = host;
    }

    public ActionDispatcher(boolean cancelable) {
        this.cancelable = cancelable;
        this.observers = new CopyOnWriteArrayList();
    }

    // Handles a back press; kind selects the owner's behaviour.
    public final void dispatch() {
        // Each kind casts target to a fixed type: 0 needs About, 1 needs MainActivity, any other
        // value needs G.
        switch (kind) {
            case 0:
                About about = (About) target;
                about.overridePendingTransition(2130772021, 2130772020);
                about.finish();
                break;
            case 1:
                MainActivity main = (MainActivity) target;
                // A second back press within 2000 ms closes the activity. Example: presses at t
                // and t+1500 exit, but at t+2500 the toast shows again and the window restarts.
                if (main.requestStartTime + 2000 > System.currentTimeMillis()) {
                    main.toast.cancel();
                    main.stopLocationUpdates();
                    main.finish();
                } else {
                    main.toast = Toast.makeText(main.getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT);
                    main.toast.show();
                    main.requestStartTime = System.currentTimeMillis();
                }
                break;
            default:
                G host = (G) target;
                host.y(true);
                if (host.h.cancelable) {
                    host.O();
                    break;
                } else {
                    host.g.b();
                    break;
                }
        }
    }
}
