package sampler;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a ProfileSnapshot in plain binary form: start time, end time and duration (ms), the number
 * of threads, then per thread its name and its node tree. A node is its method's qualified name
 * (the thread's root: the empty string), its sample count and its children, each written the same
 * way.
 */
public final class SnapshotWriter
{
	private SnapshotWriter()
	{
	}

	public static void write(DataOutputStream out, ProfileSnapshot snapshot) throws IOException
	{
		out.writeLong(snapshot.startTime);
		out.writeLong(snapshot.endTime);
		out.writeLong(snapshot.duration);
		out.writeInt(snapshot.children.size());
		Iterator iterator = snapshot.children.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			out.writeUTF((String) e.getKey());
			writeNode(out, (ProfileNode) e.getValue());
		}
	}

	private static void writeNode(DataOutputStream out, ProfileNode node) throws IOException
	{
		out.writeUTF(node.method == null ? "" : node.method.qualifiedName());
		out.writeLong(node.count);
		out.writeInt(node.children.size());
		Iterator iterator = node.children.values().iterator();

		while (iterator.hasNext()) {
			writeNode(out, (ProfileNode) iterator.next());
		}
	}
}
