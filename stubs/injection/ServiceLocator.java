// Stand-in for the host's service locator: the process-wide asset loader.
package injection;

import config.PlayerConfig;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public final PlayerConfig assets = new PlayerConfig();

    public static ServiceLocator instance() {
        return INSTANCE;
    }
}
