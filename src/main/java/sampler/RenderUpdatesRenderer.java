/*
 * Collects block and region change notifications from the client world and draws them each frame
 * as translucent boxes that fade from red to blue over 20 seconds, after which the entry is
 * dropped. start registers the object on the Forge event bus and as a listener of the sender's
 * world; stop must follow and undoes both. Changes live in LongKeyMaps keyed by packPos: blocks
 * map to a nanoTime stamp and regions to an UpdateBox, and onRenderWorldLast reads them back with
 * the unpack helpers. With the filter on, chunks records which 16-block sections were already
 * marked since the last drawn frame, and further changes there are skipped.
 */
package sampler;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldEventListener;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class RenderUpdatesRenderer implements IWorldEventListener {
   private final boolean filter;
   private final int mode;
   private final boolean ignoreDepth;
   /**
    * Maps a packed block position to the System.nanoTime of its latest change; a repeat change
    * resets the fade.
    */
   private final LongKeyMap blocks = new LongKeyMap();
   /**
    * Maps a packed minimum corner to an UpdateBox; a second region with the same corner replaces
    * the first.
    */
   private final LongKeyMap regions = new LongKeyMap();
   /**
    * Maps packed section coordinates (block coordinates shifted right by 4) to true; it is only
    * consulted when filter is set.
    */
   private final LongKeyMap chunks = new LongKeyMap();
   /**
    * World this listener is attached to. start sets it and a world change replaces it, so stop
    * requires a prior start.
    */
   private World world;
   /**
    * Whether assertions are disabled for RenderUpdatesCommand; the packPos range checks run only
    * while it is false.
    */
   private static boolean assertionsDisabled = !RenderUpdatesCommand.class.desiredAssertionStatus();

   RenderUpdatesRenderer(boolean filter, int mode, boolean ignoreDepth) {
      this.filter = filter;
      this.mode = mode;
      this.ignoreDepth = ignoreDepth;
   }

   public final void start(ICommandSender sender) {
      MinecraftForge.EVENT_BUS.register(this);
      this.world = sender.func_130014_f_();
      this.world.func_72954_a(this);
      SamplerCommand.sendMessage(sender, "Showing render updates outlines.");
   }

   public final void stop(ICommandSender sender) {
      // Clearing all maps means a later start begins with nothing drawn.
      MinecraftForge.EVENT_BUS.unregister(this);
      this.world.func_72848_b(this);
      this.blocks.clear();
      this.regions.clear();
      this.chunks.clear();
      SamplerCommand.sendMessage(sender, "Hiding render updates.");
   }

   @SubscribeEvent
   public final void onEntityJoinWorld(EntityJoinWorldEvent event) {
      // Only the entity matching field_71439_g of the Minecraft instance triggers the move. The
      // listener is detached from the old world before it attaches to the new one, and positions
      // recorded in the previous world are dropped.
      if (event.getEntity() == Minecraft.func_71410_x().field_71439_g) {
         this.world.func_72848_b(this);
         this.world = event.getWorld();
         this.world.func_72954_a(this);
         this.blocks.clear();
         this.regions.clear();
         this.chunks.clear();
      }
   }

   @SubscribeEvent
   public final void onRenderWorldLast(RenderWorldLastEvent event) {
      // Nothing is set up or drawn when both maps are empty, which also leaves chunks uncleared
      // that frame.
      if (!this.blocks.isEmpty() || !this.regions.isEmpty()) {
         if (this.ignoreDepth) {
            // This GlStateManager call is paired with the one after finish, and both happen only
            // when ignoreDepth is set.
            GlStateManager.func_179097_i();
         }

         // Called before any drawing in the frame; drawOutline later offsets vertices by
         // ReflectionUtil's camera fields.
         ReflectionUtil.setupCamera(Minecraft.func_71410_x().func_175606_aa(), event.getPartialTicks());
         long now = System.nanoTime();
         Iterator iterator = this.blocks.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            long key = (Long)entry.getKey();
            // Age on a 0..255 scale spanning 20 seconds.
            int age = (int)((now - (Long)entry.getValue() << 8) / 20000000000L);
            // Example: a change 10 s old gives (1e10 << 8) / 2e10 = 128, so the color is (127, 0,
            // 128). At 20 s the age reaches 256 and the entry is removed through the iterator,
            // which keeps the maps from growing.
            if (age >= 256) {
               iterator.remove();
            } else {
               ReflectionUtil.setColor(255 - age, 0, age, 100);
               // x comes from an arithmetic shift, so negative coordinates keep their sign.
               int x = (int)(key >> 37);
               int y = unpackY(key);
               int z = unpackZ(key);
               ReflectionUtil.drawBlockBox(x, y, z, 0.1D);
               // Ages below 16 cover the first 1.25 seconds (16/256 of 20 s), so the outline only
               // flags fresh changes.
               if (this.mode != OutlineMode.NONE && age < 16) {
                  this.drawOutline(x + 0.5D, y + 0.5D, z + 0.5D);
               }
            }
         }

         iterator = this.regions.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            long key = (Long)entry.getKey();
            UpdateBox box = (UpdateBox)entry.getValue();
            // Regions fade on the same 20-second scale, but with alpha 60 instead of 100.
            int age = (int)((now - box.time << 8) / 20000000000L);
            if (age >= 256) {
               iterator.remove();
            } else {
               ReflectionUtil.setColor(255 - age, 0, age, 60);
               int x = (int)(key >> 37);
               int y = unpackY(key);
               int z = unpackZ(key);
               // Stored extents are coordinate differences, so adding 1 makes a region from 0 to 2
               // span three blocks; the outline centers on that span.
               ReflectionUtil.drawBox(x, y, z, box.sizeX + 1, box.sizeY + 1, box.sizeZ + 1, 0.1D);
               if (this.mode != OutlineMode.NONE && age < 16) {
                  this.drawOutline(x + (box.sizeX + 1) * 0.5D, y + (box.sizeY + 1) * 0.5D, z + (box.sizeZ + 1) * 0.5D);
               }
            }
         }

         // finish is called once after both maps are drawn, and only then is the depth state
         // restored.
         ReflectionUtil.finish();
         if (this.ignoreDepth) {
            GlStateManager.func_179126_j();
         }

         // The section record lasts for one drawn frame, so each section gets at most one new
         // block mark between clears.
         if (this.filter) {
            this.chunks.clear();
         }

      }
   }

   private void drawOutline(double posX, double posY, double posZ) {
      // All outlines are white at alpha 200; the loop sets the per-entry color again before the
      // next box.
      ReflectionUtil.setColor(255, 255, 255, 200);
      // Cross mode draws six strips, 0.32 wide and 32 long, through the center, two along each
      // axis. Each run of four vertices is repeated in reverse order, so every strip is emitted
      // with both windings.
      if (this.mode == OutlineMode.CROSS) {
         double x = posX - ReflectionUtil.cameraX;
         double y = posY - ReflectionUtil.cameraY;
         double z = posZ - ReflectionUtil.cameraZ;
         ReflectionUtil.vertex(x - 16.0D, y - 0.16D, z);
         ReflectionUtil.vertex(x + 16.0D, y - 0.16D, z);
         ReflectionUtil.vertex(x + 16.0D, y + 0.16D, z);
         ReflectionUtil.vertex(x - 16.0D, y + 0.16D, z);
         ReflectionUtil.vertex(x - 16.0D, y - 0.16D, z);
         ReflectionUtil.vertex(x - 16.0D, y + 0.16D, z);
         ReflectionUtil.vertex(x + 16.0D, y + 0.16D, z);
         ReflectionUtil.vertex(x + 16.0D, y - 0.16D, z);
         ReflectionUtil.vertex(x - 16.0D, y, z - 0.16D);
         ReflectionUtil.vertex(x + 16.0D, y, z - 0.16D);
         ReflectionUtil.vertex(x + 16.0D, y, z + 0.16D);
         ReflectionUtil.vertex(x - 16.0D, y, z + 0.16D);
         ReflectionUtil.vertex(x - 16.0D, y, z - 0.16D);
         ReflectionUtil.vertex(x - 16.0D, y, z + 0.16D);
         ReflectionUtil.vertex(x + 16.0D, y, z + 0.16D);
         ReflectionUtil.vertex(x + 16.0D, y, z - 0.16D);
         ReflectionUtil.vertex(x, y - 0.16D, z - 16.0D);
         ReflectionUtil.vertex(x, y - 0.16D, z + 16.0D);
         ReflectionUtil.vertex(x, y + 0.16D, z + 16.0D);
         ReflectionUtil.vertex(x, y + 0.16D, z - 16.0D);
         ReflectionUtil.vertex(x, y - 0.16D, z - 16.0D);
         ReflectionUtil.vertex(x, y + 0.16D, z - 16.0D);
         ReflectionUtil.vertex(x, y + 0.16D, z + 16.0D);
         ReflectionUtil.vertex(x, y - 0.16D, z + 16.0D);
         ReflectionUtil.vertex(x - 0.16D, y, z - 16.0D);
         ReflectionUtil.vertex(x - 0.16D, y, z + 16.0D);
         ReflectionUtil.vertex(x + 0.16D, y, z + 16.0D);
         ReflectionUtil.vertex(x + 0.16D, y, z - 16.0D);
         ReflectionUtil.vertex(x - 0.16D, y, z - 16.0D);
         ReflectionUtil.vertex(x + 0.16D, y, z - 16.0D);
         ReflectionUtil.vertex(x + 0.16D, y, z + 16.0D);
         ReflectionUtil.vertex(x - 0.16D, y, z + 16.0D);
         ReflectionUtil.vertex(x, y - 16.0D, z - 0.16D);
         ReflectionUtil.vertex(x, y - 16.0D, z + 0.16D);
         ReflectionUtil.vertex(x, y + 16.0D, z + 0.16D);
         ReflectionUtil.vertex(x, y + 16.0D, z - 0.16D);
         ReflectionUtil.vertex(x, y - 16.0D, z - 0.16D);
         ReflectionUtil.vertex(x, y + 16.0D, z - 0.16D);
         ReflectionUtil.vertex(x, y + 16.0D, z + 0.16D);
         ReflectionUtil.vertex(x, y - 16.0D, z + 0.16D);
         ReflectionUtil.vertex(x - 0.16D, y - 16.0D, z);
         ReflectionUtil.vertex(x + 0.16D, y - 16.0D, z);
         ReflectionUtil.vertex(x + 0.16D, y + 16.0D, z);
         ReflectionUtil.vertex(x - 0.16D, y + 16.0D, z);
         ReflectionUtil.vertex(x - 0.16D, y - 16.0D, z);
         ReflectionUtil.vertex(x - 0.16D, y + 16.0D, z);
         ReflectionUtil.vertex(x + 0.16D, y + 16.0D, z);
         ReflectionUtil.vertex(x + 0.16D, y - 16.0D, z);
      } else {
         // Beam from the position up to y = 256.
         double height = 256.0D - posY;
         // A halfWidth of 1/sqrt(2) ≈ 0.707 puts the corners on the axes, so each side of the
         // diamond is 0.707 * sqrt(2) = 1 block. For posY 64.5 the beam is 191.5 tall.
         double halfWidth = 1.0D / Math.sqrt(2.0D);
         double x = posX - ReflectionUtil.cameraX;
         double y = posY - ReflectionUtil.cameraY;
         double z = posZ - ReflectionUtil.cameraZ;
         // The four side quads come first, then the last eight vertices form the bottom and top
         // faces.
         ReflectionUtil.vertex(x, y, z - halfWidth);
         ReflectionUtil.vertex(x - halfWidth, y, z);
         ReflectionUtil.vertex(x - halfWidth, y + height, z);
         ReflectionUtil.vertex(x, y + height, z - halfWidth);
         ReflectionUtil.vertex(x, y, z + halfWidth);
         ReflectionUtil.vertex(x + halfWidth, y, z);
         ReflectionUtil.vertex(x + halfWidth, y + height, z);
         ReflectionUtil.vertex(x, y + height, z + halfWidth);
         ReflectionUtil.vertex(x, y, z + halfWidth);
         ReflectionUtil.vertex(x, y + height, z + halfWidth);
         ReflectionUtil.vertex(x - halfWidth, y + height, z);
         ReflectionUtil.vertex(x - halfWidth, y, z);
         ReflectionUtil.vertex(x, y, z - halfWidth);
         ReflectionUtil.vertex(x, y + height, z - halfWidth);
         ReflectionUtil.vertex(x + halfWidth, y + height, z);
         ReflectionUtil.vertex(x + halfWidth, y, z);
         ReflectionUtil.vertex(x, y, z - halfWidth);
         ReflectionUtil.vertex(x + halfWidth, y, z);
         ReflectionUtil.vertex(x, y, z + halfWidth);
         ReflectionUtil.vertex(x - halfWidth, y, z);
         ReflectionUtil.vertex(x, y + height, z - halfWidth);
         ReflectionUtil.vertex(x - halfWidth, y + height, z);
         ReflectionUtil.vertex(x, y + height, z + halfWidth);
         ReflectionUtil.vertex(x + halfWidth, y + height, z);
      }

   }

   public final void func_184376_a(World world, BlockPos blockpos, IBlockState oldState, IBlockState newState, int flags) {
      // Block-change callback; only the position is used.
      this.markChanged(blockpos.func_177958_n(), blockpos.func_177956_o(), blockpos.func_177952_p());
   }

   private void markChanged(int x, int y, int z) {
      // put returns the previous value, so a non-null result means the section was already marked
      // since chunks was last cleared. Example: x 37, y 70, z -5 is section (2, 4, -1), since -5
      // >> 4 is -1.
      if (this.filter && this.chunks.put(packPos(x >> 4, y >> 4, z >> 4), true) != null) {
         return;
      }

      // Storing a fresh nanoTime restarts the fade for a position already present.
      this.blocks.put(packPos(x, y, z), System.nanoTime());
   }

   public final void func_174959_b(BlockPos blockpos) {
      this.markChanged(blockpos.func_177958_n(), blockpos.func_177956_o(), blockpos.func_177952_p());
   }

   public final void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2) {
      // A one-block region is recorded as a block, so it gets the block alpha and box.
      if (x1 == x2 && y1 == y2 && z1 == z2) {
         this.markChanged(x1, y1, z1);
      } else {
         // With the filter on, the region is stored only if the loop below puts at least one key
         // not already in chunks; otherwise it is dropped.
         if (this.filter) {
            boolean found = false;

            label55:
            for(int x = x1 >> 4; x <= x2 >> 4; ++x) {
               for(int y = y1 >> 4; y <= y2 >> 4; ++y) {
                  for(int z = z1 >> 4; z <= z2 >> 4; ++z) {
                     if (this.chunks.put(packPos(x, y, z), true) == null) {
                        found = true;
                        break label55;
                     }
                  }
               }
            }

            if (!found) {
               return;
            }
         }

         // Keyed by the minimum corner, with extents stored as differences that the draw pass
         // widens by one.
         this.regions.put(packPos(x1, y1, z1), new UpdateBox(System.nanoTime(), x2 - x1, y2 - y1, z2 - z1));
      }

   }

   /**
    * The remaining callbacks are required by IWorldEventListener and do nothing here.
    */
   public final void func_184375_a(EntityPlayer player, SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch) {
   }

   public final void func_184377_a(SoundEvent sound, BlockPos blockpos) {
   }

   public final void func_180442_a(int particleID, boolean ignoreRange, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters) {
   }

   public final void func_72703_a(Entity entity) {
   }

   public final void func_72709_b(Entity entity) {
   }

   public final void func_180440_a(int soundID, BlockPos blockpos, int data) {
   }

   public final void func_180439_a(EntityPlayer player, int type, BlockPos blockpos, int data) {
   }

   public final void func_180441_b(int breakerId, BlockPos blockpos, int progress) {
   }

   // x in the top 27 bits, z in the next 27 bits, y in the low 10 bits.
   private static long packPos(int x, int y, int z) {
      // The checks keep x and z in [-2^26, 2^26) and y in [-512, 512), which fit the 27- and
      // 10-bit fields; they run only when assertions are enabled. Example: (-1, 5, 2) packs to
      // the top 27 bits all set, plus 2 << 10, plus 5.
      if (assertionsDisabled || x >= -67108864 && x < 67108864) {
         if (assertionsDisabled || y >= -512 && y < 512) {
            if (assertionsDisabled || z >= -67108864 && z < 67108864) {
               return (long)x << 37 | ((long)z & 134217727L) << 10 | (long)y & 1023L;
            } else {
               throw new AssertionError();
            }
         } else {
            throw new AssertionError();
         }
      } else {
         throw new AssertionError();
      }
   }

   private static int unpackY(long packed) {
      // Shifting the low 10 bits to the top and back with an arithmetic shift sign-extends y, so
      // 1023 in the field reads as -1.
      return (int)(packed << 54 >> 54);
   }

   private static int unpackZ(long packed) {
      // Shifting left by 27 drops x, then shifting right by 37 keeps bits 10 to 36 with their
      // sign, giving z.
      return (int)(packed << 27 >> 37);
   }
}
