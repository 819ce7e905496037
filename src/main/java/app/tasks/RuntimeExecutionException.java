package app.tasks;

/** Thrown by Task.getResult for a failed task; the cause is the task's exception. */
public class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
