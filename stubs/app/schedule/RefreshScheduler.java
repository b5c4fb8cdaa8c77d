// Stand-in for a library's refresh scheduler: whether a refresh is scheduled.
package app.schedule;

public final class RefreshScheduler {
    public boolean scheduled;
}
