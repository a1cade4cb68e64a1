package sampler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts occurrences per key; total is the sum of everything added.
 */
public final class ObjectCounter
{
	private final Map counts = new LinkedHashMap();
	public int total;

	public void add(Object key, int n)
	{
		Integer old = (Integer) counts.get(key);
		counts.put(key, old == null ? n : old + n);
		total += n;
	}

	/**
	 * The counted keys, largest count first; equal counts keep the order in which their keys first came.
	 */
	public List<ObjectCount> getCounts()
	{
		List<ObjectCount> result = new ArrayList<ObjectCount>(counts.size());
		for (Object entryObj : counts.entrySet()) {
			Map.Entry entry = (Map.Entry) entryObj;
			result.add(new ObjectCount(entry.getKey(), (Integer) entry.getValue()));
		}
		Collections.sort(result, new Comparator<ObjectCount>() {
			@Override
			public int compare(ObjectCount a, ObjectCount b)
			{
				return Integer.compare(b.count, a.count);
			}
		});
		return result;
	}
}
