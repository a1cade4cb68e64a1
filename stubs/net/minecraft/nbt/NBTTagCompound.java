// Stand-in for Minecraft 1.10 (not the game's code): a compound tag (named tags).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds tags by key; writes each as type, name and payload, then an end byte, and reads back until
 * that end byte.
 */
public class NBTTagCompound extends NBTBase
{
	/**
	 * Insertion order here sets the write and toString order, while the game keeps a HashMap,
	 * whose order follows hashing.
	 */
	private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

	@Override
	void func_74734_a(DataOutput output) throws IOException
	{
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
			output.writeByte(e.getValue().func_74732_a());
			output.writeUTF(e.getKey());
			e.getValue().func_74734_a(output);
		}
		output.writeByte(0);
	}

	@Override
	void func_152446_a(DataInput input, int depth) throws IOException
	{
		// Same depth limit as the game, but no byte-size limit is charged here.
		if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
		tagMap.clear();
		byte type;
		while ((type = input.readByte()) != 0) {
			String key = input.readUTF();
			tagMap.put(key, readTag(type, input, depth + 1));
		}
	}

	@Override
	public byte func_74732_a()
	{
		return 10;
	}

	/** setTag */
	public void func_74782_a(String key, NBTBase value)
	{
		tagMap.put(key, value);
	}

	/** setInteger */
	public void func_74768_a(String key, int value)
	{
		tagMap.put(key, new NBTTagInt(value));
	}

	/** setString */
	public void func_74778_a(String key, String value)
	{
		tagMap.put(key, new NBTTagString(value));
	}

	/** setByteArray */
	public void func_74773_a(String key, byte[] value)
	{
		tagMap.put(key, new NBTTagByteArray(value));
	}

	/** getTagId: 0 when missing */
	public byte func_150299_b(String key)
	{
		NBTBase tag = tagMap.get(key);
		return tag == null ? 0 : tag.func_74732_a();
	}

	/** hasKey */
	public boolean func_74764_b(String key)
	{
		return tagMap.containsKey(key);
	}

	/** hasKey with a type; 99 means any numeric type */
	public boolean func_150297_b(String key, int type)
	{
		int id = func_150299_b(key);
		if (id == type) return true;
		return type == 99 && id >= 1 && id <= 6;
	}

	private NBTPrimitive number(String key)
	{
		return func_150297_b(key, 99) ? (NBTPrimitive) tagMap.get(key) : null;
	}

	/** getByte */
	public byte func_74771_c(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0 : n.func_150290_f();
	}

	/** getInteger */
	public int func_74762_e(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0 : n.func_150287_d();
	}

	/** getString: "" when missing */
	public String func_74779_i(String key)
	{
		return func_150297_b(key, 8) ? ((NBTTagString) tagMap.get(key)).func_150285_a_() : "";
	}

	/** getByteArray: empty when missing */
	public byte[] func_74770_j(String key)
	{
		return func_150297_b(key, 7) ? ((NBTTagByteArray) tagMap.get(key)).func_150292_c() : new byte[0];
	}

	/** getCompoundTag: empty when missing */
	public NBTTagCompound func_74775_l(String key)
	{
		return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
	}

	/** getTagList: empty when missing or of another element type */
	public NBTTagList func_150295_c(String key, int type)
	{
		if (func_150299_b(key) == 9) {
			NBTTagList list = (NBTTagList) tagMap.get(key);
			if (list.func_74745_c() == 0 || list.func_150303_d() == type) return list;
		}
		return new NBTTagList();
	}

	/** removeTag */
	public void func_82580_o(String key)
	{
		tagMap.remove(key);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
			if (sb.length() > 1) sb.append(',');
			sb.append(e.getKey()).append(':').append(e.getValue());
		}
		return sb.append('}').toString();
	}
}
