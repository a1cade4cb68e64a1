// Stand-in for Forge 1.10 (not Forge's code): marks a mod's method that accepts or refuses the remote side's mod list.
package net.minecraftforge.fml.common.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The method takes (Map<String, String> modIdToVersion, Side remoteSide) and returns boolean. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkCheckHandler {
}
