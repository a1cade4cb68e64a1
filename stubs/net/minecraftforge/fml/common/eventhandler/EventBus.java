// Stand-in for Forge 1.10 (not Forge's code): dispatches posted events to @SubscribeEvent methods by parameter type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.SideOnly;

public class EventBus
{
	private static final class Listener
	{
		final Object target;
		final Method method;
		final Class<?> eventType;

		Listener(Object target, Method method, Class<?> eventType)
		{
			this.target = target;
			this.method = method;
			this.eventType = eventType;
		}
	}

	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	/**
	 * Registers every public non-static method of the object that carries @SubscribeEvent and takes one
	 * Event. An object registered already is left as it is. Methods marked @SideOnly for the other
	 * physical side are left out, as Forge strips them.
	 */
	public synchronized void register(Object target)
	{
		for (Listener l : listeners)
			if (l.target == target) return;
		for (Method m : target.getClass().getMethods()) {
			if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers())) continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
				throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
			SideOnly sideOnly = m.getAnnotation(SideOnly.class);
			if (sideOnly != null && sideOnly.value() != FMLCommonHandler.instance().getSide()) continue;
			m.setAccessible(true);
			listeners.add(new Listener(target, m, params[0]));
		}
	}

	public synchronized void unregister(Object target)
	{
		for (Listener l : listeners)
			if (l.target == target) listeners.remove(l);
	}

	/**
	 * Calls each handler whose parameter type is the event's class or one of its superclasses, in
	 * registration order. A handler's exception is thrown on to the poster. Returns false (nothing
	 * is cancelable here).
	 */
	public boolean post(Event event)
	{
		for (Listener l : listeners) {
			if (!l.eventType.isInstance(event)) continue;
			try {
				l.method.invoke(l.target, event);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}
}
