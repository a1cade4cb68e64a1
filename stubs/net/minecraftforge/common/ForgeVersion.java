// Stand-in for Forge 1.10 (not Forge's code): the Forge version.
package net.minecraftforge.common;

public class ForgeVersion
{
	public static String getVersion()
	{
		return "12.18.3.2185";
	}
}
