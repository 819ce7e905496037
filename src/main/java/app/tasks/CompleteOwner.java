package app.tasks;

import java.util.concurrent.Executor;

/** Hands a CompleteNotifier to its executor when the task completes in any way. */
final class CompleteOwner implements CompletionListener {

    private final Executor executor;
    private final Object lock = new Object();
    private final Task.OnCompleteListener listener;

    CompleteOwner(Executor executor, Task.OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(CompleteOwner owner) {
        return owner.lock;
    }

    static Task.OnCompleteListener getListener(CompleteOwner owner) {
        return owner.listener;
    }

    @Override
    public void onComplete(Task task) {
        executor.execute(new CompleteNotifier(this));
    }
}
