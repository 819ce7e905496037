/*
 * Holds an OnFailureListener and runs a FailureNotifier on its executor only when the completed
 * task is neither successful nor canceled.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class FailureOwner extends ListenerOwner<Task.OnFailureListener> {

    FailureOwner(Executor executor, Task.OnFailureListener listener) {
        super(executor, listener);
    }

    @Override
    boolean fits(Task task) {
        return !task.isSuccessful() && !task.isCanceled();
    }

    @Override
    Runnable notifier(Task task) {
        return new FailureNotifier(this, task);
    }
}
