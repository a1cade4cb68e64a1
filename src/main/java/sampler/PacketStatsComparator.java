/*
 * Orders PacketStats by their bytes field, largest first; any other element type fails the cast.
 */
package sampler;

import java.util.Comparator;

final class PacketStatsComparator implements Comparator {
   @Override
   public final int compare(Object o1, Object o2) {
      PacketStats stats1 = (PacketStats)o1;
      PacketStats stats2 = (PacketStats)o2;
      return Long.compare(stats2.bytes, stats1.bytes);
   }
}
