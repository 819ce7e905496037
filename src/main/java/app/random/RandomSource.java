package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

/** A platform random implementation which uses Java's ThreadLocalRandom class. */
public final class RandomSource extends AbstractPlatformRandom {
  /**
   * Returns the thread-local random generator provided by the `ThreadLocalRandom` class.
   */
  @Override
  public Random getImpl() {
    // Each thread gets its own generator, so callers shouldn't share the returned instance across
    // threads.
    ThreadLocalRandom current = ThreadLocalRandom.current();
    return current;
  }
}
