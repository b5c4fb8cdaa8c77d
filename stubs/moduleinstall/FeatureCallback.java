package moduleinstall;

import android.os.Binder;

import tasks.TaskSource;

/**
 * Stand-in for the Play-services module-install callback binder: carries the task source that
 * the service's answer completes, and the callback kind.
 */
public final class FeatureCallback extends Binder {
    public final TaskSource taskSource;
    public final int kind;

    public FeatureCallback(TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
        this.kind = kind;
    }
}
