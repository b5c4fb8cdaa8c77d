package deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the device-id library's service proxy: transaction 1 on the bound binder, with the
 * interface token and the given string arguments, answers the id as a string.
 */
public final class BinderIdService {
    public final String descriptor;

    public BinderIdService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String fetchId(IBinder binder, String... arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String argument : arguments) {
                data.writeString(argument);
            }
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
