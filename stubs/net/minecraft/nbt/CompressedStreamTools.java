// Stand-in for Minecraft 1.10 (not the game's code): reads and writes NBT root compounds.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CompressedStreamTools
{
	/** read: an uncompressed root compound (type byte 10, name, payload). */
	public static NBTTagCompound func_74794_a(DataInput input) throws IOException
	{
		byte type = input.readByte();
		if (type != 10) throw new IOException("Root tag must be a named compound tag");
		input.readUTF();
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_152446_a(input, 0);
		return tag;
	}

	/** write: an uncompressed root compound with an empty name. */
	public static void func_74800_a(NBTTagCompound compound, DataOutput output) throws IOException
	{
		output.writeByte(10);
		output.writeUTF("");
		compound.func_74734_a(output);
	}
}
