/*
 * Counts and outlines the tile entities the client renderer keeps for special rendering. Three
 * reflected RenderGlobal fields supply the data: the render infos, whose compiled chunks list tile
 * entities, and a separate global set. reportStats counts both groups and the visible subset.
 * enable and disable add or remove this object on the Forge event bus, and while it is registered
 * onRenderWorldLast outlines every visible entry each frame.
 */
package sampler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.chunk.CompiledChunk;
import net.minecraft.client.renderer.chunk.RenderChunk;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class TesrOverlay {
	public static void reportStats(ICommandSender sender) {
		int normal = 0;
		for (Object info : getRenderInfos()) {
			// func_178485_b gives the compiled chunk's tile entity list. normal sums these lists
			// over all render infos and the total adds the global set, so 30 in chunks and 2
			// global report 32 tesrs.
			List tileEntities = getCompiledChunk(info).func_178485_b();
			normal += tileEntities.size();
		}

		int global = getTileEntities().size();

		SamplerCommand.sendMessage(sender, String.format("%d tesrs, %d visible, %d normal, %d global.",
				normal + global, getVisibleTileEntities().size(), normal, global));
	}

	public final void enable(ICommandSender sender) {
		MinecraftForge.EVENT_BUS.register(this);
		SamplerCommand.sendMessage(sender, "Showing TESR outlines (red=culling size, blue=block size).");
	}

	public final void disable(ICommandSender sender) {
		MinecraftForge.EVENT_BUS.unregister(this);
		SamplerCommand.sendMessage(sender, "Hiding TESR outlines.");
	}

	/**
	 * Keeps a tile entity when its render bounding box is null or passes func_78546_a, and when
	 * its func_145835_a value at the player's coordinates is below func_145833_n. Chunk lists are
	 * scanned first, then the global set.
	 */
	private static List getVisibleTileEntities() {
		List result = new ArrayList();
		Frustum frustum = new Frustum();
		Entity player = Minecraft.func_71410_x().func_175606_aa();
		// The frustum is placed at the entity returned by func_175606_aa, the same entity the
		// overlay camera is set up from.
		frustum.func_78547_a(player.field_70165_t, player.field_70163_u, player.field_70161_v);

		for (Object info : getRenderInfos()) {
			for (Object next : getCompiledChunk(info).func_178485_b()) {
				TileEntity tileEntity = (TileEntity) next;
				AxisAlignedBB box = tileEntity.getRenderBoundingBox();
				if ((box == null || frustum.func_78546_a(box))
						&& tileEntity.func_145835_a(player.field_70165_t, player.field_70163_u, player.field_70161_v) < tileEntity.func_145833_n()) {
					result.add(tileEntity);
				}
			}
		}

		for (Object next : getTileEntities()) {
			TileEntity tileEntity = (TileEntity) next;
			AxisAlignedBB box = tileEntity.getRenderBoundingBox();
			if ((box == null || frustum.func_78546_a(box)) && tileEntity.func_145835_a(player.field_70165_t, player.field_70163_u, player.field_70161_v) < tileEntity.func_145833_n()) {
				result.add(tileEntity);
			}
		}

		return result;
	}

	@SubscribeEvent
	public final void onRenderWorldLast(RenderWorldLastEvent event) {
		// Returns early so setupCamera and finish are never called on a frame with nothing to draw.
		if (getVisibleTileEntities().isEmpty()) return;

		// setupCamera must come before any draw call and finish after the last one.
		ReflectionUtil.setupCamera(Minecraft.func_71410_x().func_175606_aa(), event.getPartialTicks());

		for (Object next : getVisibleTileEntities()) {
			TileEntity tileEntity = (TileEntity) next;
			AxisAlignedBB box = tileEntity.getRenderBoundingBox();
			BlockPos pos = tileEntity.func_174877_v();

			ReflectionUtil.setColor(0, 0, 255, 100);
			ReflectionUtil.drawBlockBox(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), 0.01);

			if (box != null) {
				ReflectionUtil.setColor(255, 0, 0, 100);
				// drawBox takes a corner and three sizes, so each size is max minus min; a box
				// from 2.0 to 3.5 on x gives a width of 1.5.
				ReflectionUtil.drawBox(box.field_72340_a, box.field_72338_b, box.field_72339_c,
						box.field_72336_d - box.field_72340_a, box.field_72337_e - box.field_72338_b, box.field_72334_f - box.field_72339_c, 0.02);
			}
		}

		ReflectionUtil.finish();
	}

	private static List getRenderInfos() {
		return (List) ReflectionUtil.getFieldValue(renderInfos, Minecraft.func_71410_x().field_71438_f);
	}

	private static CompiledChunk getCompiledChunk(Object info) {
		return ((RenderChunk) ReflectionUtil.getFieldValue(renderChunk, info)).field_178590_b;
	}

	private static Set getTileEntities() {
		return (Set) ReflectionUtil.getFieldValue(tileEntitySet, Minecraft.func_71410_x().field_71438_f);
	}

	/**
	 * These fields are resolved once when the class loads, each from the two names passed to
	 * findField. The render-info class is loaded by name through ReflectionUtil.forName.
	 */
	private static final Field renderInfos = ReflectionUtil.findField(RenderGlobal.class, "renderInfos", "field_72755_R");
	private static final Field renderChunk = ReflectionUtil.findField(ReflectionUtil.forName("net.minecraft.client.renderer.RenderGlobal$ContainerLocalRenderInformation"), "renderChunk", "field_178036_a");
	private static final Field tileEntitySet = ReflectionUtil.findField(RenderGlobal.class, "setTileEntities", "field_181024_n");
}
