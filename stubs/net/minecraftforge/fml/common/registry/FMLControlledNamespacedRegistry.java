// Stand-in for Forge 1.10 (not Forge's code): an id-bounded registry that tracks the ids in use.
package net.minecraftforge.fml.common.registry;

import java.util.BitSet;

import net.minecraft.util.registry.RegistryNamespaced;

public class FMLControlledNamespacedRegistry<I> extends RegistryNamespaced<String, I>
{
	private final int minId;
	private final int maxId;
	/** The ids in use (read by reflection, as the sampler's info command does). */
	private final BitSet availabilityMap;

	public FMLControlledNamespacedRegistry(int minId, int maxId)
	{
		this.minId = minId;
		this.maxId = maxId;
		this.availabilityMap = new BitSet(maxId + 1);
	}

	@Override
	public synchronized void func_177775_a(int id, String name, I value)
	{
		if (id < minId || id > maxId) throw new IllegalArgumentException("Id " + id + " out of range for " + name);
		if (availabilityMap.get(id)) throw new IllegalArgumentException("Id " + id + " already used, registering " + name);
		availabilityMap.set(id);
		super.func_177775_a(id, name, value);
	}
}
