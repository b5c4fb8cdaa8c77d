package moduleinstall;

import gmsclient.ServiceClient;

/**
 * Stand-in for the Play-services module-install client: a service client whose service is a
 * ModuleInstallServiceProxy.
 */
public final class ModuleInstallServiceClient extends ServiceClient {
    public ModuleInstallServiceClient(ModuleInstallServiceProxy service) {
        super(service);
    }
}
