// Stand-in for Minecraft 1.10 (not the game's code): the dimension types.
package net.minecraft.world;

public enum DimensionType
{
	OVERWORLD(0, "Overworld"), NETHER(-1, "Nether"), THE_END(1, "The End");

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

	/** getById */
	public static DimensionType func_186069_a(int id)
	{
		for (DimensionType type : values())
			if (type.id == id) return type;
		throw new IllegalArgumentException("Invalid dimension id " + id);
	}
}
