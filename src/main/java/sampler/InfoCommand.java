/*
 * Sends the sender a diagnostic report, one message per line. It covers sampler state, FastCraft
 * and Forge versions, Java and OS details, the working directory, OpenGL strings from the proxy,
 * JVM uptime and block and item id usage. The id range bounds and availability bitmaps are read
 * from Forge registry classes through ReflectionUtil by field name. A working directory that can't
 * be resolved is only logged, and the rest of the report still goes out.
 */
package sampler;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.BitSet;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.Item;
import net.minecraft.util.registry.RegistrySimple;
import net.minecraftforge.common.ForgeVersion;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.registry.FMLControlledNamespacedRegistry;
import net.minecraftforge.fml.common.registry.GameData;

public final class InfoCommand
   extends SamplerCommand
{
   @Override
   public final String getName()
   {
      return "info";
   }

   @Override
   public final boolean acceptsArgs(final List list)
   {
      return list.isEmpty();
   }

   @Override
   public final void execute(final CommandContext context, final ICommandSender sender, final List list)
   {
      sendMessage(sender, String.format("Sampler version: %s (acq %s, state %d)", "1.69", SamplerMod.sampler.isActive() ? "active" : "inactive", SamplerMod.sampler.state.get()));

      // The indexed mod list is keyed by mod id; a null lookup means FastCraft is not loaded.
      final ModContainer fastCraft = (ModContainer)Loader.instance().getIndexedModList().get("FastCraft");
      sendMessage(sender, "FastCraft version: " + (fastCraft == null ? "not installed" : fastCraft.getVersion()));
      sendMessage(sender, "Forge version: " + ForgeVersion.getVersion());
      sendMessage(sender, "MC version: 1.10");
      sendMessage(sender, "Java: " + System.getProperty("java.vm.name", "unknown") + " " + System.getProperty("java.runtime.version", "unknown"));
      sendMessage(sender, "OS: " + System.getProperty("os.name", "unknown") + " " + System.getProperty("os.version", "unknown") + " " + System.getProperty("os.arch", "unknown"));
      try
      {
         sendMessage(sender, "Working dir: " + new File(".").getCanonicalPath());
      }
      catch(IOException e)
      {
         SamplerMod.logger.warn("Can't determine the working directory.", e);
      }

      // Only a three-element result, read as vendor, renderer and version, is printed; any other
      // length skips these lines.
      final String[] openglInfo = SamplerMod.proxy.getGlStrings();

      if(openglInfo.length == 3)
      {
         final String openglVendor = openglInfo[0];
         final String openglRenderer = openglInfo[1];
         final String openglVersion = openglInfo[2];

         sendMessage(sender, "OpenGL Vendor: " + openglVendor);
         sendMessage(sender, "OpenGL Renderer: " + openglRenderer);
         sendMessage(sender, "OpenGL Version: " + openglVersion);
      }

      // Uptime in whole seconds is split by repeated division. For example, 93784 s gives 1563 min
      // and 4 s, then 26 h and 3 min, then 1 day, printed as "1 days 02:03:04".
      final int totalSeconds = (int)(ManagementFactory.getRuntimeMXBean().getUptime() / 1000L);
      final int totalMinutes = totalSeconds / 60;
      final int seconds = totalSeconds - totalMinutes * 60;
      final int totalHours = totalMinutes / 60;
      final int minutes = totalMinutes - totalHours * 60;
      final int days = totalHours / 24;
      final String uptime = String.format("%s%02d:%02d:%02d", days > 0 ? days + " days " : "", totalHours - days * 24, minutes, seconds);
      sendMessage(sender, "MC uptime: " + uptime);

      // Counts of registered blocks and items come from the size of the collection that each
      // registry's func_148742_b returns.
      final int blocks = getRegistrySize(Block.field_149771_c);
      final int items = getRegistrySize(Item.field_150901_e);

      // The min and max bounds are read as static ints by field name through ReflectionUtil.
      final int blockMin = ReflectionUtil.getStaticInt(GameData.class, "MIN_BLOCK_ID");
      final int blockMax = ReflectionUtil.getStaticInt(GameData.class, "MAX_BLOCK_ID");

      final int itemMin = ReflectionUtil.getStaticInt(GameData.class, "MIN_ITEM_ID");
      final int itemMax = ReflectionUtil.getStaticInt(GameData.class, "MAX_ITEM_ID");

      final BitSet blockAvail = (BitSet)ReflectionUtil.getFieldValue(FMLControlledNamespacedRegistry.class, "availabilityMap", Block.field_149771_c);
      final BitSet itemAvail = (BitSet)ReflectionUtil.getFieldValue(FMLControlledNamespacedRegistry.class, "availabilityMap", Item.field_150901_e);

      // The bounds are inclusive, so a range from 0 to 4095 holds 4096 ids.
      final int maxBlocks = blockMax - blockMin + 1;
      final int maxItems = itemMax - itemMin + 1;

      // Set bits in each availability map are counted as used ids and compared against the range
      // size.
      final int usedBlocks = blockAvail.cardinality();
      final int usedItems = itemAvail.cardinality();

      sendMessage(sender, "Block id range usage: " + usedBlocks + " / " + maxBlocks + " (" + blocks + " blocks)");
      sendMessage(sender, "Item id range usage: " + usedItems + " / " + maxItems + " (" + items + " items)");
   }

   private static int getRegistrySize(final RegistrySimple registry)
   {
      return registry.func_148742_b().size();
   }
}
