/*
 * Lazily created single instance holding a fixed pool of four threads; runInThread queues a
 * runnable there, so at most four run at once and the rest wait.
 */
package com.ralbera.middleware.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KhhNetThreadPool {

  private static KhhNetThreadPool mInstance = null;
  private ExecutorService mExecutor = null;
  private final int KHH_THREAD_POOL_MAX_RUN_SIZE = 4;

  private KhhNetThreadPool() {

    mExecutor = Executors.newFixedThreadPool(KHH_THREAD_POOL_MAX_RUN_SIZE);
  }

  public static KhhNetThreadPool getInstance() {

    if (mInstance == null) {

      mInstance = new KhhNetThreadPool();
    }

    return mInstance;
  }

  public void runInThread(Runnable r) {

    // A null runnable is ignored without notice.
    if (mExecutor != null && r != null) {

      // Any exception thrown by submit is printed here and not passed to the caller.
      try {
        
        mExecutor.submit(r);
      } catch (Exception e) {

        e.printStackTrace();
      }
    }
  }
}
