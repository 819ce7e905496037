/*
 * Holds an OnCompleteListener; fits accepts every outcome, so a CompleteNotifier built from this
 * owner alone runs on the executor whatever the task ends in.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class CompleteOwner extends ListenerOwner<Task.OnCompleteListener> {

    CompleteOwner(Executor executor, Task.OnCompleteListener listener) {
        super(executor, listener);
    }

    @Override
    boolean fits(Task task) {
        return true;
    }

    @Override
    Runnable notifier(Task task) {
        return new CompleteNotifier(this);
    }
}
