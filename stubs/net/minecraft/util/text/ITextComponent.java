// Stand-in for Minecraft 1.10 (not the game's code): a chat text component.
package net.minecraft.util.text;

public interface ITextComponent
{
	/** getUnformattedText: the whole text of the component. */
	String func_150260_c();
}
