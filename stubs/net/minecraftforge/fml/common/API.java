// Stand-in for Forge 1.10 (not Forge's code): marks a package as an API a mod provides.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface API
{
	String owner();

	String provides();

	String apiVersion();
}
