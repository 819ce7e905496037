/*
 * Holds an OnCanceledListener and, only when the completed task reports canceled, has its executor
 * run a CancelNotifier built from this owner and the task.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class CancelOwner extends ListenerOwner<Task.OnCanceledListener> {

    CancelOwner(Executor executor, Task.OnCanceledListener listener) {
        super(executor, listener);
    }

    @Override
    boolean fits(Task task) {
        return task.isCanceled();
    }

    @Override
    Runnable notifier(Task task) {
        return new CancelNotifier(this, task);
    }
}
