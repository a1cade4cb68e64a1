package sampler;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;

/**
 * Reflection helpers for the game's private fields, the JVM's heap dump handle (prepare, then
 * dumpMethod.invoke(diagnosticBean, path, live)) and drawing helpers for the debug renderers
 * (setupCamera, then setColor and the draw calls, then finish, once per frame).
 */
public final class ReflectionUtil {
    /**
     * HotSpotDiagnosticMXBean.dumpHeap(String, boolean) and the platform bean it is invoked on;
     * both are null until prepare ran.
     */
    public static volatile Method dumpMethod;
    public static volatile Object diagnosticBean;

    private static final int GL_QUADS = 7;

    private ReflectionUtil() {
    }

    /**
     * Looks up the JVM's HotSpot diagnostic bean once; later calls return at once.
     */
    public static synchronized void prepare() throws Exception {
        if (diagnosticBean != null) return;

        Class beanClass = Class.forName("com.sun.management.HotSpotDiagnosticMXBean");
        Object bean = ManagementFactory.newPlatformMXBeanProxy(ManagementFactory.getPlatformMBeanServer(),
                "com.sun.management:type=HotSpotDiagnostic", beanClass);
        dumpMethod = beanClass.getMethod("dumpHeap", String.class, boolean.class);
        diagnosticBean = bean;
    }

    /**
     * The declared field of cls with the first of the given names it has (deobfuscated name, then
     * SRG name), made accessible; null when it has none of them.
     */
    public static Field findField(Class cls, String... names) {
        for (String name : names) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the next name
            }
        }
        return null;
    }

    /**
     * The first declared field of cls whose type is the given type or a subtype of it, made
     * accessible; null when there is none.
     */
    public static Field findField(Class cls, Class type) {
        for (Field field : cls.getDeclaredFields()) {
            if (type.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * Like findField, but a field missing under all names is an error.
     */
    public static Field getField(Class cls, String... names) {
        Field field = findField(cls, names);
        if (field == null) {
            throw new IllegalStateException("No field " + String.join("/", names) + " in " + cls.getName());
        }
        return field;
    }

    /**
     * The declared field name of cls, made accessible; when missing, an error if required, else
     * null.
     */
    public static Field getField(Class cls, String name, boolean required) {
        return required ? getField(cls, name) : findField(cls, name);
    }

    public static Object getFieldValue(Field field, Object instance) {
        try {
            return field.get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't read " + field, e);
        }
    }

    /**
     * The value of field name, declared by cls, in instance.
     */
    public static Object getFieldValue(Class cls, String name, Object instance) {
        return getFieldValue(getField(cls, name), instance);
    }

    /**
     * The value of the static field name of cls, or defaultValue when cls has no such field.
     */
    public static Object getStaticField(Class cls, String name, Object defaultValue) {
        Field field = findField(cls, name);
        return field == null ? defaultValue : getFieldValue(field, null);
    }

    public static int getStaticInt(Class cls, String name) {
        try {
            return getField(cls, name).getInt(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't read " + cls.getName() + "." + name, e);
        }
    }

    /**
     * The class of that name, loaded by the loader of this class (the game's loader).
     */
    public static Class forName(String name) {
        try {
            return Class.forName(name, false, ReflectionUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Class " + name + " not found", e);
        }
    }

    /**
     * The camera position of the frame being drawn (set by setupCamera); the drawing helpers take
     * world coordinates and send them relative to it, vertex takes them relative already.
     */
    public static double cameraX;
    public static double cameraY;
    public static double cameraZ;
    private static int red = 255;
    private static int green = 255;
    private static int blue = 255;
    private static int alpha = 255;

    /**
     * Starts a frame's batch of translucent untextured quads seen from the view entity; finish draws
     * it.
     */
    public static void setupCamera(Entity viewer, float partialTicks) {
        cameraX = viewer.field_70165_t;
        cameraY = viewer.field_70163_u;
        cameraZ = viewer.field_70161_v;
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179132_a(false);
        Tessellator.func_178181_a().func_178180_c().func_181668_a(GL_QUADS, DefaultVertexFormats.field_181706_f);
    }

    /**
     * Draws the batch and restores the state setupCamera changed.
     */
    public static void finish() {
        Tessellator.func_178181_a().func_78381_a();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Color (0..255 each) of the vertices that follow.
     */
    public static void setColor(int r, int g, int b, int a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    /**
     * One vertex, relative to the camera, in the current color.
     */
    public static void vertex(double x, double y, double z) {
        Tessellator.func_178181_a().func_178180_c().func_181662_b(x, y, z).func_181666_a(red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F).func_181675_d();
    }

    /**
     * The block cell at x, y, z, grown by grow on each side.
     */
    public static void drawBlockBox(double x, double y, double z, double grow) {
        drawBox(x, y, z, 1.0, 1.0, 1.0, grow);
    }

    /**
     * The six faces of the box from x, y, z with the given size, grown by grow on each side, each
     * face wound counter-clockwise seen from outside.
     */
    public static void drawBox(double x, double y, double z, double sizeX, double sizeY, double sizeZ, double grow) {
        double x0 = x - grow - cameraX, x1 = x + sizeX + grow - cameraX;
        double y0 = y - grow - cameraY, y1 = y + sizeY + grow - cameraY;
        double z0 = z - grow - cameraZ, z1 = z + sizeZ + grow - cameraZ;
        // bottom, top
        vertex(x0, y0, z0); vertex(x1, y0, z0); vertex(x1, y0, z1); vertex(x0, y0, z1);
        vertex(x0, y1, z0); vertex(x0, y1, z1); vertex(x1, y1, z1); vertex(x1, y1, z0);
        // north, south
        vertex(x0, y0, z0); vertex(x0, y1, z0); vertex(x1, y1, z0); vertex(x1, y0, z0);
        vertex(x0, y0, z1); vertex(x1, y0, z1); vertex(x1, y1, z1); vertex(x0, y1, z1);
        // west, east
        vertex(x0, y0, z0); vertex(x0, y0, z1); vertex(x0, y1, z1); vertex(x0, y1, z0);
        vertex(x1, y0, z0); vertex(x1, y1, z0); vertex(x1, y1, z1); vertex(x1, y0, z1);
    }
}
