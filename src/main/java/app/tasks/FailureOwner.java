package app.tasks;

import java.util.concurrent.Executor;

/** Hands a FailureNotifier to its executor when the task fails. */
final class FailureOwner implements CompletionListener {

    private final Executor executor;
    private final Object lock = new Object();
    private final Task.OnFailureListener listener;

    FailureOwner(Executor executor, Task.OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(FailureOwner owner) {
        return owner.lock;
    }

    static Task.OnFailureListener getListener(FailureOwner owner) {
        return owner.listener;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            executor.execute(new FailureNotifier(this, task));
        }
    }
}
