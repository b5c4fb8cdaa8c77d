// Stand-in for the media engine's queue of media periods: the analytics it reports changes to.
package player.engine;

import player.events.AnalyticsCollector;

public final class PeriodQueue {
    public final AnalyticsCollector analyticsCollector;

    public PeriodQueue(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }
}
