package sampler;

import java.util.Comparator;

/** Orders thread records by thread name, then by thread id. */
final class ThreadRecordComparator implements Comparator<ThreadRecord> {
    @Override
    public int compare(ThreadRecord a, ThreadRecord b) {
        int c = a.info.getThreadName().compareTo(b.info.getThreadName());
        if (c != 0) {
            return c;
        }
        return Long.compare(a.info.getThreadId(), b.info.getThreadId());
    }
}
