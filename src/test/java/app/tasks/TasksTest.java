/*
 * Exercises the task library through Tasks.callAsync, forResult and forException,
 * TaskCompletionSource, listeners and the continueWith chains. Listeners append to the shared
 * calls list, and the recording executor adds "executor" before each run, so an expected list
 * shows which listeners ran and through which executor. TaskExecutors.DIRECT runs work at once, so
 * most checks follow their call without waiting.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Shared by the listeners and the recording executor; JUnit builds a new test instance for
     * each method, so every test starts with it empty.
     */
    private final List<String> calls = new ArrayList<>();
    /** Records each runnable it runs, so a test sees which executor a listener ran on. */
    private final Executor recording = runnable -> {
        calls.add("executor");
        runnable.run();
    };

    @Test
    public void callAsyncCompletesWithTheResultOrTheFailure() {
        Task ok = Tasks.callAsync(TaskExecutors.DIRECT, () -> "done");
        assertTrue(ok.isSuccessful());
        assertEquals("done", ok.getResult());

        IOException io = new IOException("io");
        // A checked exception is kept as the task's exception unchanged, while getResult wraps it
        // in RuntimeExecutionException.
        Task failed = Tasks.callAsync(TaskExecutors.DIRECT, () -> { throw io; });
        assertFalse(failed.isSuccessful());
        assertSame(io, failed.getException());
        RuntimeExecutionException thrown = assertThrows(RuntimeExecutionException.class, failed::getResult);
        assertSame(io, thrown.getCause());

        // An Error is not stored as thrown: the task holds a RuntimeException whose cause is the
        // Error.
        Task error = Tasks.callAsync(TaskExecutors.DIRECT, () -> { throw new AssertionError("e"); });
        assertTrue(error.getException() instanceof RuntimeException);
        assertTrue(error.getException().getCause() instanceof AssertionError);
        // A null executor throws at once on the calling thread instead of yielding a failed task.
        assertThrows(NullPointerException.class, () -> Tasks.callAsync(null, () -> 1));
    }

    @Test
    public void forResultAndForExceptionAreAlreadyComplete() {
        assertEquals(7, Tasks.forResult(7).getResult());
        Exception e = new Exception("x");
        Task failed = Tasks.forException(e);
        assertTrue(failed.isComplete());
        assertSame(e, failed.getException());
        // forException hands back a TaskCompletionSource that is already complete, so a further
        // setResult is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ((TaskCompletionSource) failed).setResult(1));
    }

    @Test
    public void eachListenerRunsOnItsExecutorOnlyForItsOutcome() {
        TaskCompletionSource source = new TaskCompletionSource();
        source.addOnSuccessListener(recording, task -> calls.add("success " + task.getResult()));
        source.addOnFailureListener(recording, e -> calls.add("failure"));
        source.addOnCanceledListener(recording, result -> calls.add("canceled"));
        source.addOnCompleteListener(recording, () -> calls.add("complete"));
        assertTrue(calls.isEmpty());
        source.setResult("r");
        // A result fires only the success and complete listeners, in the order they were added,
        // and each run goes through the recording executor first.
        assertEquals(List.of("executor", "success r", "executor", "complete"), calls);

        calls.clear();
        // On an already failed task the failure listener runs as soon as it is added, and the
        // success listener chained after it never runs.
        Tasks.forException(new Exception()).addOnFailureListener(recording, e -> calls.add("failure"))
                .addOnSuccessListener(recording, task -> calls.add("success"));
        assertEquals(List.of("executor", "failure"), calls);

        calls.clear();
        TaskCompletionSource canceled = new TaskCompletionSource();
        assertTrue(canceled.cancel());
        // cancel returns true only for the call that completes the source; the second call finds
        // it already complete.
        assertFalse(canceled.cancel());
        canceled.addOnCanceledListener(recording, result -> calls.add("canceled " + result));
        assertEquals(List.of("executor", "canceled null"), calls);
    }

    @Test
    public void mainThreadListenersRunOnlyOnceTheMainLooperRuns() {
        Tasks.forResult(1).addOnSuccessListener(TaskExecutors.MAIN_THREAD, task -> calls.add("main"));
        assertTrue(calls.isEmpty());
        // MAIN_THREAD posts the listener to the main looper, so it runs only when the Robolectric
        // shadow looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main"), calls);
    }

    @Test
    public void continueWithPassesTheResultOnAndUnwrapsTheFailure() {
        Task doubled = Tasks.forResult(4).continueWith(TaskExecutors.DIRECT, task -> (Integer) task.getResult() * 2);
        assertEquals(8, doubled.getResult());

        IOException io = new IOException();
        // getResult throws a RuntimeExecutionException here, yet the continuation's task carries
        // the original IOException.
        Task failed = Tasks.forException(io).continueWith(TaskExecutors.DIRECT, Task::getResult);
        assertSame(io, failed.getException());

        TaskCompletionSource canceled = new TaskCompletionSource();
        canceled.cancel();
        Task next = canceled.continueWith(TaskExecutors.DIRECT, task -> calls.add("called"));
        // A canceled source cancels the continuation without ever calling its function.
        assertTrue(next.isCanceled());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void continueWithTaskFollowsTheReturnedTask() {
        TaskCompletionSource inner = new TaskCompletionSource();
        Task outer = Tasks.forResult(1).continueWithTask(TaskExecutors.DIRECT, task -> inner);
        // The outer task stays open until the task returned by the continuation completes, and
        // then it takes that task's result.
        assertFalse(outer.isComplete());
        inner.setResult("inner");
        assertEquals("inner", outer.getResult());

        TaskCompletionSource canceled = new TaskCompletionSource();
        Task followsCancel = Tasks.forResult(1).continueWithTask(TaskExecutors.DIRECT, task -> canceled);
        canceled.cancel();
        assertTrue(followsCancel.isCanceled());

        // A continuation that returns null instead of a task fails the outer task with
        // NullPointerException.
        Task nullTask = Tasks.forResult(1).continueWithTask(TaskExecutors.DIRECT, task -> null);
        assertTrue(nullTask.getException() instanceof NullPointerException);
    }

    @Test
    public void aListenerAddedWhileTheQueueDrainsStillRuns() {
        TaskCompletionSource source = new TaskCompletionSource();
        source.addOnCompleteListener(TaskExecutors.DIRECT, () -> {
            calls.add("first");
            source.addOnCompleteListener(TaskExecutors.DIRECT, () -> calls.add("second"));
        });
        source.setResult(null);
        // The second listener, added from inside the first while listeners are being run, still
        // runs right after it.
        assertEquals(List.of("first", "second"), calls);
        assertNull(source.getResult());
    }
}
