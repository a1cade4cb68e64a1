package sampler;

/**
 * Stack frame identity by class and method name; equality and hash use both.
 */
public final class StackMethod {
    /**
     * Read on each construction; changing it mixes frames with and without line numbers, which
     * then never compare equal.
     */
    public static boolean includeLineNumbers;
    private String className;
    private String methodName;

    private StackMethod(String className, String methodName) {
        if (className == null) {
            throw new NullPointerException("Invalid class name");
        } else if (methodName == null) {
            throw new NullPointerException("Invalid method name");
        } else {
            this.className = className;
            this.methodName = methodName;
        }
    }

    public StackMethod(StackTraceElement ste) {
        // With line numbers on, the method name gets ":line" added, so one method splits into one
        // entry per line.
        this(ste.getClassName(), includeLineNumbers ? ste.getMethodName() + ":" + ste.getLineNumber() : ste.getMethodName());
    }

    public final String qualifiedName() {
        return this.className + "." + this.methodName;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof StackMethod) {
            StackMethod sm = (StackMethod)other;
            return this.className.equals(sm.className) && this.methodName.equals(sm.methodName);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * this.className.hashCode() + this.methodName.hashCode();
    }

    @Override
    public final String toString() {
        return this.qualifiedName();
    }
}
