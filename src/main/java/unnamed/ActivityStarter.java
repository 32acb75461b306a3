/*
 * Launches an activity from a name, value, code and extras bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface ActivityStarter {
    void startActivity(String name, String value, int code, Bundle extras) throws RemoteException;
}
