// Stand-in for Minecraft 1.10 (not the game's code): a registry of named objects.
package net.minecraft.util.registry;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegistrySimple<K, V> implements Iterable<V>
{
	/** registryObjects */
	protected final Map<K, V> field_82596_a = Collections.synchronizedMap(new LinkedHashMap<K, V>());

	/** getObject */
	public V func_82594_a(K name)
	{
		return field_82596_a.get(name);
	}

	/** putObject */
	public void func_82595_a(K name, V value)
	{
		field_82596_a.put(name, value);
	}

	/** getKeys */
	public Set<K> func_148742_b()
	{
		return Collections.unmodifiableSet(field_82596_a.keySet());
	}

	@Override
	public Iterator<V> iterator()
	{
		return Collections.unmodifiableCollection(field_82596_a.values()).iterator();
	}
}
