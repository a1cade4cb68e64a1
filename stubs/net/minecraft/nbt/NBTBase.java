// Stand-in for Minecraft 1.10 (not the game's code): a named binary tag (NBT).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase
{
	/** write: the payload, without type and name. */
	abstract void func_74734_a(DataOutput output) throws IOException;

	/** read: the payload, without type and name. */
	abstract void func_152446_a(DataInput input, int depth) throws IOException;

	/** getId: the tag type (0 end, 1 byte, ... 10 compound, 11 int array). */
	public abstract byte func_74732_a();

	/** createNewByType */
	protected static NBTBase func_150284_a(byte id)
	{
		switch (id) {
		case 0: return new NBTTagEnd();
		case 1: return new NBTTagByte((byte) 0);
		case 2: return new NBTTagShort((short) 0);
		case 3: return new NBTTagInt(0);
		case 4: return new NBTTagLong(0);
		case 5: return new NBTTagFloat(0);
		case 6: return new NBTTagDouble(0);
		case 7: return new NBTTagByteArray(new byte[0]);
		case 8: return new NBTTagString("");
		case 9: return new NBTTagList();
		case 10: return new NBTTagCompound();
		case 11: return new NBTTagIntArray(new int[0]);
		default: return null;
		}
	}

	static NBTBase readTag(byte id, DataInput input, int depth) throws IOException
	{
		if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
		NBTBase tag = func_150284_a(id);
		if (tag == null) throw new IOException("Invalid NBT tag type " + id);
		tag.func_152446_a(input, depth);
		return tag;
	}

	static String quote(String s)
	{
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '\\' || c == '"') sb.append('\\');
			sb.append(c);
		}
		return sb.append('"').toString();
	}
}
