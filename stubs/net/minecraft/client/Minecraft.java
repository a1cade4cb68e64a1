// Stand-in for Minecraft 1.10 (not the game's code): the client, with its "Client thread" loop of ticks (20/s) and frames (60/s).
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executors;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft implements Runnable
{
	/** theMinecraft */
	private static volatile Minecraft field_71432_P;

	/** thePlayer: null until a world is joined */
	public volatile EntityPlayerSP field_71439_g;
	/** theWorld */
	public volatile WorldClient field_71441_e;
	/** ingameGUI: null until a world is joined */
	public volatile GuiIngame field_71456_v;
	/** renderGlobal */
	public final RenderGlobal field_71438_f = new RenderGlobal();
	/** The connection to the server (set when connected). */
	public volatile NetHandlerPlayClient connection;
	/** theIntegratedServer */
	private final MinecraftServer field_71437_Z;
	/** scheduledTasks: run on the client thread in the next tick */
	private final Queue<ListenableFutureTask<?>> field_152351_aB = new ArrayDeque<ListenableFutureTask<?>>();
	/** running */
	private volatile boolean field_71425_J = true;
	private volatile Thread thread;
	private int ticks;

	public Minecraft(MinecraftServer integratedServer)
	{
		this.field_71437_Z = integratedServer;
		field_71432_P = this;
	}

	/** getMinecraft: null on a dedicated server */
	public static Minecraft func_71410_x()
	{
		return field_71432_P;
	}

	/** getIntegratedServer */
	public MinecraftServer func_71401_C()
	{
		return field_71437_Z;
	}

	/** getConnection */
	public NetHandlerPlayClient func_147114_u()
	{
		return connection;
	}

	/** getRenderViewEntity: the player */
	public Entity func_175606_aa()
	{
		return field_71439_g;
	}

	/**
	 * The client thread: a tick every 50 ms (catching up, at most two seconds' worth) and a frame
	 * about every 16 ms in between, until shutdown.
	 */
	@Override
	public void run()
	{
		thread = Thread.currentThread();
		long nextTick = System.nanoTime();
		long lastTick = nextTick;
		long nextFrame = nextTick;
		while (field_71425_J) {
			long now = System.nanoTime();
			if (now - nextTick > 2000000000L) nextTick = now;
			while (now - nextTick >= 0 && field_71425_J) {
				try {
					func_71407_l();
				} catch (Throwable t) {
					System.err.println("Exception in client tick");
					t.printStackTrace();
				}
				lastTick = nextTick;
				nextTick += 50000000L;
			}
			float partialTicks = Math.min(1.0F, (System.nanoTime() - lastTick) / 50000000.0F);
			try {
				frame(partialTicks);
			} catch (Throwable t) {
				System.err.println("Exception in frame");
				t.printStackTrace();
			}
			nextFrame += 16666667L;
			now = System.nanoTime();
			if (nextFrame - now < 0) nextFrame = now;
			long sleep = Math.min(nextFrame, nextTick) - now;
			if (sleep > 0) {
				try {
					Thread.sleep(sleep / 1000000L, (int) (sleep % 1000000L));
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** One frame: RenderTickEvent START, the world drawn (RenderWorldLastEvent), RenderTickEvent END. */
	private void frame(float partialTicks)
	{
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
		if (field_71441_e != null) MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));
		MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
	}

	/** runTick: ClientTickEvent START, the scheduled tasks, the world's tick, ClientTickEvent END. */
	public void func_71407_l()
	{
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		ListenableFutureTask<?> task;
		while (true) {
			synchronized (field_152351_aB) {
				task = field_152351_aB.poll();
			}
			if (task == null) break;
			task.run();
		}
		WorldClient world = field_71441_e;
		if (world != null) world.func_72835_b();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		synchronized (this) {
			++ticks;
			notifyAll();
		}
	}

	/** Client ticks completed so far. */
	public synchronized int getTickCount()
	{
		return ticks;
	}

	/** addScheduledTask: runs the task on the client thread (at once when called there) */
	public ListenableFuture<Object> func_152344_a(Runnable runnable)
	{
		if (func_152345_ab()) {
			try {
				runnable.run();
				return Futures.immediateFuture(null);
			} catch (RuntimeException e) {
				return Futures.immediateFailedFuture(e);
			}
		}
		ListenableFutureTask<Object> task = ListenableFutureTask.create(Executors.callable(runnable));
		synchronized (field_152351_aB) {
			field_152351_aB.add(task);
		}
		return task;
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab()
	{
		return Thread.currentThread() == thread;
	}

	/** shutdown: the loop ends */
	public void func_71400_g()
	{
		field_71425_J = false;
	}
}
