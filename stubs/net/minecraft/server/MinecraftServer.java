// Stand-in for Minecraft 1.10 (not the game's code): the server: worlds, command manager, network, and the tick loop of the "Server thread".
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Callable;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.launchwrapper.GameHost;
import net.minecraft.network.NetworkSystem;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public abstract class MinecraftServer implements ICommandSender, Runnable
{
	/** worldServers */
	public WorldServer[] field_71305_c = new WorldServer[0];
	/** commandManager */
	private final ServerCommandManager field_71321_q = new ServerCommandManager(this);
	/** networkSystem */
	private final NetworkSystem field_147144_o = new NetworkSystem();
	/** playerList */
	private final PlayerList field_71318_t = new PlayerList();
	/** futureTaskQueue: tasks for the server thread, run at the start of each tick's work */
	private final Queue<ListenableFutureTask<?>> field_175589_i = new ArrayDeque<ListenableFutureTask<?>>();
	/** serverRunning */
	private volatile boolean field_71317_u = true;
	/** serverStopped */
	private volatile boolean field_71316_v;
	/** serverThread */
	private volatile Thread field_175590_aa;
	/** tickCounter: ticks completed */
	private int field_71315_w;

	/** startServer: loads the worlds and tells the mods; false to give up. Runs on the server thread. */
	protected abstract boolean func_71197_b() throws Exception;

	/**
	 * The server thread: starts the server, then ticks 20 times a second (catching up on ticks
	 * that fell behind, at most two seconds' worth), until initiateShutdown; then tells the mods
	 * (FMLServerStoppingEvent) and stops the network.
	 */
	@Override
	public void run()
	{
		field_175590_aa = Thread.currentThread();
		try {
			if (func_71197_b()) {
				long next = System.nanoTime();
				while (field_71317_u) {
					long now = System.nanoTime();
					if (now - next > 2000000000L) next = now;
					if (now - next >= 0) {
						try {
							func_71217_p();
						} catch (Throwable t) {
							System.err.println("Exception in server tick loop");
							t.printStackTrace();
						}
						next += 50000000L;
					} else {
						Thread.sleep(Math.max(1L, (next - now) / 1000000L));
					}
				}
			}
		} catch (Throwable t) {
			System.err.println("Encountered an unexpected exception");
			t.printStackTrace();
		} finally {
			try {
				Loader.instance().dispatch(new FMLServerStoppingEvent());
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				field_147144_o.stop();
				FMLCommonHandler.instance().setMinecraftServerInstance(null);
				synchronized (this) {
					field_71316_v = true;
					notifyAll();
				}
			}
		}
	}

	/** tick: ServerTickEvent START, the tick's work, ServerTickEvent END. */
	public void func_71217_p()
	{
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		func_71190_q();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
		synchronized (this) {
			++field_71315_w;
			notifyAll();
		}
	}

	/**
	 * updateTimeLightAndEntities: the scheduled tasks, each world's tick, then the network's tick.
	 */
	public void func_71190_q()
	{
		ListenableFutureTask<?> task;
		while (true) {
			synchronized (field_175589_i) {
				task = field_175589_i.poll();
			}
			if (task == null) break;
			task.run();
		}
		for (WorldServer world : field_71305_c) world.func_72835_b();
		field_147144_o.tick();
	}

	/** callFromMainThread */
	public <V> ListenableFuture<V> func_175586_a(Callable<V> callable)
	{
		if (func_152345_ab()) {
			try {
				return Futures.immediateFuture(callable.call());
			} catch (Exception e) {
				return Futures.immediateFailedFuture(e);
			}
		}
		ListenableFutureTask<V> task = ListenableFutureTask.create(callable);
		synchronized (field_175589_i) {
			field_175589_i.add(task);
		}
		return task;
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab()
	{
		return Thread.currentThread() == field_175590_aa;
	}

	/** initiateShutdown: the loop ends after the current tick */
	public void func_71263_m()
	{
		field_71317_u = false;
	}

	/** isServerStopped */
	public boolean func_71241_aa()
	{
		return field_71316_v;
	}

	/** getTickCounter */
	public synchronized int func_71259_af()
	{
		return field_71315_w;
	}

	/** worldServerForDimension */
	public WorldServer func_71218_a(int dimension)
	{
		WorldServer world = DimensionManager.getWorld(dimension);
		return world != null ? world : field_71305_c[0];
	}

	/** getCommandManager */
	public ServerCommandManager func_71187_D()
	{
		return field_71321_q;
	}

	/** getNetworkSystem */
	public NetworkSystem func_147137_ag()
	{
		return field_147144_o;
	}

	/** getPlayerList */
	public PlayerList func_184103_al()
	{
		return field_71318_t;
	}

	/** The console: its name. */
	@Override
	public String func_70005_c_()
	{
		return "Server";
	}

	/** The console: chat to it is printed (by the launcher). */
	@Override
	public void func_145747_a(ITextComponent component)
	{
		GameHost.printChat(func_70005_c_(), component);
	}

	/** The console may use every command. */
	@Override
	public boolean func_70003_b(int permLevel, String commandName)
	{
		return true;
	}

	@Override
	public BlockPos func_180425_c()
	{
		return BlockPos.field_177992_a;
	}

	@Override
	public World func_130014_f_()
	{
		return field_71305_c.length > 0 ? field_71305_c[0] : null;
	}
}
