package f7;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import deviceid.BinderIdCall;

/**
 * Stand-in for the Coolpad id call: asks the bound service for the id of the provider's app package.
 */
public final class b_2 implements BinderIdCall {
    public final c_2 provider;

    public b_2(c_2 provider) {
        this.provider = provider;
    }

    @Override
    public String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
            data.writeString(provider.b.getPackageName());
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
