// Stand-in for Minecraft 1.10 (not the game's code): the entities of one chunk section.
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassInheritanceMultiMap<T> extends AbstractSet<T>
{
	private final CopyOnWriteArrayList<T> values = new CopyOnWriteArrayList<T>();

	@Override
	public boolean add(T value)
	{
		return values.addIfAbsent(value);
	}

	@Override
	public Iterator<T> iterator()
	{
		return values.iterator();
	}

	@Override
	public int size()
	{
		return values.size();
	}
}
