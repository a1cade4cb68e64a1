// Stand-in for Minecraft 1.10 (not the game's code): a block type, and the block registry.
package net.minecraft.block;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.FMLControlledNamespacedRegistry;
import net.minecraftforge.fml.common.registry.GameData;

public class Block
{
	/** REGISTRY: the blocks by name ("minecraft:stone") and id. */
	public static final FMLControlledNamespacedRegistry<Block> field_149771_c = new FMLControlledNamespacedRegistry<Block>(GameData.MIN_BLOCK_ID, GameData.MAX_BLOCK_ID);

	/** The blocks of the stand-in (air 0, stone 1, dirt 3, chest 54, standing_sign 63, netherrack 87). */
	static
	{
		field_149771_c.func_177775_a(0, "minecraft:air", new BlockAir());
		field_149771_c.func_177775_a(1, "minecraft:stone", new Block());
		field_149771_c.func_177775_a(3, "minecraft:dirt", new Block());
		field_149771_c.func_177775_a(54, "minecraft:chest", new BlockChest());
		field_149771_c.func_177775_a(63, "minecraft:standing_sign", new BlockStandingSign());
		field_149771_c.func_177775_a(87, "minecraft:netherrack", new Block());
	}

	private final IBlockState defaultState = new IBlockState()
	{
		@Override
		public Block func_177230_c()
		{
			return Block.this;
		}

		@Override
		public String toString()
		{
			return String.valueOf(field_149771_c.func_177774_c(Block.this));
		}
	};

	/** getBlockFromName: by registry name ("minecraft:" when none is given), null when unknown. */
	public static Block func_149684_b(String name)
	{
		return field_149771_c.func_82594_a(name.indexOf(':') < 0 ? "minecraft:" + name : name);
	}

	/** getDefaultState */
	public IBlockState func_176223_P()
	{
		return defaultState;
	}

	/** Whether a block of this state holds a tile entity. */
	public boolean hasTileEntity(IBlockState state)
	{
		return false;
	}

	/** The tile entity for a newly placed block of this state, or null. */
	public TileEntity createTileEntity(World world, IBlockState state)
	{
		return null;
	}
}
