package sampler;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.NumberInvalidException;
import net.minecraft.util.text.TextComponentString;

/**
 * Base class of the sampler's sub commands.
 */
public abstract class SamplerCommand
{
	public abstract String getName();

	public boolean canBeUsedByAll()
	{
		return true;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public int getRequiredPermissionLevel()
	{
		return 4;
	}

	public String getUsage()
	{
		return null;
	}

	public abstract boolean acceptsArgs(List args);

	public abstract void execute(CommandContext context, ICommandSender sender, List args) throws CommandException;

	/**
	 * Extracts options from a list of arguments. An option is an argument starting with "--"; its value can be
	 * specified after a "=", otherwise the option is mapped to <code>null</code>. Option names are lower-cased using
	 * the <code>Locale.ENGLISH</code> locale to ensure the option name matching is not affected by the user's
	 * locale.<br>
	 * <br>
	 * If <code>onlyParseOptions</code> is <code>true</code>, the options are removed from the argument list and only
	 * the other arguments remain, in their original order. Otherwise the argument list isn't changed.
	 *
	 * @param args             The list to parse for options.
	 * @param onlyParseOptions Specifies whether the options are removed from the argument list.
	 *
	 * @return The extracted options mapped to their values.
	 */
	static Map parseOptions(List args, boolean onlyParseOptions)
	{
		Map options = new HashMap();

		int w = 0;
		for (int i = 0; i < args.size(); i++) {
			String arg = (String) args.get(i);
			if (arg.startsWith("--")) {
				int eqPos = arg.indexOf('=');
				if (eqPos == -1) {
					options.put(arg.substring(2).toLowerCase(Locale.ENGLISH), null);
				} else {
					String key = arg.substring(2, eqPos).toLowerCase(Locale.ENGLISH);
					String value = arg.substring(eqPos + 1);
					options.put(key, value);
				}
			} else if (onlyParseOptions) {
				if (i != w) {
					args.set(w, arg);
				}
				w++;
			}
		}

		if (onlyParseOptions) {
			while (w < args.size()) {
				args.remove(args.size() - 1);
			}
		}

		return options;
	}

	/**
	 * Checks whether the specified argument list has a number of non-option arguments within a specified min/max range
	 * and contains only options from a set of allowed option names.
	 *
	 * @param args       The argument list to check. Won't be changed
	 * @param minOptions Minimum number of expected non-option arguments.
	 * @param maxOptions Maximum number of expected non-option arguments.
	 * @param options    A list of option names that are allowed.
	 *
	 * @return `true` if all checks returned successfully, in all other cases `false`.
	 */
	protected static boolean validateArgs(List args, int minOptions, int maxOptions, String... options)
	{
		Map parseTest = parseOptions(args, false);
		int countNonOptions = args.size() - parseTest.size();

		if (countNonOptions < minOptions || countNonOptions > maxOptions) {
			return false;
		}

		for (String option : options) {
			if (parseTest.isEmpty()) {
				break;
			}
			parseTest.remove(option);
		}

		return parseTest.isEmpty();
	}

	protected static void sendMessage(ICommandSender sender, String message)
	{
		sender.func_145747_a(new TextComponentString(message));
	}

	protected static int parseInt(String str) throws NumberInvalidException
	{
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			throw new NumberInvalidException("commands.generic.num.invalid", str);
		}
	}
}
