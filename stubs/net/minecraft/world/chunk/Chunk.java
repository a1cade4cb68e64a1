// Stand-in for Minecraft 1.10 (not the game's code): a 16x256x16 column of blocks with its tile entities and entities.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public class Chunk
{
	/** xPosition, zPosition */
	public final int field_76635_g, field_76647_h;
	/** worldObj */
	private final World field_76637_e;
	/** storageArrays: one section per 16 blocks of height, null until a block is set there */
	private final ExtendedBlockStorage[] field_76652_q = new ExtendedBlockStorage[16];
	/** chunkTileEntityMap */
	private final Map<BlockPos, TileEntity> field_150816_i = new HashMap<BlockPos, TileEntity>();
	/** entityLists: one per section */
	private final ClassInheritanceMultiMap<Entity>[] field_76645_j;

	/** isChunkLoaded */
	private boolean field_76636_d;
	/** isTerrainPopulated */
	private boolean field_76646_k;
	/** isLightPopulated */
	private boolean field_150814_l;
	/** chunkTicked */
	private boolean field_150815_m;
	/** isGapLightingUpdated */
	private boolean field_76650_s;

	@SuppressWarnings("unchecked")
	public Chunk(World world, int x, int z)
	{
		this.field_76637_e = world;
		this.field_76635_g = x;
		this.field_76647_h = z;
		this.field_76645_j = new ClassInheritanceMultiMap[16];
		for (int i = 0; i < 16; i++) field_76645_j[i] = new ClassInheritanceMultiMap<Entity>();
	}

	/** getWorld */
	public World func_177412_p()
	{
		return field_76637_e;
	}

	/** getBlockStorageArray */
	public ExtendedBlockStorage[] func_76587_i()
	{
		return field_76652_q;
	}

	/** getBlockState: air outside 0..255 and in empty sections */
	public IBlockState func_177435_g(BlockPos pos)
	{
		int y = pos.func_177956_o();
		if (y >= 0 && y < 256) {
			ExtendedBlockStorage ebs = field_76652_q[y >> 4];
			if (ebs != null) return ebs.func_177485_a(pos.func_177958_n() & 15, y & 15, pos.func_177952_p() & 15);
		}
		return Blocks.field_150350_a.func_176223_P();
	}

	/**
	 * setBlockState: returns the old state, or null when nothing changed. A block with a tile entity
	 * that is replaced loses it; a new block with a tile entity gets a fresh one.
	 */
	public IBlockState func_177436_a(BlockPos pos, IBlockState state)
	{
		int y = pos.func_177956_o();
		if (y < 0 || y >= 256) return null;
		IBlockState old = func_177435_g(pos);
		if (old == state) return null;
		ExtendedBlockStorage ebs = field_76652_q[y >> 4];
		if (ebs == null) {
			if (state.func_177230_c() instanceof BlockAir) return null;
			ebs = field_76652_q[y >> 4] = new ExtendedBlockStorage(y >> 4 << 4);
		}
		ebs.func_177484_a(pos.func_177958_n() & 15, y & 15, pos.func_177952_p() & 15, state);
		Block oldBlock = old.func_177230_c();
		Block block = state.func_177230_c();
		if (oldBlock != block && oldBlock.hasTileEntity(old)) field_76637_e.func_175713_t(pos);
		if (block.hasTileEntity(state)) {
			TileEntity te = block.createTileEntity(field_76637_e, state);
			if (te != null) field_76637_e.func_175690_a(pos, te);
		}
		return old;
	}

	/** getTileEntityMap */
	public Map<BlockPos, TileEntity> func_177434_r()
	{
		return field_150816_i;
	}

	/** addTileEntity: puts it at the position, returns the one it replaced */
	public TileEntity func_177426_a(BlockPos pos, TileEntity te)
	{
		return field_150816_i.put(pos, te);
	}

	/** removeTileEntity */
	public TileEntity func_177425_e(BlockPos pos)
	{
		return field_150816_i.remove(pos);
	}

	/** getEntityLists */
	public ClassInheritanceMultiMap<Entity>[] func_177429_s()
	{
		return field_76645_j;
	}

	/** addEntity: into the list of its section */
	public void func_76612_a(Entity entity)
	{
		field_76645_j[Math.max(0, Math.min(15, (int) Math.floor(entity.field_70163_u / 16.0D)))].add(entity);
	}

	/** onChunkLoad: marks it loaded and posts ChunkEvent.Load */
	public void func_76631_c()
	{
		field_76636_d = true;
		MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this));
	}

	/** onTick: the world ticked the chunk */
	public void func_150804_b(boolean skipRecheckGaps)
	{
		field_150815_m = true;
	}

	/** isLoaded */
	public boolean func_177410_o()
	{
		return field_76636_d;
	}

	/** isTerrainPopulated */
	public boolean func_177419_t()
	{
		return field_76646_k;
	}

	/** isLightPopulated */
	public boolean func_177423_u()
	{
		return field_150814_l;
	}

	/** wasTicked */
	public boolean func_186035_j()
	{
		return field_150815_m;
	}

	/** isPopulated: ticked, terrain and light populated */
	public boolean func_150802_k()
	{
		return field_150815_m && field_76646_k && field_150814_l;
	}

	/** setTerrainPopulated */
	public void func_177446_d(boolean populated)
	{
		field_76646_k = populated;
	}

	/** setLightPopulated */
	public void func_177421_e(boolean populated)
	{
		field_150814_l = populated;
	}
}
