/*
 * Orders map entries whose values are AtomicInteger counts from largest to smallest, so the top
 * counts come first.
 */
package sampler;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class CountComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {

        Map.Entry pairA = (Map.Entry) a;
        Map.Entry pairB = (Map.Entry) b;
        // Subtracting A from B gives descending order, e.g. counts 7 and 3 yield -4.
        return ((AtomicInteger) pairB.getValue()).get() - ((AtomicInteger) pairA.getValue()).get();
    }
}
