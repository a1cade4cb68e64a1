package sampler;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * The coremod part, constructed by the launcher before any mod: it samples the game's startup from
 * here on. SamplerMod checks getInstance() in preInit and ends the startup sampling, exporting it
 * to startup.nps.
 */
public final class LoadingPlugin implements IFMLLoadingPlugin
{
	private static LoadingPlugin instance;

	public static LoadingPlugin getInstance()
	{
		return instance;
	}

	/**
	 * The startup sampler, sampling from construction on.
	 */
	public final Sampler profiler;

	public LoadingPlugin()
	{
		instance = this;
		profiler = Sampler.create();
		profiler.start(true);
	}
}
