/*
 * Runnable that passes a task to the success listener a SuccessOwner holds, while holding that
 * owner's lock.
 */
package app.tasks;

final class SuccessNotifier implements Runnable {

  // Expose
  final SuccessOwner owner;
  final Task task;

  // Constructor
  SuccessNotifier(final SuccessOwner owner, final Task task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (SuccessOwner.getLock(this.owner)) {
      SuccessOwner owner = this.owner;
      if (SuccessOwner.getListener(owner) != null) {
        // The listener is read under the lock and skipped if null; it receives the task itself,
        // not its result.
        SuccessOwner.getListener(owner).onSuccess(this.task);
      }
    }
  }

}
