/*
 * Runnable that passes a task's exception to the failure listener a FailureOwner holds, while
 * holding that owner's lock.
 */
package app.tasks;

import com.google.android.gms.common.internal.Preconditions;

final class FailureNotifier implements Runnable {

  // Expose
  final FailureOwner owner;
  final Task task;

  // Constructor
  FailureNotifier(final FailureOwner owner, final Task task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (FailureOwner.getLock(this.owner)) {
      FailureOwner owner = this.owner;
      if (FailureOwner.getListener(owner) != null) {
        // checkNotNull throws a NullPointerException if the task has no exception, so this
        // runnable may only run for a failed task; the cast to Exception follows.
        FailureOwner.getListener(owner).onFailure((Exception) Preconditions.checkNotNull(this.task.getException()));
      }
    }
  }

}
