/*
 * Stores one outcome behind a lock and keeps its listeners in a CompletionQueue. Each setter
 * changes state under the lock, then drains the queue outside it. add enqueues a listener and
 * drains again if the task is already complete, so listeners added late still run. continueWith
 * and continueWithTask return a fresh source, which the queued ContinuationTask or
 * ContinueWithTask then completes.
 */
package app.tasks;

import java.util.concurrent.Executor;

/** A Task whose outcome is set once, by setResult, setException or cancel. */
public class TaskCompletionSource extends Task {

    private final Object lock = new Object();
    private final CompletionQueue listeners = new CompletionQueue();
    /**
     * complete turns true at most once; canceled or exception then tells which outcome it was, and
     * neither one set means success.
     */
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public void setResult(Object result) {
        synchronized (lock) {
            checkNotComplete();
            this.result = result;
            complete = true;
        }
        // The queue is drained after the lock is released, so listener code never runs while the
        // lock is held.
        listeners.drain(this);
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            checkNotComplete();
            this.exception = exception;
            complete = true;
        }
        listeners.drain(this);
    }

    /** Returns false when the task has already completed. */
    public boolean cancel() {
        // Unlike the setters, a second completion here returns false instead of throwing.
        synchronized (lock) {
            if (complete) {
                return false;
            }
            canceled = true;
            complete = true;
        }
        listeners.drain(this);
        return true;
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // setException(null) leaves exception null, so such a task counts as successful with a
            // null result.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Object getResult() {
        // Before completion, and after cancel, this returns null rather than throwing.
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    private Task add(CompletionListener listener) {
        // Enqueuing before the check means a completion racing with this call is caught either by
        // the completing thread's drain or by the drain here.
        listeners.enqueue(listener);
        if (isComplete()) {
            listeners.drain(this);
        }
        return this;
    }

    @Override
    public Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return add(new SuccessOwner(executor, listener));
    }

    @Override
    public Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(new FailureOwner(executor, listener));
    }

    @Override
    public Task addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return add(new CancelOwner(executor, listener));
    }

    @Override
    public Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        return add(new CompleteOwner(executor, listener));
    }

    @Override
    public Task continueWith(Executor executor, Continuation continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        add(new ContinuationTask(executor, continuation, next));
        return next;
    }

    @Override
    public Task continueWithTask(Executor executor, Continuation continuation) {
        TaskCompletionSource next = new TaskCompletionSource();
        add(new ContinueWithTask(executor, continuation, next));
        return next;
    }
}
