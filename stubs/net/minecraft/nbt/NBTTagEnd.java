// Stand-in for Minecraft 1.10 (not the game's code): the end tag of a compound.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

public class NBTTagEnd extends NBTBase
{
	@Override
	void func_74734_a(DataOutput output)
	{
	}

	@Override
	void func_152446_a(DataInput input, int depth)
	{
	}

	@Override
	public byte func_74732_a()
	{
		return 0;
	}
}
