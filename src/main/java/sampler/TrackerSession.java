/*
 * Holds the per-session settings and shared state used by the packet-tracking handlers: a log
 * writer they synchronize on, a counter for connection ids, raw maps for inbound and outbound
 * state, and a listener bound to this session.
 */
package sampler;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackerSession {
   final boolean compressed;
   final Writer log;
   final boolean sendEnabled;

   public TrackerSession(boolean compressed, Writer log, boolean sendEnabled) {
      this.compressed = compressed;
      this.log = log;
      this.sendEnabled = sendEnabled;
   }

   final AtomicInteger nextConnectionId = new AtomicInteger();
   final Map inboundStates = new HashMap();
   final Map outboundStates = new HashMap();
   final TrackerListener listener = new TrackerListener(this, (byte)0);
   boolean closed;
}
