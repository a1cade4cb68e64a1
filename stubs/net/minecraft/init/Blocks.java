// Stand-in for Minecraft 1.10 (not the game's code): the registered blocks.
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks
{
	public static final Block field_150350_a = get("minecraft:air"); // AIR
	public static final Block field_150348_b = get("minecraft:stone"); // STONE
	public static final Block field_150346_d = get("minecraft:dirt"); // DIRT
	public static final Block field_150486_ae = get("minecraft:chest"); // CHEST
	public static final Block field_150472_an = get("minecraft:standing_sign"); // STANDING_SIGN
	public static final Block field_150424_aL = get("minecraft:netherrack"); // NETHERRACK

	private static Block get(String name)
	{
		Block block = Block.field_149771_c.func_82594_a(name);
		if (block == null) throw new IllegalStateException("Invalid Block requested: " + name);
		return block;
	}
}
