/*
 * Holds a continuation, the executor it runs on and the TaskCompletionSource its outcome goes to.
 * The static getters give package code, such as the ContinueWithTask subclass, access to these
 * private fields.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** Runs a continuation on its executor once the antecedent completes; owner gets its outcome. */
class ContinuationTask implements CompletionListener {

    private final Executor executor;
    private final Task.Continuation continuation;
    private final TaskCompletionSource owner;

    ContinuationTask(Executor executor, Task.Continuation continuation, TaskCompletionSource owner) {
        this.executor = executor;
        this.continuation = continuation;
        this.owner = owner;
    }

    static Task.Continuation getContinuation(ContinuationTask task) {
        return task.continuation;
    }

    static TaskCompletionSource getOwner(ContinuationTask task) {
        return task.owner;
    }

    static Executor getExecutor(ContinuationTask task) {
        return task.executor;
    }

    @Override
    public void onComplete(Task task) {
        // The continuation is handed to the executor and not run here; with TaskExecutors.DIRECT
        // it still runs on the completing thread.
        executor.execute(new ContinuationRunnable(this, task));
    }
}
