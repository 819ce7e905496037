package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

public abstract class Tasks {

    // Call async
    public static Task callAsync(Executor executor, Callable callable) {
        // Both checks run before anything is queued, so a null argument fails on the caller's
        // thread.
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        TaskCompletionSource source = new TaskCompletionSource();
        // The returned task completes only after the executor has run the callable.
        executor.execute(new CallableRunnable(source, callable));
        return source;
    }

    // Task that has already failed with the given exception
    public static Task forException(Exception exception) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(exception);
        return source;
    }

    // Task that has already completed with the given result
    public static Task forResult(Object results) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(results);
        return source;
    }

}
