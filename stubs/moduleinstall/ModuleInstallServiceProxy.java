package moduleinstall;

import android.os.IBinder;

import binderproxy.BaseProxy;

/**
 * Stand-in for the Play-services module-install service proxy.
 */
public final class ModuleInstallServiceProxy extends BaseProxy {
    public ModuleInstallServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    }
}
