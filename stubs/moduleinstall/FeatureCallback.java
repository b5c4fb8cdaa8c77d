package moduleinstall;

import android.os.Binder;

import tasks.TaskSource;

/**
 * Stand-in for the Play-services module-install callback binder: carries the task source that
 * the service's answer completes.
 */
public final class FeatureCallback extends Binder {
    public final TaskSource taskSource;

    public FeatureCallback(TaskSource taskSource, int kind) {
        this.taskSource = taskSource;
    }
}
