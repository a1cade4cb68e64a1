package sampler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Why a chunk was loaded: one of a small table of the game's chunk-loading call sites, or Unknown. A site is a
 * method (its SRG name or its deobfuscated name) of a class; LoadEventListener looks up each stack frame's class in
 * classTable, compares the method names and keeps the matching cause of the highest priority. Outer call sites say
 * more about the load than the inner ones they go through, so they have the higher priorities. A summary-only cause
 * is logged on one line, any other with the stack beyond its frame.
 */
public final class ChunkLoadCause
{
	public static final ChunkLoadCause Unknown = new ChunkLoadCause("unknown", 0, "", "", false);

	/**
	 * The causes by the name of the class whose method they match.
	 */
	public static final Table classTable = new Table();

	static {
		add("net.minecraft.world.gen.ChunkProviderServer", "chunk provider load", 1, "func_186028_c", "loadChunk", false);
		add("net.minecraft.world.gen.ChunkProviderServer", "chunk provider request", 2, "func_186025_d", "provideChunk", false);
		add("net.minecraft.world.World", "chunk lookup", 3, "func_72964_e", "getChunkFromChunkCoords", false);
		add("net.minecraft.world.World", "block position lookup", 4, "func_175726_f", "getChunkFromBlockCoords", false);
		add("net.minecraft.world.World", "block read", 5, "func_180495_p", "getBlockState", false);
		add("net.minecraft.world.World", "block change", 5, "func_175656_a", "setBlockState", false);
		add("net.minecraft.world.World", "tile entity lookup", 5, "func_175625_s", "getTileEntity", false);
		add("net.minecraft.world.World", "entity spawn", 5, "func_72838_d", "spawnEntityInWorld", false);
		add("net.minecraftforge.common.ForgeChunkManager", "forced by a chunk loader ticket", 6, "forceChunk", "forceChunk", true);
	}

	public final String label;
	public final int priority;
	public final String methodName;
	public final String altMethodName;
	public final boolean summaryOnly;

	private ChunkLoadCause(String label, int priority, String methodName, String altMethodName, boolean summaryOnly)
	{
		this.label = label;
		this.priority = priority;
		this.methodName = methodName;
		this.altMethodName = altMethodName;
		this.summaryOnly = summaryOnly;
	}

	private static void add(String className, String label, int priority, String methodName, String altMethodName, boolean summaryOnly)
	{
		classTable.lookup(className, true).add(new ChunkLoadCause(label, priority, methodName, altMethodName, summaryOnly));
	}

	/**
	 * Class name to the causes matched on that class's frames.
	 */
	public static final class Table
	{
		private final Map<String, List<ChunkLoadCause>> causes = new HashMap<String, List<ChunkLoadCause>>();

		/**
		 * The causes of that class; when it has none, a new empty list if create, else null.
		 */
		public synchronized List<ChunkLoadCause> lookup(String className, boolean create)
		{
			List<ChunkLoadCause> list = causes.get(className);
			if (list == null && create) {
				list = new ArrayList<ChunkLoadCause>();
				causes.put(className, list);
			}
			return list;
		}
	}
}
