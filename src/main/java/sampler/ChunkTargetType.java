/*
 * Maps each chunk scan target kind to the Minecraft class whose instances that kind matches.
 */
package sampler;

enum ChunkTargetType
{
   TileEntity(net.minecraft.tileentity.TileEntity.class),
   Entity(net.minecraft.entity.Entity.class),
   Block(net.minecraft.block.Block.class);

   final Class targetClass;

   ChunkTargetType(Class targetClass)
   {
      this.targetClass = targetClass;
   }
}
