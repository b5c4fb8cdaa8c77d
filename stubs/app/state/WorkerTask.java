// Stand-in for the database plug-in's task: the work to run on the worker.
package app.state;

public final class WorkerTask {
    public final Runnable runnable;

    public WorkerTask(Runnable runnable) {
        this.runnable = runnable;
    }
}
