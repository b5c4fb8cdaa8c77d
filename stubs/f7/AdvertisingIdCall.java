package f7;

import android.os.IBinder;
import android.os.RemoteException;

import deviceid.BinderIdCall;
import deviceid.BinderIdService;

/**
 * Stand-in for the advertising-id call of the Play-services id service.
 */
public final class AdvertisingIdCall implements BinderIdCall {
    @Override
    public String readId(IBinder binder) throws RemoteException {
        return new BinderIdService("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService").fetchId(binder);
    }
}
