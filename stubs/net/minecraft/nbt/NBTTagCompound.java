// Stand-in for Minecraft 1.10 (not the game's code): a compound tag (named tags).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase
{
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

	/** getKeySet */
	public Set<String> func_150296_c()
	{
		return tagMap.keySet();
	}

	/** setTag */
	public void func_74782_a(String key, NBTBase value)
	{
		tagMap.put(key, value);
	}

	/** setByte */
	public void func_74774_a(String key, byte value)
	{
		tagMap.put(key, new NBTTagByte(value));
	}

	/** setShort */
	public void func_74777_a(String key, short value)
	{
		tagMap.put(key, new NBTTagShort(value));
	}

	/** setInteger */
	public void func_74768_a(String key, int value)
	{
		tagMap.put(key, new NBTTagInt(value));
	}

	/** setLong */
	public void func_74772_a(String key, long value)
	{
		tagMap.put(key, new NBTTagLong(value));
	}

	/** setFloat */
	public void func_74776_a(String key, float value)
	{
		tagMap.put(key, new NBTTagFloat(value));
	}

	/** setDouble */
	public void func_74780_a(String key, double value)
	{
		tagMap.put(key, new NBTTagDouble(value));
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

	/** setIntArray */
	public void func_74783_a(String key, int[] value)
	{
		tagMap.put(key, new NBTTagIntArray(value));
	}

	/** getTag */
	public NBTBase func_74781_a(String key)
	{
		return tagMap.get(key);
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

	/** getShort */
	public short func_74765_d(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0 : n.func_150289_e();
	}

	/** getInteger */
	public int func_74762_e(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0 : n.func_150287_d();
	}

	/** getLong */
	public long func_74763_f(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0L : n.func_150291_c();
	}

	/** getFloat */
	public float func_74760_g(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0.0F : n.func_150288_h();
	}

	/** getDouble */
	public double func_74769_h(String key)
	{
		NBTPrimitive n = number(key);
		return n == null ? 0.0D : n.func_150286_g();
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

	/** getIntArray: empty when missing */
	public int[] func_74759_k(String key)
	{
		return func_150297_b(key, 11) ? ((NBTTagIntArray) tagMap.get(key)).func_150302_c() : new int[0];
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

	/** hasNoTags */
	public boolean func_82582_d()
	{
		return tagMap.isEmpty();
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
