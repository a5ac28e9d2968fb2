/*
 * Lazily created single instance with a fixed pool of four threads that runs submitted runnables,
 * at most four at once.
 */
package com.ralbera.middleware.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KhhThreadPool {

  private static KhhThreadPool mInstance = null;
  private ExecutorService mExecutor = null;
  private final int KHH_THREAD_POOL_MAX_RUN_SIZE = 4;

  private KhhThreadPool() {

    mExecutor = Executors.newFixedThreadPool(KHH_THREAD_POOL_MAX_RUN_SIZE);
  }

  public static KhhThreadPool getInstance() {

    if (mInstance == null) {

      mInstance = new KhhThreadPool();
    }

    return mInstance;
  }

  public void runInThread(Runnable r) {

    // A null runnable is dropped without notice, and any exception from submit reaches the caller.
    if (mExecutor != null && r != null) {

      mExecutor.submit(r);
    }
  }
}
