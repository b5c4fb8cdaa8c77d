package f7;

import android.os.IBinder;
import android.os.RemoteException;

import deviceid.BinderIdCall;
import deviceid.BinderIdService;

/**
 * Stand-in for the Samsung id call of the Samsung device-id service.
 */
public final class SamsungIdCall implements BinderIdCall {
    @Override
    public String readId(IBinder binder) throws RemoteException {
        return new BinderIdService("com.samsung.android.deviceidservice.IDeviceIdService").fetchId(binder);
    }
}
