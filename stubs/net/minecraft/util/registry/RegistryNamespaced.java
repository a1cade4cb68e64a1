// Stand-in for Minecraft 1.10 (not the game's code): a registry of named objects with numeric ids.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> extends RegistrySimple<K, V>
{
	private final Map<Integer, V> byId = new HashMap<Integer, V>();
	private final Map<V, Integer> ids = new IdentityHashMap<V, Integer>();
	private final Map<V, K> names = new IdentityHashMap<V, K>();

	/** register */
	public synchronized void func_177775_a(int id, K name, V value)
	{
		byId.put(id, value);
		ids.put(value, id);
		names.put(value, name);
		func_82595_a(name, value);
	}

	/** getIDForObject: -1 for an unregistered object. */
	public synchronized int func_148757_b(V value)
	{
		Integer id = ids.get(value);
		return id == null ? -1 : id;
	}

	/** getObjectById */
	public synchronized V func_148754_a(int id)
	{
		return byId.get(id);
	}

	/** getNameForObject */
	public synchronized K func_177774_c(V value)
	{
		return names.get(value);
	}
}
