package sampler;

/**
 * One counted key of an ObjectCounter and how often it was added.
 */
public final class ObjectCount
{
	public final Object type;
	public final int count;

	ObjectCount(Object type, int count)
	{
		this.type = type;
		this.count = count;
	}
}
