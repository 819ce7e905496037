package app.tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation that returns a task, then listens to that task so the owner ends as it
 * ends.
 */
final class ContinueWithTask extends ContinuationTask implements Task.OnSuccessListener,
        Task.OnFailureListener, Task.OnCanceledListener {

    ContinueWithTask(Executor executor, Task.Continuation continuation, TaskCompletionSource owner) {
        super(executor, continuation, owner);
    }

    @Override
    public void onComplete(Task task) {
        getExecutor(this).execute(new ContinueWithRunnable(this, task));
    }

    void setException(Exception exception) {
        getOwner(this).setException(exception);
    }

    // The returned task succeeded.
    @Override
    public void onSuccess(Task task) {
        getOwner(this).setResult(task.getResult());
    }

    @Override
    public void onFailure(Exception exception) {
        getOwner(this).setException(exception);
    }

    // The returned task was canceled.
    @Override
    public void onCanceled(Object result) {
        getOwner(this).cancel();
    }
}
