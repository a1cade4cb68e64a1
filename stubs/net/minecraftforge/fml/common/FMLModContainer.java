// Stand-in for Forge 1.10 (not Forge's code): the container of an @Mod class; delivers lifecycle events to its @EventHandler methods.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class FMLModContainer implements ModContainer
{
	private final Object mod;
	private final Mod annotation;
	private final File source;
	private final List<String> packages;

	public FMLModContainer(Object mod, File source, List<String> packages)
	{
		this.mod = mod;
		this.annotation = mod.getClass().getAnnotation(Mod.class);
		if (annotation == null) throw new IllegalArgumentException(mod.getClass() + " has no @Mod");
		this.source = source;
		this.packages = Collections.unmodifiableList(packages);
	}

	@Override
	public String getModId()
	{
		return annotation.modid();
	}

	@Override
	public String getName()
	{
		return annotation.name();
	}

	@Override
	public String getVersion()
	{
		return annotation.version();
	}

	@Override
	public File getSource()
	{
		return source;
	}

	@Override
	public Object getMod()
	{
		return mod;
	}

	@Override
	public List<String> getOwnedPackages()
	{
		return packages;
	}

	/**
	 * Calls each @Mod.EventHandler method of the mod whose one parameter takes the event, as FML
	 * does for its lifecycle events. What a handler throws is thrown on.
	 */
	public void handleModStateEvent(Object event)
	{
		for (Method m : mod.getClass().getMethods()) {
			if (!m.isAnnotationPresent(Mod.EventHandler.class)) continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !params[0].isInstance(event)) continue;
			try {
				m.invoke(mod, event);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
