/*
 * Orders map entries by their Integer values, largest first, by subtracting a's value from b's.
 */
package sampler;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		return (Integer) ((Map.Entry) b).getValue() - (Integer) ((Map.Entry) a).getValue();
	}
}
