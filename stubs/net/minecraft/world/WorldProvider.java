// Stand-in for Minecraft 1.10 (not the game's code): what a world's dimension is.
package net.minecraft.world;

public class WorldProvider
{
	private final DimensionType type;

	public WorldProvider(DimensionType type)
	{
		this.type = type;
	}

	/** getDimensionType */
	public DimensionType func_186058_p()
	{
		return type;
	}

	/** The dimension id (Forge). */
	public int getDimension()
	{
		return type.func_186068_a();
	}
}
