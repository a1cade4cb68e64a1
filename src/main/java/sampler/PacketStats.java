/*
 * Per-packet-id record with two mutable timestamps; the comparator sorts by time.
 */
package sampler;

final class PacketStats {
   final int id;
   long firstTime;
   long time;

   public PacketStats(int id) {
      this.id = id;
   }
}
