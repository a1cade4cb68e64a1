// Stand-in for Minecraft 1.10 (not the game's code): a chat text given by a translation key and arguments.
package net.minecraft.util.text;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class TextComponentTranslation implements ITextComponent
{
	/** The English texts of the keys the game and the mod use; any other key is its own text. */
	private static final Map<String, String> LANG = new HashMap<String, String>();

	static
	{
		LANG.put("commands.generic.num.invalid", "'%s' is not a valid number");
		LANG.put("commands.generic.permission", "You do not have permission to use this command.");
		LANG.put("commands.generic.notFound", "Unknown command. Try /help for a list of commands");
		LANG.put("commands.generic.exception", "An unknown error occurred while attempting to perform this command");
	}

	private final String key;
	private final Object[] args;

	public TextComponentTranslation(String key, Object... args)
	{
		this.key = key;
		this.args = args == null ? new Object[0] : args;
	}

	@Override
	public String func_150260_c()
	{
		String template = LANG.containsKey(key) ? LANG.get(key) : key;
		if (args.length == 0) return template;
		Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			texts[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).func_150260_c() : args[i];
		try {
			return String.format(template, texts);
		} catch (IllegalFormatException e) {
			return template;
		}
	}
}
