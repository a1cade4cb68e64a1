// Stand-in for Minecraft 1.10 (not the game's code): a literal chat text.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent
{
	private final String text;

	public TextComponentString(String text)
	{
		this.text = text;
	}

	/** getText */
	public String func_150265_g()
	{
		return text;
	}

	@Override
	public String func_150260_c()
	{
		return text;
	}

	@Override
	public String toString()
	{
		return "TextComponent{text='" + text + "'}";
	}
}
