// Stand-in for Minecraft 1.10 (not the game's code): a command failure; the message is a translation key.
package net.minecraft.command;

public class CommandException extends RuntimeException
{
	private final Object[] errorObjects;

	public CommandException(String message, Object... objects)
	{
		super(message);
		this.errorObjects = objects;
	}

	/** getErrorObjects */
	public Object[] func_74844_a()
	{
		return errorObjects;
	}
}
