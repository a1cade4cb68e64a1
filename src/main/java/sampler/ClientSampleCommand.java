package sampler;

/**
 * The client's command: the /sampler dispatch under the name csampler (a client command named
 * sampler would hide the server's), offering only the commands that can be used by all.
 */
public class ClientSampleCommand extends CommandContext
{
	@Override
	public String func_71517_b()
	{
		return "csampler";
	}

	@Override
	protected boolean offers(SamplerCommand command)
	{
		return command.canBeUsedByAll();
	}

	@Override
	protected int requiredLevel(SamplerCommand command)
	{
		return 0;
	}
}
