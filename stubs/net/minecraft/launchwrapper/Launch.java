// Stand-in for launchwrapper (not its code): the game's entry point; "server" or "client", then one console line at a time from standard input.
package net.minecraft.launchwrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Launch
{
	/** Shared launch data: "launchArgs" (Map of the game's arguments), "fml.deobfuscatedEnvironment" (Boolean), ... */
	public static Map<String, Object> blackboard = new HashMap<String, Object>();

	public static void main(String[] args) throws IOException
	{
		if (args.length != 1 || !(args[0].equals("server") || args[0].equals("client"))) {
			System.err.println("Usage: Launch server|client");
			return;
		}
		GameHost host = GameHost.start(args[0].equals("client"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (host.isRunning() && (line = in.readLine()) != null) {
			host.command(line);
		}
		host.stop();
	}
}
