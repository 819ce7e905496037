package app.tasks;

import java.util.concurrent.Executor;

/** Hands a CancelNotifier to its executor when the task is canceled. */
final class CancelOwner implements CompletionListener {

    private final Executor executor;
    private final Object lock = new Object();
    private final Task.OnCanceledListener listener;

    CancelOwner(Executor executor, Task.OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(CancelOwner owner) {
        return owner.lock;
    }

    static Task.OnCanceledListener getListener(CancelOwner owner) {
        return owner.listener;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isCanceled()) {
            executor.execute(new CancelNotifier(this, task));
        }
    }
}
