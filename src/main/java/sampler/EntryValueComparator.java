package sampler;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator
{
	@Override
	public final int compare(Object o, Object o1)
	{
		return ((Integer) ((Map.Entry) o1).getValue()).intValue() - ((Integer) ((Map.Entry) o).getValue()).intValue();
	}
}
