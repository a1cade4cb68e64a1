/*
 * Writes hand-built region files for the overworld and the nether, then runs /sampler find queries
 * for tile entities, entities and blocks. Each test compares the sorted match lines and the total
 * with what those files hold. The helpers build the chunk data bottom-up: tag and list make NBT,
 * section packs block ids, Add nibbles and meta, compress and frame turn a chunk into slot bytes,
 * and region lays the slots out behind the header. Every file and newly made directory is recorded
 * in created and removed after all tests.
 */
package sampler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.block.Block;
import net.minecraft.launchwrapper.GameHost;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagByte;
import net.minecraft.nbt.NBTTagByteArray;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * `find` over region files written here: world/region r.0.0 (chunk 0/0, zlib), r.-1.-1 (four
 * corrupt chunks in the first slots, then chunk -1/-1 gzip with an Add array), world/DIM-1/region r.0.-1.
 */
public class FindTest
{
	/**
	 * Its class name is what the high-id block query expects in its match line.
	 */
	public static class HighBlock extends Block
	{
	}

	private static final String CHEST = "net.minecraft.tileentity.TileEntityChest", PIG = "net.minecraft.entity.passive.EntityPig";
	private static GameHost host;
	/**
	 * Files and the directories made for them, ordered so that deleting from the end removes
	 * entries before their directories: missing directories go to the front, outermost first, and
	 * files are appended.
	 */
	private static final List<File> created = new ArrayList<File>();

	@BeforeClass
	public static void setUp() throws IOException
	{
		host = GameHost.start(false);
		// low byte 54 (chest) with Add nibble 1: id 310
		Block.field_149771_c.func_177775_a(310, "sampler:high", new HighBlock());
		// Worked example: the block at x=1, y=0, z=2 of section 4 lands at world 1/64/2 with meta
		// 2, since 4 * 16 + 0 = 64; the other two give 2/64/2 meta 3 and 3/65/2 meta 2.
		NBTTagList sections0 = list(section(4, 1, 0, 2, 54, 2, 2, 0, 2, 54, 3, 3, 1, 2, 54, 2));
		// The sign does not match Chest queries, so this chunk adds only the chest at 8/64/9.
		NBTTagList tes0 = list(tag("id", "Chest", "x", 8, "y", 64, "z", 9), tag("id", "Sign", "x", 2, "y", 64, "z", 2));
		// Only this pig carries a CustomName key, so the --nbt=CustomName query finds one entity.
		NBTTagList entities0 = list(entity("Pig", 4.5, 64, 4.5, "CustomName", "Babe"));
		// Compression byte 9 is neither of the two values compress writes.
		byte[] badCompression = frame(new byte[]{9, 1, 2, 3});
		// A whole sector of 0xFF bytes with no frame, so its length field reads as -1.
		byte[] garbage = new byte[4096];
		Arrays.fill(garbage, (byte) -1);
		region("world/region/r.0.0.mca", 0, frame(compress(chunk(0, 0, sections0, tes0, entities0), false)));
		// Slots 0 to 3 hold the four corrupt entries; the frames starting with 2 and 1 name zlib
		// and GZip but hold no valid stream. Slot 1023 is chunk -1/-1, whose local coordinates in
		// region -1/-1 are 31 and 31, and 31 * 32 + 31 = 1023.
		region("world/region/r.-1.-1.mca", 0, garbage, 1, badCompression, 2, frame(new byte[]{2, 1, 2, 3}), 3, frame(new byte[]{1, 1, 2, 3}),
				1023, frame(compress(chunk(-1, -1, list(section(0, 0, 5, 0, 54, 4, 1, 5, 0, 310, 0)),
						list(tag("id", "Chest", "x", -5, "y", 70, "z", -3)),
						list(entity("Pig", -0.5, 70, -0.5), entity("Item", -3.5, 70, -3.5))), true)));
		// Slot 992 is local x 0, z 31 of region 0/-1, which is chunk 0/-1; its chest at z -12 lies
		// there, since -12 rounds down to chunk -1.
		region("world/DIM-1/region/r.0.-1.mca", 992, frame(compress(chunk(0, -1, list(), list(tag("id", "Chest", "x", 4, "y", 10, "z", -12)), list()), false)));
	}

	@AfterClass
	public static void tearDown()
	{
		host.stop();
		// Runs backwards so each file is deleted before the directories made for it.
		for (int i = created.size() - 1; i >= 0; i--)
			created.get(i).delete();
	}

	@Test
	public void findsTileEntitiesInEveryDimension()
	{
		List<String> out = find("tileentity Chest");
		assertEquals(Arrays.asList("Dim -1, 4 / 10 / -12: " + CHEST, "Dim 0, -5 / 70 / -3: " + CHEST,
				"Dim 0, 8 / 64 / 9: " + CHEST, "Found 3 matches."), matches(out));
		// The two region folders are scanned separately, so either one may be reported as
		// finishing first.
		assertTrue(out.contains("Scan of DIM-1 finished (1 / 2).") || out.contains("Scan of world finished (1 / 2)."));
	}

	@Test
	public void findsEntitiesByClassAndNbtKey()
	{
		assertEquals(Arrays.asList("Dim 0, -0.50 / 70.00 / -0.50: " + PIG, "Dim 0, 4.50 / 64.00 / 4.50: " + PIG,
				"Found 2 matches."), matches(find("entity " + PIG)));
		assertEquals(Arrays.asList("Found 1 match."), matches(find("entity Pig --nbt=CustomName --count")));
	}

	@Test
	public void findsBlocksWithMeta()
	{
		String chest = ": net.minecraft.block.BlockChest, meta ";
		// Three chests come from chunk 0/0 and one from chunk -1/-1, where local x 0 plus -16
		// gives -16.
		assertEquals(Arrays.asList("Dim 0, -16 / 5 / -16" + chest + 4, "Dim 0, 1 / 64 / 2" + chest + 2,
				"Dim 0, 2 / 64 / 2" + chest + 3, "Dim 0, 3 / 65 / 2" + chest + 2, "Found 4 matches."), matches(find("block chest")));
		assertEquals(Arrays.asList("Dim 0, 1 / 64 / 2" + chest + 2, "Dim 0, 3 / 65 / 2" + chest + 2, "Found 2 matches."),
				matches(find("block minecraft:chest --meta=2")));
	}

	@Test
	public void addArrayGivesHighIds()
	{
		assertEquals(Arrays.asList("Dim 0, -15 / 5 / -16: " + HighBlock.class.getName() + ", meta 0", "Found 1 match."),
				matches(find("block sampler:high")));
	}

	@Test
	public void byChunkListsLargestFirst()
	{
		List<String> out = find("block chest --bychunk");
		// Chunk 0/0 holds three chests and -1/-1 one, so 0/0 is listed first and the total follows
		// right after.
		int first = out.indexOf("Dim 0, chunk 0 / 0: 3");
		assertTrue(out.toString(), first >= 0);
		assertEquals("Dim 0, chunk -1 / -1: 1", out.get(first + 1));
		assertEquals("Found 4 matches.", out.get(first + 2));
	}

	@Test
	public void corruptChunksAreSkipped()
	{
		// two of the three entities lie in the chunk after the corrupt ones
		List<String> out = find("entity net.minecraft.entity.Entity --count");
		// Entity matches all three entities, the named pig in 0/0 and the pig and item in -1/-1;
		// the corrupt slots add neither matches nor an error line.
		assertEquals(Arrays.asList("Found 3 matches."), matches(out));
		assertTrue(out.toString(), !out.toString().contains("error"));
	}

	@Test
	public void badInputStartsNoScan()
	{
		assertEquals("Unknown class or id nosuch.", reply("block nosuch"));
		assertEquals(CHEST + " is not a subclass of net.minecraft.block.Block.", reply("block " + CHEST));
		assertEquals("'x' is not a valid number", reply("block chest --meta=x"));
		assertEquals("The meta must be between 0 and 15.", reply("block chest --meta=16"));
		File region = new File("world/region"), off = new File("world/region-off");
		File nether = new File("world/DIM-1/region"), netherOff = new File("world/DIM-1/region-off");
		// Both region folders are renamed away so no scan can start; the finally block renames
		// them back.
		assertTrue(region.renameTo(off) && nether.renameTo(netherOff));
		try {
			assertTrue(reply("tileentity Chest").startsWith("No region folder found in "));
		} finally {
			off.renameTo(region);
			netherOff.renameTo(nether);
		}
	}

	/**
	 * Waits two ticks instead of for a "Found " line, because rejected input prints none, then
	 * requires exactly one output line.
	 */
	private static String reply(String args)
	{
		host.clearOutput();
		host.command("/sampler find " + args);
		host.waitTicks(2);
		assertEquals(host.output().toString(), 1, host.output().size());
		return host.output().get(0);
	}

	private static List<String> find(String args)
	{
		host.clearOutput();
		host.command("/sampler find " + args);
		// Waits up to ten seconds for the total line before reading the output.
		assertNotNull(host.awaitOutput("Found ", 10000));
		return host.output();
	}

	/** The match lines (sorted, as workers print in any order) and the total. */
	private static List<String> matches(List<String> out)
	{
		List<String> result = new ArrayList<String>();
		// Match lines start with "Dim " and, unlike --bychunk lines, contain no "chunk".
		for (String line : out)
			if (line.startsWith("Dim ") && !line.contains("chunk"))
				result.add(line);
		// A null comparator sorts in natural String order, so "Dim -1" precedes "Dim 0, -5", which
		// precedes "Dim 0, 8".
		result.sort(null);
		// The last output line, the total, is appended after sorting.
		result.add(out.get(out.size() - 1));
		return result;
	}

	private static NBTTagCompound chunk(int x, int z, NBTTagList sections, NBTTagList tes, NBTTagList entities)
	{
		return tag("Level", tag("xPos", x, "zPos", z, "Sections", sections, "TileEntities", tes, "Entities", entities));
	}

	private static NBTTagCompound entity(String id, double x, double y, double z, Object... more)
	{
		// The extra key and value pairs go in first, then the id and a Pos list of three doubles.
		NBTTagCompound tag = tag(more);
		tag.func_74778_a("id", id);
		// The doubles are wrapped explicitly because tag has no case for Double.
		tag.func_74782_a("Pos", list(new NBTTagDouble(x), new NBTTagDouble(y), new NBTTagDouble(z)));
		return tag;
	}

	/** A section at height y holding blocks given as x, y, z (within the section), id, meta. */
	private static NBTTagCompound section(int y, int... blocks)
	{
		byte[] ids = new byte[4096], add = new byte[2048], data = new byte[2048];
		boolean high = false;
		for (int i = 0; i < blocks.length; i += 5) {
			// Index packs y, z and x as 4 bits each: x=1, y=5, z=0 gives 5 << 8 | 0 | 1 = 1281, an
			// odd index, so shift is 4 and its nibbles sit in the high half of byte 640.
			int index = blocks[i + 1] << 8 | blocks[i + 2] << 4 | blocks[i], shift = 4 * (index & 1);
			// The cast keeps the low 8 bits, so id 310 stores 54.
			ids[index] = (byte) blocks[i + 3];
			// Only ids above 255 set a nibble; 310 >> 8 is 1.
			add[index / 2] |= (blocks[i + 3] >> 8) << shift;
			data[index / 2] |= blocks[i + 4] << shift;
			high |= blocks[i + 3] > 255;
		}
		// Y is passed as a Byte so tag stores it as an NBTTagByte.
		NBTTagCompound tag = tag("Y", (byte) y, "Blocks", ids, "Data", data);
		// Add is written only when some id exceeds 255, so the chunk 0/0 section has none.
		if (high)
			tag.func_74773_a("Add", add);
		return tag;
	}

	private static NBTTagCompound tag(Object... keysAndValues)
	{
		NBTTagCompound tag = new NBTTagCompound();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			// Any value that is not NBTBase, Integer, Byte or String is cast to byte[], so a
			// Double here would throw ClassCastException.
			tag.func_74782_a((String) keysAndValues[i], v instanceof NBTBase ? (NBTBase) v : v instanceof Integer ? new NBTTagInt((Integer) v)
					: v instanceof Byte ? new NBTTagByte((Byte) v) : v instanceof String ? new NBTTagString((String) v) : new NBTTagByteArray((byte[]) v));
		}
		return tag;
	}

	private static NBTTagList list(NBTBase... tags)
	{
		NBTTagList list = new NBTTagList();
		for (NBTBase tag : tags)
			list.func_74742_a(tag);
		return list;
	}

	/** The compression byte (1 GZip, 2 zlib) and the compressed tag. */
	private static byte[] compress(NBTTagCompound tag, boolean gzip) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The compression byte goes to the raw stream ahead of the compressed data.
		bytes.write(gzip ? 1 : 2);
		DataOutputStream out = new DataOutputStream(gzip ? new GZIPOutputStream(bytes) : new DeflaterOutputStream(bytes));
		CompressedStreamTools.func_74800_a(tag, out);
		// Closing finishes the compressed stream, which must happen before toByteArray reads the
		// bytes.
		out.close();
		return bytes.toByteArray();
	}

	/** The chunk's length field and data. */
	private static byte[] frame(byte[] data)
	{
		// ByteBuffer writes the length big-endian, and it counts only the data: {9,1,2,3} becomes
		// 8 bytes starting 0,0,0,4.
		return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
	}

	/** A region file: 8 KiB header, then each slot's framed chunk in whole 4 KiB sectors. */
	private static void region(String name, Object... slotsAndChunks) throws IOException
	{
		File file = new File(name);
		for (File dir = file.getParentFile(); !dir.exists(); dir = dir.getParentFile())
			created.add(0, dir);
		file.getParentFile().mkdirs();
		created.add(file);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ByteBuffer header = ByteBuffer.allocate(8192);
		for (int i = 0; i < slotsAndChunks.length; i += 2) {
			byte[] chunk = (byte[]) slotsAndChunks[i + 1];
			// Rounds up to whole sectors: 4096 bytes take one sector and 4097 take two.
			int sectors = (chunk.length + 4095) / 4096;
			// The entry at slot * 4 holds the start sector in its upper three bytes and the sector
			// count in the low byte. Sectors start at 2 because the 8 KiB header fills two
			// sectors, so a one-sector first chunk gives (2 << 8) | 1 = 513.
			header.putInt((Integer) slotsAndChunks[i] * 4, (2 + body.size() / 4096) << 8 | sectors);
			// Zero padding keeps body a whole number of sectors, so the next start sector comes
			// out exact.
			body.write(Arrays.copyOf(chunk, sectors * 4096));
		}
		FileOutputStream out = new FileOutputStream(file);
		out.write(header.array());
		body.writeTo(out);
		out.close();
	}
}
