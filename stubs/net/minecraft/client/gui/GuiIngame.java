// Stand-in for Minecraft 1.10 (not the game's code): the in-game overlay; the client has one once a world is joined.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiIngame
{
	/** mc */
	private final Minecraft field_73839_d;

	public GuiIngame(Minecraft mc)
	{
		this.field_73839_d = mc;
	}
}
