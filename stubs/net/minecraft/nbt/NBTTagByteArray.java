// Stand-in for Minecraft 1.10 (not the game's code): a byte array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A byte array tag, written with a length prefix.
 */
public class NBTTagByteArray extends NBTBase
{
	private byte[] data;

	public NBTTagByteArray(byte[] data)
	{
		this.data = data;
	}

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeInt(data.length);
		output.write(data);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		int length = input.readInt();
		// A negative length throws IOException here, while the game's allocation throws
		// NegativeArraySizeException.
		if (length < 0) throw new IOException("Negative byte array length " + length);
		data = new byte[length];
		input.readFully(data);
	}

	@Override
	public byte func_74732_a()
	{
		return 7;
	}

	/** getByteArray */
	public byte[] func_150292_c()
	{
		return data;
	}

	@Override
	public String toString()
	{
		return "[" + data.length + " bytes]";
	}
}
