/*
 * Per-packet-id record with a packet count and a byte total; the comparator sorts by bytes.
 */
package sampler;

final class PacketStats {
   final int id;
   long count;
   long bytes;

   public PacketStats(int id) {
      this.id = id;
   }
}
