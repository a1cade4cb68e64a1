// Stand-in for Minecraft 1.10 (not the game's code): the in-game overlay; the client has one once a world is joined.
package net.minecraft.client.gui;

public class GuiIngame
{
}
