package sampler;

/**
 * Thrown when an export or a report can't be written.
 */
public class ReportException extends Exception
{
    public ReportException(String message)
    {
        super(message);
    }

    public ReportException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
