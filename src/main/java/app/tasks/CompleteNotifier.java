/*
 * Runnable that calls the listener a CompleteOwner holds, under the owner's lock, and does nothing
 * if that listener is null.
 */
package app.tasks;

final class CompleteNotifier implements Runnable {

  // Expose
  final CompleteOwner owner;

  // Constructor
  CompleteNotifier(final CompleteOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    synchronized (CompleteOwner.getLock(this.owner)) {
      CompleteOwner owner = this.owner;
      if (CompleteOwner.getListener(owner) != null) {
        CompleteOwner.getListener(owner).onComplete();
      }
    }
  }

}
