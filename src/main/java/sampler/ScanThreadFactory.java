/*
 * Creates scan worker threads from the pool's default factory, named with a shared running counter
 * and set to minimum priority.
 */
package sampler;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;

final class ScanThreadFactory implements ForkJoinPool.ForkJoinWorkerThreadFactory {

    @Override
    public final ForkJoinWorkerThread newThread(ForkJoinPool pool) {

        ForkJoinWorkerThread thread = ForkJoinPool.defaultForkJoinWorkerThreadFactory.newThread(pool);
        // getAndIncrement gives each new thread a distinct number, starting at 0.
        thread.setName("sampler find thread " + FindContext.threadCounter.getAndIncrement());
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
