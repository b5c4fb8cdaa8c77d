// Stand-in for the database plug-in's worker pool interface.
package app.state;

public interface WorkerPool {
    void start();

    void quit();

    void post(WorkerTask task);
}
