// Stand-in for Minecraft 1.10 (not the game's code): a list tag whose elements share one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase
{
	private List<NBTBase> tagList = new ArrayList<NBTBase>();
	private byte tagType = 0;

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		output.writeByte(tagList.isEmpty() ? 0 : tagType);
		output.writeInt(tagList.size());
		for (NBTBase tag : tagList) tag.func_74734_a(output);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		tagType = input.readByte();
		int count = input.readInt();
		if (tagType == 0 && count > 0) throw new IOException("Missing type on ListTag");
		tagList = new ArrayList<NBTBase>();
		for (int i = 0; i < count; i++) tagList.add(readTag(tagType, input, depth + 1));
	}

	@Override
	public byte func_74732_a()
	{
		return 9;
	}

	/** getTagType: the element type */
	public int func_150303_d()
	{
		return tagType;
	}

	/** appendTag */
	public void func_74742_a(NBTBase tag)
	{
		if (tag.func_74732_a() == 0) throw new IllegalArgumentException("Invalid TagEnd added to ListTag");
		if (tagType == 0) tagType = tag.func_74732_a();
		else if (tagType != tag.func_74732_a()) throw new IllegalArgumentException("Adding mismatching tag types to tag list");
		tagList.add(tag);
	}

	/** get */
	public NBTBase func_179238_g(int i)
	{
		return i >= 0 && i < tagList.size() ? tagList.get(i) : new NBTTagEnd();
	}

	/** tagCount */
	public int func_74745_c()
	{
		return tagList.size();
	}

	/** getCompoundTagAt: an empty compound when out of range or not a compound list */
	public NBTTagCompound func_150305_b(int i)
	{
		NBTBase tag = func_179238_g(i);
		return tag.func_74732_a() == 10 ? (NBTTagCompound) tag : new NBTTagCompound();
	}

	/** getDoubleAt: 0 when out of range or not a double list */
	public double func_150309_d(int i)
	{
		NBTBase tag = func_179238_g(i);
		return tag.func_74732_a() == 6 ? ((NBTTagDouble) tag).func_150286_g() : 0.0D;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < tagList.size(); i++) sb.append(i > 0 ? "," : "").append(i).append(':').append(tagList.get(i));
		return sb.append(']').toString();
	}
}
