/*
 * Runnable that delivers a cancel event to the listener a CancelOwner holds, while holding that
 * owner's lock.
 */
package app.tasks;

final class CancelNotifier implements Runnable {

  // Expose
  final CancelOwner owner;
  final Task task;

  // Constructor
  CancelNotifier(final CancelOwner owner, final Task task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (CancelOwner.getLock(this.owner)) {
      CancelOwner owner = this.owner;
      // The listener is read under the lock and skipped if null; onCanceled receives whatever the
      // task's getResult returns.
      if (CancelOwner.getListener(owner) != null) {
        CancelOwner.getListener(owner).onCanceled(this.task.getResult());
      }
    }
  }

}
