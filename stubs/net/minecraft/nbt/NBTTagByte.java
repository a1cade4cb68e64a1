// Stand-in for Minecraft 1.10 (not the game's code): a byte tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A one-byte numeric tag; unlike the game, reads here charge no size limit.
 */
public class NBTTagByte extends NBTPrimitive
{
	private byte data;

	public NBTTagByte(byte data)
	{
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeByte(data);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		data = input.readByte();
	}

	@Override
	public byte func_74732_a()
	{
		return 1;
	}

	@Override
	public int func_150287_d()
	{
		return (int) data;
	}

	@Override
	public String toString()
	{
		return "" + data + "b";
	}
}
