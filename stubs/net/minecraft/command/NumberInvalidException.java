// Stand-in for Minecraft 1.10 (not the game's code): a command argument that is not a valid number.
package net.minecraft.command;

public class NumberInvalidException extends CommandException
{
	public NumberInvalidException(String message, Object... objects)
	{
		super(message, objects);
	}
}
