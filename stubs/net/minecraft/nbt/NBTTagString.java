// Stand-in for Minecraft 1.10 (not the game's code): a string tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase
{
	private String data;

	public NBTTagString(String data)
	{
		if (data == null) throw new IllegalArgumentException("Empty string not allowed");
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeUTF(data);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		// Unlike the game, counts no string length toward a size cap.
		data = input.readUTF();
	}

	@Override
	public byte func_74732_a()
	{
		return 8;
	}

	/** getString */
	public String func_150285_a_()
	{
		return data;
	}

	@Override
	public String toString()
	{
		return quote(data);
	}
}
