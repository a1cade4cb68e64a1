package sampler;

/**
 * Told by a trigger about each tick, frame or event: start is true when a span begins, false when
 * an event's span ends.
 */
interface TickListener
{
	void onTick(boolean start);
}
