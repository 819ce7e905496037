package app.tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation that returns a task, then listens to that task so the owner ends as it
 * ends.
 */
final class ContinueWithTask implements CompletionListener, Task.OnSuccessListener,
        Task.OnFailureListener, Task.OnCanceledListener {

    private final Executor executor;
    private final Task.Continuation continuation;
    private final TaskCompletionSource owner;

    ContinueWithTask(Executor executor, Task.Continuation continuation, TaskCompletionSource owner) {
        this.executor = executor;
        this.continuation = continuation;
        this.owner = owner;
    }

    static Task.Continuation getContinuation(ContinueWithTask task) {
        return task.continuation;
    }

    static TaskCompletionSource getOwner(ContinueWithTask task) {
        return task.owner;
    }

    @Override
    public void onComplete(Task task) {
        executor.execute(new ContinueWithRunnable(this, task));
    }

    void setException(Exception exception) {
        owner.setException(exception);
    }

    // The returned task succeeded.
    @Override
    public void onSuccess(Task task) {
        owner.setResult(task.getResult());
    }

    @Override
    public void onFailure(Exception exception) {
        owner.setException(exception);
    }

    // The returned task was canceled.
    @Override
    public void onSuccess(Object result) {
        owner.cancel();
    }
}
