/*
 * Holds one eagerly built registry of sampler commands and looks them up by name. The private
 * constructor registers every command in a fixed order. register rejects any name that is not
 * already lowercase, which lets getCommand lowercase its input and match without regard to case.
 */
package sampler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CommandRegistry {
	public static CommandRegistry getInstance() {
		return instance;
	}

	private static final CommandRegistry instance = new CommandRegistry();

	private CommandRegistry() {
		register(new TpsCommand());
		register(new CountsCommand());
		register(new InfoCommand());
		register(new ChunkTicketCommand());
		register(new TesrCommand());
		register(new RenderUpdatesCommand());
		register(new LoadsCommand());
		register(new PacketTrackerCommand());
		register(new ReportCommand());
		register(new StartCommand());
		register(new StopCommand());
		register(new ExportCommand());
		register(new ClearCommand());
		register(new TriggerCommand());
		register(new ResetCommand());
		register(new GcCommand());
		register(new HeapdumpCommand());
		register(new ThreadDumpCommand());
		register(new SampleIntervalCommand());
		register(new IncludeLineNumbersCommand());
		register(new ChunkInfoCommand());
		register(new BlockInfoCommand());
		register(new ConfigCommand());
		register(new FindCommand());
	}

	/**
	 * Lowercasing the input lets "TPS" find "tps". A linear scan returns the first match, or null
	 * when none matches, and a null name throws NullPointerException.
	 */
	public final SamplerCommand getCommand(String name) {
		name = name.toLowerCase(Locale.ENGLISH);

		for (SamplerCommand command : commands) {
			if (command.getName().equals(name)) return command;
		}

		return null;
	}

	private void register(SamplerCommand command) {
		if (!command.getName().equals(command.getName().toLowerCase(Locale.ENGLISH))) throw new RuntimeException("invalid name for " + command);

		commands.add(command);
	}

	/**
	 * Package-visible so that other sampler classes can walk the commands in registration order.
	 */
	final List<SamplerCommand> commands = new ArrayList<>();
}
