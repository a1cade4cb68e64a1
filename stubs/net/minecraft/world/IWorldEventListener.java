// Stand-in for Minecraft 1.10 (not the game's code): a listener told of changes in a world.
package net.minecraft.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;

public interface IWorldEventListener
{
	/** notifyBlockUpdate: a block changed its state. */
	void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags);

	/** notifyLightSet */
	void func_174959_b(BlockPos pos);

	/** markBlockRangeForRenderUpdate */
	void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2);

	/** playSoundToAllNearExcept */
	void func_184375_a(EntityPlayer player, SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch);

	/** playRecord */
	void func_184377_a(SoundEvent sound, BlockPos pos);

	/** spawnParticle */
	void func_180442_a(int particleID, boolean ignoreRange, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters);

	/** onEntityAdded */
	void func_72703_a(Entity entity);

	/** onEntityRemoved */
	void func_72709_b(Entity entity);

	/** broadcastSound */
	void func_180440_a(int soundID, BlockPos pos, int data);

	/** playEvent */
	void func_180439_a(EntityPlayer player, int type, BlockPos pos, int data);

	/** sendBlockBreakProgress */
	void func_180441_b(int breakerId, BlockPos pos, int progress);
}
