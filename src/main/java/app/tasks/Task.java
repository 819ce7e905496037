package app.tasks;

import java.util.concurrent.Executor;

/**
 * The outcome of an asynchronous operation: a result, an exception, or canceled. Listeners and
 * continuations added before or after completion run once it completes, on their executors.
 */
public abstract class Task {

    public interface OnSuccessListener {
        void onSuccess(Task task);
    }

    public interface OnFailureListener {
        void onFailure(Exception exception);
    }

    public interface OnCanceledListener {
        void onCanceled(Object result);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface Continuation {
        Object then(Task task) throws Exception;
    }

    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract boolean isSuccessful();

    /** The result; a failed task throws RuntimeExecutionException with its exception as cause. */
    public abstract Object getResult();

    public abstract Exception getException();

    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener listener);

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract Task addOnCompleteListener(Executor executor, OnCompleteListener listener);

    /** A task that completes with what the continuation returns once this task completes. */
    public abstract Task continueWith(Executor executor, Continuation continuation);

    /** A task that ends as the task the continuation returns ends. */
    public abstract Task continueWithTask(Executor executor, Continuation continuation);
}
