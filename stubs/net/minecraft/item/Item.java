// Stand-in for Minecraft 1.10 (not the game's code): an item type, and the item registry.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraftforge.fml.common.registry.FMLControlledNamespacedRegistry;
import net.minecraftforge.fml.common.registry.GameData;

public class Item
{
	/** REGISTRY: the items by name and id. */
	public static final FMLControlledNamespacedRegistry<Item> field_150901_e = new FMLControlledNamespacedRegistry<Item>(GameData.MIN_ITEM_ID, GameData.MAX_ITEM_ID);

	/** The items of the stand-in: one for each block but air (same id and name), stick 280, diamond 264. */
	static
	{
		for (Block block : Block.field_149771_c) {
			int id = Block.field_149771_c.func_148757_b(block);
			if (id != 0) field_150901_e.func_177775_a(id, Block.field_149771_c.func_177774_c(block), new Item());
		}
		field_150901_e.func_177775_a(264, "minecraft:diamond", new Item());
		field_150901_e.func_177775_a(280, "minecraft:stick", new Item());
	}
}
