/*
 * Holds the per-session settings and shared state used by the packet-tracking handlers: a log
 * writer they synchronize on, a counter for connection ids, raw maps of inbound and outbound
 * packet stats, and a listener bound to this session.
 */
package sampler;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackerSession {
   final boolean clientSide;
   final Writer log;
   final boolean verbose;

   public TrackerSession(boolean clientSide, Writer log, boolean verbose) {
      this.clientSide = clientSide;
      this.log = log;
      this.verbose = verbose;
   }

   final AtomicInteger connectionCounter = new AtomicInteger();
   final Map inbound = new HashMap();
   final Map outbound = new HashMap();
   final TrackerListener listener = new TrackerListener(this);
   boolean started;
}
