// Stand-in for Minecraft 1.10 (not the game's code): the saved ids of the entity classes.
package net.minecraft.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityPig;

public class EntityList
{
	/** stringToClassMapping: saved id ("Pig") to class. */
	public static final Map<String, Class<? extends Entity>> field_75625_b = Collections.synchronizedMap(new HashMap<String, Class<? extends Entity>>());
	/** classToStringMapping */
	public static final Map<Class<? extends Entity>, String> field_75626_c = Collections.synchronizedMap(new HashMap<Class<? extends Entity>, String>());

	static
	{
		func_75618_a(EntityItem.class, "Item");
		func_75618_a(EntityPig.class, "Pig");
	}

	/** addMapping */
	public static void func_75618_a(Class<? extends Entity> cls, String id)
	{
		field_75625_b.put(id, cls);
		field_75626_c.put(cls, id);
	}

	/** getEntityString: the saved id, null for unregistered classes (players). */
	public static String func_75621_b(Entity entity)
	{
		return field_75626_c.get(entity.getClass());
	}
}
