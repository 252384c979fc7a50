/* Part of the phone stand-in: the renderer. A GL20 and a GL10 that draw nothing; GL20 hands out object names and
 * reports every shader compiled and every program linked, so that libGDX's real code runs on the JVM. */
package com.lordatia.portalsapp.phone;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

final class NoopGL {
    private NoopGL() {
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == String.class) return "";
        return null;
    }

    static GL20 gl20() {
        final AtomicInteger names = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
                case "glGenFramebuffer": case "glGenRenderbuffer":
                    return names.getAndIncrement();
                case "glGetShaderiv": case "glGetProgramiv": {
                    int pname = (Integer) args[1];
                    IntBuffer out = (IntBuffer) args[2];
                    // Compile and link status read 1 with nothing compiled, unlike a real driver;
                    // other queries read 0.
                    out.put(out.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                case "glGetIntegerv": {
                    IntBuffer out = (IntBuffer) args[1];
                    // Only GL_MAX_TEXTURE_SIZE gets a value, 4096; other integer queries read 0.
                    out.put(out.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                    return null;
                }
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                default: return zero(method.getReturnType());
            }
        });
    }

    static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> zero(method.getReturnType()));
    }
}
