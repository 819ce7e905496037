/*
 * Runs a Callable and settles a TaskCompletionSource with its return value or with what it throws.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {

  // Expose
  final Callable callable;
  final TaskCompletionSource source;

  // Constructor
  CallableRunnable(final TaskCompletionSource source, final Callable callable) {
    this.source = source;
    this.callable = callable;
  }

  @Override
  public final void run() {
    try {
      this.source.setResult(this.callable.call());
    } catch (Exception e) {
      this.source.setException(e);
    } catch (Throwable throwable) {
      this.source.setException(new RuntimeException(throwable));
    }
  }

}
