/*
 * Runs a continuation against a finished task and settles the owning task from the outcome. A
 * canceled input cancels the owner without calling the continuation. Otherwise the value the
 * continuation returns becomes the owner's result, and an exception it throws becomes the owner's
 * failure.
 */
package app.tasks;

final class ContinuationRunnable implements Runnable {

  // Expose
  final ContinuationTask continuation;
  final Task task;

  // Constructor
  ContinuationRunnable(final ContinuationTask continuation, final Task task) {
    this.continuation = continuation;
    this.task = task;
  }

  @Override
  public final void run() {
    if (this.task.isCanceled()) {
      ContinuationTask.getOwner(this.continuation).cancel();
      return;
    }
    Object obj;
    try {
      obj = ContinuationTask.getContinuation(this.continuation).then(this.task);
    } catch (final RuntimeExecutionException runtimeExecutionException) {
      if (runtimeExecutionException.getCause() instanceof Exception) {
        ContinuationTask.getOwner(this.continuation).setException((Exception) runtimeExecutionException.getCause());
        return;
      }
      ContinuationTask.getOwner(this.continuation).setException(runtimeExecutionException);
      return;
    } catch (Exception e) {
      ContinuationTask.getOwner(this.continuation).setException(e);
      return;
    }
    // Reached only when then returned normally; a null return is passed on as the result.
    ContinuationTask.getOwner(this.continuation).setResult(obj);
  }
}
