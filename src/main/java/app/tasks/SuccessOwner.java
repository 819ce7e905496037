package app.tasks;

import java.util.concurrent.Executor;

/** Hands a SuccessNotifier to its executor when the task succeeds. */
final class SuccessOwner implements CompletionListener {

    private final Executor executor;
    private final Object lock = new Object();
    private final Task.OnSuccessListener listener;

    SuccessOwner(Executor executor, Task.OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(SuccessOwner owner) {
        return owner.lock;
    }

    static Task.OnSuccessListener getListener(SuccessOwner owner) {
        return owner.listener;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            executor.execute(new SuccessNotifier(this, task));
        }
    }
}
