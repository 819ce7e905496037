package app.tasks;

import java.util.concurrent.Executor;

/**
 * Keeps a listener with its executor and lock; once the task completes in the outcome the listener
 * is for, hands the listener's notifier to the executor.
 */
abstract class ListenerOwner<L> implements CompletionListener {

    private final Executor executor;
    private final Object lock = new Object();
    private final L listener;

    ListenerOwner(Executor executor, L listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(ListenerOwner<?> owner) {
        return owner.lock;
    }

    static <L> L getListener(ListenerOwner<L> owner) {
        return owner.listener;
    }

    /** Whether the task ended in the outcome this listener is for. */
    abstract boolean fits(Task task);

    abstract Runnable notifier(Task task);

    @Override
    public void onComplete(Task task) {
        if (fits(task)) {
            executor.execute(notifier(task));
        }
    }
}
