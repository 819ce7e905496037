/*
 * Executor that posts each runnable to a handler bound to the main looper, so the work runs later
 * on the main thread, not on the caller's thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.internal.LooperHandler;

final class MainThreadExecutor implements Executor {
  private final Handler handler = new LooperHandler(Looper.getMainLooper());

  public MainThreadExecutor() {
  }

  @Override
  public final void execute(final Runnable runnable) {
    this.handler.post(runnable);
  }
}
