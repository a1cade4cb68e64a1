// Stand-in for Minecraft 1.10 (not the game's code): the dimension types.
package net.minecraft.world;

public enum DimensionType
{
	OVERWORLD(0, "Overworld"), NETHER(-1, "Nether");

	private final int id;
	private final String name;

	DimensionType(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/** getId */
	public int func_186068_a()
	{
		return id;
	}

	/** getName */
	public String func_186065_b()
	{
		return name;
	}
}
