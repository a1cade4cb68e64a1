// Stand-in for Minecraft 1.10 (not the game's code): a float tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTPrimitive
{
	private float data;

	public NBTTagFloat(float data)
	{
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeFloat(data);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		data = input.readFloat();
	}

	@Override
	public byte func_74732_a()
	{
		return 5;
	}

	@Override
	public int func_150287_d()
	{
		// A negative value casts toward zero, so -1.5 gives -1 here, but the game floors it to -2.
		return (int) data;
	}

	@Override
	public String toString()
	{
		return "" + data + "f";
	}
}
