package sampler;

import java.lang.management.ThreadInfo;

/** A thread's dump info with its live Thread (null if not matched), for ReportWriter. */
final class ThreadRecord {
    final ThreadInfo info;
    final Thread thread;
    /** Set once the thread was written, so later passes skip it. */
    boolean written;

    ThreadRecord(ThreadInfo info, Thread thread) {
        this.info = info;
        this.thread = thread;
    }
}
