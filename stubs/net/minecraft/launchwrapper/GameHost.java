// Stand-in for launchwrapper (not its code): the launcher: boots the game with the mod in this process and takes console lines.
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.ForgeVersion;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.FMLModContainer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.LoaderState;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * The game in this process, with the mod, as {@link Launch#main} runs it. One per JVM.
 *
 * <h3>Boot ({@link #start})</h3>
 * Launch.blackboard gets "launchArgs" (a {@code Map<String, String>}: "--version" "1.10", "--gameDir"
 * the working dir, and in client mode "--username" "Player" and "--assetsDir" gameDir/assets),
 * "ArgumentList" (the same as a {@code List<String>}: key, value, key, value, ...) and
 * "fml.deobfuscatedEnvironment" (false). Then, as Forge does: the coremod that the mod's manifest names
 * ("FMLCorePlugin", in its jar or classes folder) is constructed and given injectData; the mods are
 * listed in {@link Loader}: minecraft, mcp, FML, forge
 * (DummyModContainers without source file) and Sampler ({@code sampler.SamplerMod} constructed,
 * FMLModContainer, source = the jar or folder SamplerMod was loaded from, owned package "sampler");
 * FMLPreInitializationEvent goes to the mod's @EventHandler methods. The "Server thread" then loads the
 * worlds (WorldEvent.Load each, chunks below), hands FMLServerStartingEvent and FMLServerStartedEvent to
 * the mod and ticks 20 times a second: ServerTickEvent START, scheduled tasks (console commands), each
 * world's tick (chunks ticked), NetworkSystem.tick(),
 * ServerTickEvent END. Client mode also runs the "Client thread": ClientTickEvent START/END 20 times a
 * second and frames about 60 times a second (RenderTickEvent START, RenderWorldLastEvent once a world is
 * joined, RenderTickEvent END); then the local player joins: EntityPlayerMP "Player" (permission level 4)
 * over NetworkSystem.openLocalConnection, spawned in dimension 0 (EntityJoinWorldEvent on the server
 * thread) and announced with FML's PlayerLoggedInEvent; on the client the WorldClient (a copy of
 * dimension 0's loaded chunks: blocks, tile entities, entities but players), the EntityPlayerSP "Player"
 * (EntityJoinWorldEvent on the client thread) and then Minecraft's in-game GUI (field_71456_v).
 * start returns once the server has started and, client mode, one client tick ran with the GUI set.
 *
 * <h3>The worlds</h3>
 * Saved under "world" in the working directory (folders world/ and world/DIM-1 are made; no region
 * files are written). Every chunk, when it is loaded (generated), has y 0..2 stone and y 3 dirt in
 * dimension 0, y 0..3 netherrack in dimension -1 (so section 0 allocated, sections 1..15 empty); a chunk
 * asked for that is not loaded is loaded this way and posts ChunkEvent.Load (so the counts grow).
 * Registered blocks: air 0, stone 1, dirt 3, chest 54 (BlockChest, ticking TileEntityChest "Chest"),
 * standing_sign 63 (BlockStandingSign, non-ticking TileEntitySign "Sign"), netherrack 87; items: one
 * for each of the five non-air blocks (same ids) plus diamond 264 and stick 280 (7 items).
 * Entity ids: "Pig" (EntityPig), "Item" (EntityItem). Every sign's first line (Text1) is "\"Sampler\"".
 * <ul>
 * <li>Dimension 0, "Overworld" (world/): 4 loaded chunks, (0,0) (1,0) (0,1) (-1,-1).
 * Chunk (0,0): chest at 8/4/9, sign at 2/4/2, stone at 5/4/5; pigs at 4.5/4/4.5
 * and 6.5/4/12.5, item at 10.5/4/3.5. Chunk (1,0): chest at 20/4/4, pig at 24.5/4/8.5.
 * Chunk (0,1): sign at 3/4/20, item at 5.5/4/21.5. Chunk (-1,-1): terrain only.
 * Totals: 4 tile entities (2 ticking), 5 entities (3 pigs, 2 items) plus the players.
 * Ticket: one NORMAL ticket of mod "forge" forcing chunk (-1,-1).</li>
 * <li>Dimension -1, "Nether" (world/DIM-1): 2 loaded chunks, (0,0) and (0,-1).
 * Chunk (0,0): chest at 1/4/1; pig at 3.5/4/3.5, items at 5.5/4/5.5 and 6.5/4/6.5.
 * Chunk (0,-1): sign at 4/4/-12. Totals: 2 tile entities (1 ticking), 3 entities (1 pig, 2 items).
 * Ticket: one player ticket of mod "forge" for player "Player" forcing chunk (0,-1).</li>
 * </ul>
 * Players spawn in dimension 0 at 8.5/4/8.5 (chunk (0,0)), yaw 0, pitch 45: looking at the chest at
 * 8/4/9 (from the server side). Each player adds one entity to dimension 0 and to chunk (0,0); the
 * client's world holds the 5 copied entities and its EntityPlayerSP.
 *
 * <h3>Console lines ({@link #command})</h3>
 * "stop"; "lag &lt;ms&gt;" (the next server tick sleeps that long); "login &lt;name&gt;" (a player, permission
 * level 4, connects over NetworkSystem.openNetworkConnection, is spawned in dimension 0 and announced
 * with PlayerLoggedInEvent); anything else is a command line ("/" optional): in server mode run by the
 * server's command manager as the console (MinecraftServer, name "Server"); in client mode first tried
 * by ClientCommandHandler as the EntityPlayerSP on the client thread ("/csampler ..."), and when it names
 * no client command run by the server's command manager as the local EntityPlayerMP. An unknown command
 * is answered with "Unknown command. Try /help for a list of commands".
 *
 * <h3>Chat</h3>
 * Every chat message any sender (console, EntityPlayerMP, EntityPlayerSP) receives is printed to standard
 * output as "[name] text" and its text (without the prefix) recorded for {@link #output}.
 */
public class GameHost
{
	/** The local player's name (client mode). */
	public static final String PLAYER_NAME = "Player";

	private static final List<String> messages = new ArrayList<String>();
	private static GameHost current;

	private final boolean client;
	private final HostServer server;
	private final Thread serverThread;
	private Minecraft mc;
	private Thread clientThread;
	private EntityPlayerMP localPlayer;
	private volatile boolean stopped;

	/** Prints a chat message to standard output as "[receiver] text" and records its text. */
	public static void printChat(String receiver, ITextComponent component)
	{
		String text = component.func_150260_c();
		synchronized (messages) {
			System.out.println("[" + receiver + "] " + text);
			messages.add(text);
			messages.notifyAll();
		}
	}

	/**
	 * Boots the game (see the class description) and returns once it has started. A second start in
	 * the same JVM is refused.
	 */
	public static synchronized GameHost start(boolean client)
	{
		if (current != null) throw new IllegalStateException("The game was started in this JVM already");
		current = new GameHost(client);
		current.boot();
		return current;
	}

	private GameHost(boolean client)
	{
		this.client = client;
		this.server = new HostServer();
		this.serverThread = new Thread(server, "Server thread");
	}

	private void boot()
	{
		// The game's log configuration shows the mods' info lines on the console.
		Configurator.setRootLevel(Level.INFO);
		File gameDir = new File("").getAbsoluteFile();
		Map<String, String> launchArgs = new LinkedHashMap<String, String>();
		launchArgs.put("--version", "1.10");
		launchArgs.put("--gameDir", gameDir.getPath());
		if (client) {
			launchArgs.put("--username", PLAYER_NAME);
			launchArgs.put("--assetsDir", new File(gameDir, "assets").getPath());
		}
		List<String> argumentList = new ArrayList<String>();
		for (Map.Entry<String, String> arg : launchArgs.entrySet()) {
			argumentList.add(arg.getKey());
			argumentList.add(arg.getValue());
		}
		Launch.blackboard.put("launchArgs", launchArgs);
		Launch.blackboard.put("ArgumentList", argumentList);
		Launch.blackboard.put("fml.deobfuscatedEnvironment", Boolean.FALSE);
		FMLCommonHandler.instance().setSide(client ? Side.CLIENT : Side.SERVER);

		File modSource = sourceOf("sampler.SamplerMod");
		String coremodClass = manifestOf(modSource).getMainAttributes().getValue("FMLCorePlugin");
		if (coremodClass != null) {
			IFMLLoadingPlugin coremod = (IFMLLoadingPlugin) construct(coremodClass);
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("mcLocation", gameDir);
			data.put("coremodList", new ArrayList<Object>());
			data.put("runtimeDeobfuscationEnabled", Boolean.TRUE);
			data.put("coremodLocation", modSource);
			coremod.injectData(data);
		}

		if (client) mc = new Minecraft(server);

		Loader loader = Loader.instance();
		loader.addMod(new DummyModContainer("minecraft", "Minecraft", "1.10", null), LoaderState.ModState.CONSTRUCTED);
		loader.addMod(new DummyModContainer("mcp", "Minecraft Coder Pack", "9.19", null), LoaderState.ModState.CONSTRUCTED);
		loader.addMod(new DummyModContainer("FML", "Forge Mod Loader", ForgeVersion.getVersion(), null), LoaderState.ModState.CONSTRUCTED);
		loader.addMod(new DummyModContainer("forge", "Minecraft Forge", ForgeVersion.getVersion(), null), LoaderState.ModState.CONSTRUCTED);
		loader.addMod(new FMLModContainer(construct("sampler.SamplerMod"), modSource, Collections.singletonList("sampler")), LoaderState.ModState.CONSTRUCTED);
		loader.dispatch(new FMLPreInitializationEvent());
		for (ModContainer mod : loader.getModList()) loader.setModState(mod, LoaderState.ModState.AVAILABLE);

		FMLCommonHandler.instance().setMinecraftServerInstance(server);
		serverThread.start();
		try {
			while (!server.started.await(100, TimeUnit.MILLISECONDS)) {
				if (!serverThread.isAlive()) throw new IllegalStateException("The server failed to start");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}

		if (client) {
			clientThread = new Thread(mc, "Client thread");
			clientThread.start();
			joinLocalPlayer();
		}
	}

	private static Object construct(String className)
	{
		try {
			return Class.forName(className).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't construct " + className, e);
		}
	}

	/** The manifest of the mod's jar or classes folder; an empty one when it has none. */
	private static Manifest manifestOf(File modSource)
	{
		try {
			if (modSource.isFile()) {
				try (JarFile jar = new JarFile(modSource)) {
					Manifest manifest = jar.getManifest();
					return manifest == null ? new Manifest() : manifest;
				}
			}
			File file = new File(modSource, JarFile.MANIFEST_NAME);
			if (!file.isFile()) return new Manifest();
			try (InputStream in = new FileInputStream(file)) {
				return new Manifest(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can't read the manifest of " + modSource, e);
		}
	}

	private static File sourceOf(String className)
	{
		try {
			CodeSource source = Class.forName(className).getProtectionDomain().getCodeSource();
			return source == null ? null : new File(source.getLocation().toURI());
		} catch (ClassNotFoundException | URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The local player: server side first, then the client's world and player, then the GUI. */
	private void joinLocalPlayer()
	{
		final WorldServer overworld = server.func_71218_a(0);
		localPlayer = newPlayer(overworld, PLAYER_NAME);
		server.func_147137_ag().openLocalConnection(localPlayer);
		onServer(new Callable<Object>()
		{
			public Object call()
			{
				server.func_184103_al().func_72377_c(localPlayer);
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
				return null;
			}
		});
		onClient(new Callable<Object>()
		{
			public Object call() throws Exception
			{
				WorldClient world = new WorldClient(DimensionType.OVERWORLD);
				List<Entity> entities = new ArrayList<Entity>();
				for (Chunk chunk : overworld.func_72863_F().func_189548_a()) copyChunk(chunk, world, entities);
				mc.field_71441_e = world;
				EntityPlayerSP player = new EntityPlayerSP(world, PLAYER_NAME);
				place(player, localPlayer);
				mc.field_71439_g = player;
				world.func_72838_d(player);
				mc.field_71456_v = new GuiIngame();
				for (Entity entity : entities) world.func_72838_d(entity);
				return null;
			}
		});
		waitClientTicks(2);
	}

	/** Copies a chunk of the server into the client's world, as the server would send it. */
	private static void copyChunk(Chunk from, WorldClient to, List<Entity> entities) throws ReflectiveOperationException
	{
		Chunk chunk = to.func_72863_F().func_73158_c(from.field_76635_g, from.field_76647_h);
		chunk.func_177446_d(from.func_177419_t());
		chunk.func_177421_e(from.func_177423_u());
		for (ExtendedBlockStorage ebs : from.func_76587_i()) {
			if (ebs == null) continue;
			for (int y = 0; y < 16; y++)
				for (int z = 0; z < 16; z++)
					for (int x = 0; x < 16; x++) {
						IBlockState state = ebs.func_177485_a(x, y, z);
						if (!(state.func_177230_c() instanceof BlockAir))
							to.func_175656_a(new BlockPos(from.field_76635_g << 4 | x, ebs.func_76662_d() + y, from.field_76647_h << 4 | z), state);
					}
		}
		for (TileEntity te : new ArrayList<TileEntity>(from.func_177434_r().values())) {
			TileEntity copy = to.func_175625_s(te.func_174877_v());
			if (copy != null) copy.func_145839_a(te.func_189515_b(new NBTTagCompound()));
		}
		for (ClassInheritanceMultiMap<Entity> list : from.func_177429_s()) {
			for (Entity entity : list) {
				if (entity instanceof EntityPlayer) continue;
				Entity copy = entity.getClass().getConstructor(World.class).newInstance(to);
				place(copy, entity);
				entities.add(copy);
			}
		}
	}

	private static void place(Entity entity, Entity like)
	{
		entity.func_70107_b(like.field_70165_t, like.field_70163_u, like.field_70161_v);
		entity.field_70177_z = like.field_70177_z;
		entity.field_70125_A = like.field_70125_A;
	}

	private EntityPlayerMP newPlayer(WorldServer world, String name)
	{
		EntityPlayerMP player = new EntityPlayerMP(world, name);
		player.func_70107_b(8.5D, 4.0D, 8.5D);
		player.field_70177_z = 0.0F;
		player.field_70125_A = 45.0F;
		player.permissionLevel = 4;
		return player;
	}

	/**
	 * Handles one console line (see the class description) and returns once it was handled on its
	 * thread and a whole tick more ran there (which delivers the messages the mod queued).
	 */
	public void command(String line)
	{
		final String trimmed = line.trim();
		if (trimmed.isEmpty()) return;
		String[] words = trimmed.split("\\s+");
		if (words[0].equals("stop")) {
			stop();
		} else if (words[0].equals("lag")) {
			final long millis;
			try {
				millis = Long.parseLong(words[1]);
			} catch (RuntimeException e) {
				System.out.println("Usage: lag <ms>");
				return;
			}
			onServer(new Callable<Object>()
			{
				public Object call() throws InterruptedException
				{
					Thread.sleep(millis);
					return null;
				}
			});
			waitTicks(1);
		} else if (words[0].equals("login")) {
			if (words.length != 2) {
				System.out.println("Usage: login <name>");
				return;
			}
			login(words[1]);
		} else if (client) {
			int result = onClient(new Callable<Integer>()
			{
				public Integer call()
				{
					return ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, trimmed);
				}
			});
			if (result == 0) {
				onServer(new Callable<Object>()
				{
					public Object call()
					{
						return server.func_71187_D().func_71556_a(localPlayer, trimmed);
					}
				});
			}
			waitTicks(2);
			waitClientTicks(2);
		} else {
			onServer(new Callable<Object>()
			{
				public Object call()
				{
					return server.func_71187_D().func_71556_a(server, trimmed);
				}
			});
			waitTicks(2);
		}
	}

	private void login(String name)
	{
		if (server.func_184103_al().func_152612_a(name) != null) {
			System.out.println(name + " is logged in already");
			return;
		}
		final EntityPlayerMP player = newPlayer(server.func_71218_a(0), name);
		server.func_147137_ag().openNetworkConnection(player);
		onServer(new Callable<Object>()
		{
			public Object call()
			{
				server.func_184103_al().func_72377_c(player);
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
				return null;
			}
		});
		waitTicks(2);
	}

	private <T> T onServer(Callable<T> task)
	{
		return await(server.func_175586_a(task));
	}

	@SuppressWarnings("unchecked")
	private <T> T onClient(final Callable<T> task)
	{
		final Object[] result = new Object[1];
		await(mc.func_152344_a(new Runnable()
		{
			public void run()
			{
				try {
					result[0] = task.call();
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}));
		return (T) result[0];
	}

	private static <T> T await(Future<T> future)
	{
		try {
			return future.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new IllegalStateException(cause);
		}
	}

	/** Blocks until n more server ticks ran. */
	public void waitTicks(int n)
	{
		synchronized (server) {
			int target = server.func_71259_af() + n;
			while (server.func_71259_af() < target) {
				if (server.func_71241_aa() || !serverThread.isAlive()) throw new IllegalStateException("The server has stopped");
				try {
					server.wait(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Blocks until n more client ticks ran (or the client stopped). */
	private void waitClientTicks(int n)
	{
		synchronized (mc) {
			int target = mc.getTickCount() + n;
			while (mc.getTickCount() < target && clientThread.isAlive()) {
				try {
					mc.wait(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The text of every chat message printed so far, in order. */
	public List<String> output()
	{
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	/** The first message printed so far (or within the timeout) that contains part, else null. */
	public String awaitOutput(String part, long timeoutMs)
	{
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (messages) {
			int checked = 0;
			while (true) {
				for (; checked < messages.size(); checked++)
					if (messages.get(checked).contains(part)) return messages.get(checked);
				long left = end - System.currentTimeMillis();
				if (left <= 0) return null;
				try {
					messages.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
	}

	/** Forgets the messages printed so far. */
	public void clearOutput()
	{
		synchronized (messages) {
			messages.clear();
		}
	}

	/** Whether the game runs (not stopped). */
	public boolean isRunning()
	{
		return !stopped && serverThread.isAlive();
	}

	/**
	 * Stops the game: two more server ticks (which deliver queued messages), then the client thread
	 * ends, then the server (FMLServerStoppingEvent to the mod on the server thread, network stopped).
	 */
	public synchronized void stop()
	{
		if (stopped) return;
		stopped = true;
		if (serverThread.isAlive() && !server.func_71241_aa()) waitTicks(2);
		try {
			if (clientThread != null) {
				mc.func_71400_g();
				clientThread.join();
			}
			server.func_71263_m();
			serverThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public MinecraftServer server()
	{
		return server;
	}

	/** The local player's server side (client mode), else null. */
	public EntityPlayerMP localPlayer()
	{
		return localPlayer;
	}

	/** The server world of a dimension (0 or -1), else null. */
	public WorldServer world(int dimension)
	{
		return DimensionManager.getWorld(dimension);
	}

	/** The client (client mode), else null. */
	public Minecraft minecraft()
	{
		return mc;
	}

	/** The launcher's server: loads the worlds and tells the mod the server starts. */
	private final class HostServer extends MinecraftServer
	{
		final CountDownLatch started = new CountDownLatch(1);

		@Override
		protected boolean func_71197_b()
		{
			File saveRoot = new File("world").getAbsoluteFile();
			new File(saveRoot, "DIM-1").mkdirs();
			DimensionManager.setCurrentSaveRootDirectory(saveRoot);
			WorldServer overworld = new WorldServer(DimensionType.OVERWORLD);
			WorldServer nether = new WorldServer(DimensionType.NETHER);
			field_71305_c = new WorldServer[] {overworld, nether};
			ModContainer forge = Loader.instance().getIndexedModList().get("forge");
			for (WorldServer world : field_71305_c) {
				DimensionManager.setWorld(world.field_73011_w.getDimension(), world);
				ForgeChunkManager.loadWorld(world);
				MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
			}

			for (int[] c : new int[][] {{0, 0}, {1, 0}, {0, 1}}) overworld.func_72964_e(c[0], c[1]);
			setBlock(overworld, 8, 4, 9, Blocks.field_150486_ae);
			sign(overworld, 2, 4, 2);
			setBlock(overworld, 5, 4, 5, Blocks.field_150348_b);
			spawn(overworld, new EntityPig(overworld), 4.5, 4, 4.5);
			spawn(overworld, new EntityPig(overworld), 6.5, 4, 12.5);
			spawn(overworld, new EntityItem(overworld), 10.5, 4, 3.5);
			setBlock(overworld, 20, 4, 4, Blocks.field_150486_ae);
			spawn(overworld, new EntityPig(overworld), 24.5, 4, 8.5);
			sign(overworld, 3, 4, 20);
			spawn(overworld, new EntityItem(overworld), 5.5, 4, 21.5);
			ForgeChunkManager.forceChunk(ForgeChunkManager.requestTicket(forge, overworld, ForgeChunkManager.Type.NORMAL), new ChunkPos(-1, -1));

			nether.func_72964_e(0, 0);
			setBlock(nether, 1, 4, 1, Blocks.field_150486_ae);
			spawn(nether, new EntityPig(nether), 3.5, 4, 3.5);
			spawn(nether, new EntityItem(nether), 5.5, 4, 5.5);
			spawn(nether, new EntityItem(nether), 6.5, 4, 6.5);
			ForgeChunkManager.forceChunk(ForgeChunkManager.requestPlayerTicket(forge, PLAYER_NAME, nether, ForgeChunkManager.Type.NORMAL), new ChunkPos(0, -1));
			sign(nether, 4, 4, -12);

			Loader.instance().dispatch(new FMLServerStartingEvent(this));
			Loader.instance().dispatch(new FMLServerStartedEvent());
			started.countDown();
			return true;
		}

		private void setBlock(World world, int x, int y, int z, Block block)
		{
			world.func_175656_a(new BlockPos(x, y, z), block.func_176223_P());
		}

		private void sign(World world, int x, int y, int z)
		{
			setBlock(world, x, y, z, Blocks.field_150472_an);
			((TileEntitySign) world.func_175625_s(new BlockPos(x, y, z))).lines[0] = "\"Sampler\"";
		}

		private void spawn(World world, Entity entity, double x, double y, double z)
		{
			entity.func_70107_b(x, y, z);
			world.func_72838_d(entity);
		}
	}
}
