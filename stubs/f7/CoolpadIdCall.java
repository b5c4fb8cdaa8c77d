package f7;

import android.os.IBinder;
import android.os.RemoteException;

import deviceid.BinderIdCall;
import deviceid.BinderIdService;

/**
 * Stand-in for the Coolpad id call: asks the bound service for the id of the provider's app package.
 */
public final class CoolpadIdCall implements BinderIdCall {
    public final MultiProvider provider;

    public CoolpadIdCall(MultiProvider provider) {
        this.provider = provider;
    }

    @Override
    public String readId(IBinder binder) throws RemoteException {
        return new BinderIdService("com.coolpad.deviceidsupport.IDeviceIdManager").fetchId(binder, provider.context.getPackageName());
    }
}
