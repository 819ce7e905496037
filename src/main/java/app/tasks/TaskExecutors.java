package app.tasks;

import java.util.concurrent.Executor;

/** The executors that listeners and continuations run on. */
public final class TaskExecutors {

    /** Runs on the main looper, always later. */
    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    /** Runs on the thread that completes the task. */
    public static final Executor DIRECT = Runnable::run;

    private TaskExecutors() {
    }
}
