// Stand-in for Minecraft 1.10 (not the game's code): a double tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A negative value casts toward zero, so -1.5 gives -1 here, but the game floors it to -2.
 */
public class NBTTagDouble extends NBTPrimitive
{
	private double data;

	public NBTTagDouble(double data)
	{
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeDouble(data);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		data = input.readDouble();
	}

	@Override
	public byte func_74732_a()
	{
		return 6;
	}

	@Override
	public int func_150287_d()
	{
		return (int) data;
	}

	/** getDouble */
	public double func_150286_g()
	{
		return (double) data;
	}

	@Override
	public String toString()
	{
		return "" + data + "d";
	}
}
