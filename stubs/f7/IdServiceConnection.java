/*
 * Binds a vendor id service and reports through the callback. A failed bind, a failing call, or a
 * null or empty id reaches onIdError. Unbinding follows every connection, and any failure there is
 * ignored.
 */
package f7;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import deviceerror.DeviceIdException;
import deviceid.BinderIdCall;

/**
 * Stand-in for the device-id library's service connector: binds the vendor service, reads the id
 * through the vendor's binder call once connected, reports it and unbinds.
 */
public final class IdServiceConnection implements ServiceConnection {
    private final Context context;
    private final e7.DeviceIdCallback callback;
    private final BinderIdCall caller;

    private IdServiceConnection(Context context, e7.DeviceIdCallback callback, BinderIdCall caller) {
        this.context = context;
        this.callback = callback;
        this.caller = caller;
    }

    public static void connect(Context context, Intent intent, e7.DeviceIdCallback callback, BinderIdCall caller) {
        IdServiceConnection connection = new IdServiceConnection(context, callback, caller);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new DeviceIdException("Service binding failed");
            }
        } catch (Exception e) {
            callback.onIdError(e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            String id = caller.readId(service);
            if (id == null || id.isEmpty()) {
                throw new DeviceIdException("Device id acquire failed");
            }
            callback.onIdReceived(id);
        } catch (Exception e) {
            callback.onIdError(e);
        } finally {
            try {
                context.unbindService(this);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
