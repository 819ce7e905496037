/*
 * Queue of completion listeners that are run against a task by drain. enqueue only stores a
 * listener; drain removes and calls the stored listeners one at a time in insertion order.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class CompletionQueue {

  private final Object lock = new Object();

  private Queue pending;
  /**
   * True while a thread is inside drain's loop; a second drain call then returns at once, and the
   * running loop also picks up listeners enqueued meanwhile.
   */
  private boolean draining;

  // Add listener
  public final void enqueue(final CompletionListener listener) {
    synchronized (this.lock) {
      if (this.pending == null) {
        this.pending = new ArrayDeque<>();
      }
      this.pending.add(listener);
    }
  }

  // Run queued listeners; only one caller drains at a time
  public final void drain(final Task task) {
    synchronized (this.lock) {
      // No queue yet means no listener has ever been enqueued, so there is nothing to run.
      if (this.pending != null) {
        if (!this.draining) {
          this.draining = true;
        } else {
          return;
        }
      } else {
        return;
      }
    }
    while (true) {
      final CompletionListener listener;
      synchronized (this.lock) {
        // Each poll happens under the lock, but the listener runs outside it, so onComplete can
        // enqueue more listeners without waiting on this lock.
        listener = (CompletionListener) this.pending.poll();
        if (listener == null) {
          // draining is cleared in the same locked step that finds the queue empty, so a listener
          // added after this needs another drain call.
          this.draining = false;
          return;
        }
      }
      listener.onComplete(task);
    }
  }
}
