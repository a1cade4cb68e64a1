// Stand-in for Minecraft 1.10 (not the game's code): a world (one dimension) holding chunks, tile entities and entities.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.block.BlockAir;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public abstract class World
{
	/** isRemote: true for the client's world */
	public final boolean field_72995_K;
	/** provider */
	public final WorldProvider field_73011_w;
	/** loadedEntityList */
	public final List<Entity> field_72996_f = new ArrayList<Entity>();
	/** tickableTileEntities */
	public final List<TileEntity> field_175730_i = new ArrayList<TileEntity>();
	/** eventListeners */
	protected final List<IWorldEventListener> field_73021_x = new CopyOnWriteArrayList<IWorldEventListener>();
	/** chunkProvider */
	protected final IChunkProvider field_73020_y;

	protected World(WorldProvider provider, boolean isRemote)
	{
		this.field_73011_w = provider;
		this.field_72995_K = isRemote;
		this.field_73020_y = func_72970_h();
	}

	/** createChunkProvider */
	protected abstract IChunkProvider func_72970_h();

	/** getChunkProvider */
	public IChunkProvider func_72863_F()
	{
		return field_73020_y;
	}

	/** getChunkFromChunkCoords: loads the chunk when it is not loaded (server) */
	public Chunk func_72964_e(int x, int z)
	{
		return field_73020_y.func_186025_d(x, z);
	}

	/** getChunkFromBlockCoords */
	public Chunk func_175726_f(BlockPos pos)
	{
		return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
	}

	/** getBlockState */
	public IBlockState func_180495_p(BlockPos pos)
	{
		if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256) return Blocks.field_150350_a.func_176223_P();
		return func_175726_f(pos).func_177435_g(pos);
	}

	/** setBlockState: tells the listeners of a change; false when nothing changed */
	public boolean func_175656_a(BlockPos pos, IBlockState state)
	{
		IBlockState old = func_175726_f(pos).func_177436_a(pos, state);
		if (old == null) return false;
		for (IWorldEventListener l : field_73021_x) l.func_184376_a(this, pos, old, state, 3);
		return true;
	}

	/** getTileEntity */
	public TileEntity func_175625_s(BlockPos pos)
	{
		return func_175726_f(pos).func_177434_r().get(pos);
	}

	/** setTileEntity: places it in its chunk and the world's lists (the ticking list if ITickable) */
	public void func_175690_a(BlockPos pos, TileEntity te)
	{
		func_175713_t(pos);
		te.func_174878_a(pos);
		func_175726_f(pos).func_177426_a(pos, te);
		if (te instanceof ITickable) field_175730_i.add(te);
	}

	/** removeTileEntity */
	public void func_175713_t(BlockPos pos)
	{
		TileEntity te = func_175726_f(pos).func_177425_e(pos);
		if (te != null) field_175730_i.remove(te);
	}

	/** spawnEntityInWorld: posts EntityJoinWorldEvent, then adds it to its chunk and the world's lists */
	public boolean func_72838_d(Entity entity)
	{
		entity.field_70170_p = this;
		MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
		func_72964_e((int) Math.floor(entity.field_70165_t) >> 4, (int) Math.floor(entity.field_70161_v) >> 4).func_76612_a(entity);
		field_72996_f.add(entity);
		for (IWorldEventListener l : field_73021_x) l.func_72703_a(entity);
		return true;
	}

	/** addEventListener */
	public void func_72954_a(IWorldEventListener listener)
	{
		field_73021_x.add(listener);
	}

	/** removeEventListener */
	public void func_72848_b(IWorldEventListener listener)
	{
		field_73021_x.remove(listener);
	}

	/**
	 * rayTraceBlocks: walks the blocks from start to end and returns the first non-air block hit,
	 * else (returnLastUncollidableBlock) the last block passed, else null.
	 */
	public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock)
	{
		double[] s = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
		double[] d = {end.field_72450_a - s[0], end.field_72448_b - s[1], end.field_72449_c - s[2]};
		int[] cell = new int[3], step = new int[3];
		double[] tMax = new double[3], tDelta = new double[3];
		for (int i = 0; i < 3; i++) {
			cell[i] = (int) Math.floor(s[i]);
			step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
			tDelta[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(d[i]);
			tMax[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : (d[i] > 0 ? cell[i] + 1 - s[i] : s[i] - cell[i]) * tDelta[i];
		}
		double t = 0;
		BlockPos last = null;
		while (t <= 1.0D) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			if (!(func_180495_p(pos).func_177230_c() instanceof BlockAir)) return new RayTraceResult(pos);
			last = pos;
			int axis = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
			t = tMax[axis];
			cell[axis] += step[axis];
			tMax[axis] += tDelta[axis];
		}
		return returnLastUncollidableBlock && last != null ? new RayTraceResult(last) : null;
	}
}
