/*
 * Holds an OnSuccessListener and runs a SuccessNotifier on its executor only when the completed
 * task reports success.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class SuccessOwner extends ListenerOwner<Task.OnSuccessListener> {

    SuccessOwner(Executor executor, Task.OnSuccessListener listener) {
        super(executor, listener);
    }

    @Override
    boolean fits(Task task) {
        return task.isSuccessful();
    }

    @Override
    Runnable notifier(Task task) {
        return new SuccessNotifier(this, task);
    }
}
