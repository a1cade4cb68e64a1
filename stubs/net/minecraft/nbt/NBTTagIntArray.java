// Stand-in for Minecraft 1.10 (not the game's code): an int array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagIntArray extends NBTBase
{
	private int[] data;

	public NBTTagIntArray(int[] data)
	{
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeInt(data.length);
		for (int i : data) output.writeInt(i);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		int length = input.readInt();
		// The game's reader has no such check and fails at the array allocation instead.
		if (length < 0) throw new IOException("Negative int array length " + length);
		data = new int[length];
		for (int i = 0; i < length; i++) data[i] = input.readInt();
	}

	@Override
	public byte func_74732_a()
	{
		return 11;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < data.length; i++) sb.append(i > 0 ? "," : "").append(data[i]);
		return sb.append(']').toString();
	}
}
