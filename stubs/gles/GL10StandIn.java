// OpenGL ES device stand-in: OpenGL ES is the device's renderer, not rebuilt. This GL10, as the GL
// thread would hand it to the renderer, lets the project's GL code run: glGenTextures hands out
// texture ids 1, 2, 3, ...; every other call does nothing and answers zero, false or null.
package gles;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GL10StandIn {
    private GL10StandIn() {}

    public static GL10 create() {
        // The counter belongs to each proxy, so every create() starts ids again at 1.
        int[] next = {1};
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Only the int[] overload writes ids; the IntBuffer overload leaves its buffer
                    // untouched, unlike a real driver.
                    if (name.equals("glGenTextures") && args[1] instanceof int[]) {
                        for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = next[0]++;
                    } else if (name.equals("equals")) {
                        return proxy == args[0];
                    } else if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    } else if (name.equals("toString")) {
                        return "GL10StandIn";
                    }
                    return zero(method.getReturnType());
                });
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }
}
