package sampler;

/** One loaded class: its name, superclass and interfaces as indices into the ClassTable's names. */
final class ClassEntry {
    final int name;
    final int superName;
    final int[] interfaces;

    ClassEntry(String name, String superName, String[] interfaces, ClassTable table) {
        this.name = table.intern(name);
        this.superName = table.intern(superName);
        this.interfaces = new int[interfaces.length];
        for (int i = 0; i < interfaces.length; i++) {
            this.interfaces[i] = table.intern(interfaces[i]);
        }
    }
}
