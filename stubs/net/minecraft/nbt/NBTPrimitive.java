// Stand-in for Minecraft 1.10 (not the game's code): a numeric tag.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase
{
	/** getInt */
	public abstract int func_150287_d();

	/** getByte */
	public byte func_150290_f()
	{
		return (byte) func_150287_d();
	}
}
