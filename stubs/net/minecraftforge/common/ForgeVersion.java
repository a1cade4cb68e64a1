// Stand-in for Forge 1.10 (not Forge's code): the Forge version.
package net.minecraftforge.common;

public class ForgeVersion
{
	public static final int majorVersion = 12;
	public static final int minorVersion = 18;
	public static final int revisionVersion = 3;
	public static final int buildVersion = 2185;

	public static String getVersion()
	{
		return majorVersion + "." + minorVersion + "." + revisionVersion + "." + buildVersion;
	}
}
