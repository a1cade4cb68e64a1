package sampler;

import java.util.Map;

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

	/**
	 * It transforms no class and brings no container, setup or access transformer of its own.
	 */
	@Override
	public String[] getASMTransformerClass()
	{
		return new String[0];
	}

	@Override
	public String getModContainerClass()
	{
		return null;
	}

	@Override
	public String getSetupClass()
	{
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data)
	{
	}

	@Override
	public String getAccessTransformerClass()
	{
		return null;
	}
}
