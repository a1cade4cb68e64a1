package sampler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One node of a thread's sample tree: the frame's method and how many samples had this call path
 * on the stack. A thread's root node has no method and counts that thread's samples.
 */
public final class ProfileNode
{
	public final StackMethod method;
	public long count;
	/**
	 * StackMethod -> ProfileNode of the methods called from here.
	 */
	public final Map children = new HashMap();

	public ProfileNode(StackMethod method)
	{
		this.method = method;
	}

	/**
	 * Deep copy: the whole subtree is copied, so the copy no longer changes with the original.
	 */
	public ProfileNode(ProfileNode other)
	{
		this.method = other.method;
		this.count = other.count;
		Iterator iterator = other.children.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			this.children.put(e.getKey(), new ProfileNode((ProfileNode) e.getValue()));
		}
	}

	/**
	 * Counts one sampled stack below this node. The stack is ordered as Thread.getStackTrace
	 * returns it, innermost frame first, so it is walked from its end.
	 */
	final void add(StackTraceElement[] stack)
	{
		ProfileNode node = this;
		node.count++;

		for (int i = stack.length - 1; i >= 0; i--) {
			StackMethod method = new StackMethod(stack[i]);
			ProfileNode child = (ProfileNode) node.children.get(method);
			if (child == null) {
				child = new ProfileNode(method);
				node.children.put(method, child);
			}
			child.count++;
			node = child;
		}
	}
}
