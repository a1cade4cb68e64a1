// Stand-in for Forge 1.10 (not Forge's code): the id bounds of the block and item registries.
package net.minecraftforge.fml.common.registry;

public class GameData
{
	public static final int MIN_BLOCK_ID = 0;
	public static final int MAX_BLOCK_ID = 4095;
	public static final int MIN_ITEM_ID = 0;
	public static final int MAX_ITEM_ID = 31999;
}
