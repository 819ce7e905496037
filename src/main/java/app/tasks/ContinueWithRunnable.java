/*
 * Runs a continuation that returns another Task and links the continuation object to that task's
 * outcome. The input task's cancellation is not checked here, so the continuation runs for
 * canceled inputs too. An exception from the continuation fails the owner; otherwise the
 * continuation object listens for the new task's outcome.
 */
package app.tasks;

final class ContinueWithRunnable implements Runnable {

  // Expose
  final ContinueWithTask continuation;
  final Task task;

  // Constructor
  ContinueWithRunnable(final ContinueWithTask continuation, final Task task) {
    this.continuation = continuation;
    this.task = task;
  }

  @Override
  public final void run() {
    Task nextTask;
    try {
      nextTask = (Task) ContinueWithTask.getContinuation(this.continuation).then(this.task);
    } catch (final RuntimeExecutionException runtimeExecutionException) {
      // An Exception cause is unwrapped and set as the owner's failure; a null or non-Exception
      // cause leaves the wrapper as the failure.
      if (runtimeExecutionException.getCause() instanceof Exception) {
        ContinueWithTask.getOwner(this.continuation).setException((Exception) runtimeExecutionException.getCause());
      } else {
        ContinueWithTask.getOwner(this.continuation).setException(runtimeExecutionException);
      }
      return;
    } catch (Exception e) {
      ContinueWithTask.getOwner(this.continuation).setException(e);
      return;
    }
    if (nextTask == null) {
      // A null task has nothing to listen to, so the failure is set on the continuation object
      // itself.
      this.continuation.setException(new NullPointerException("Continuation returned null"));
      return;
    }
    // All three registrations pass this.continuation, so it receives whichever outcome nextTask
    // reaches: success, failure or cancel.
    nextTask.addOnSuccessListener(TaskExecutors.DIRECT, this.continuation);
    nextTask.addOnFailureListener(TaskExecutors.DIRECT, this.continuation);
    nextTask.addOnCanceledListener(TaskExecutors.DIRECT, this.continuation);
  }
}
