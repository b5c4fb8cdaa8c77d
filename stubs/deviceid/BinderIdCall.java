package deviceid;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the device-id library's call run against a bound id service.
 */
public interface BinderIdCall {
    String readId(IBinder binder) throws RemoteException;
}
