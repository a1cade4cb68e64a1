// Stand-in for Forge 1.10 (not Forge's code): the base class of events posted on an EventBus.
package net.minecraftforge.fml.common.eventhandler;

public class Event
{
}
