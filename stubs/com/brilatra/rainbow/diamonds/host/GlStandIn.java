/*
 * Stand-in for the GPU driver (test class path only): one object that is both libGDX's GL20 and
 * Android's GL10. Shaders compile and link, frame buffers are complete, glGen and glCreate hand out
 * fresh ids, glGetString gives a version; every other call draws nothing and answers zero.
 */
package com.brilatra.rainbow.diamonds.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {

	private GlStandIn() {
	}

	public static Object create() {
		final AtomicInteger ids = new AtomicInteger();
		return Proxy.newProxyInstance(GlStandIn.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						boolean none = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
						((IntBuffer) args[2]).put(0, none ? 0 : 1);
						return null;
					}
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (name.equals("glGetString")) {
						return "OpenGL ES 2.0 stand-in";
					}
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
							IntBuffer buffer = (IntBuffer) args[1];
							for (int i = 0; i < (Integer) args[0]; i++) {
								buffer.put(buffer.position() + i, ids.incrementAndGet());
							}
							return null;
						}
						if (type == int.class) {
							return ids.incrementAndGet();
						}
					}
					if (type == String.class) {
						return "";
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					if (type == float.class) {
						return 0f;
					}
					if (type == long.class) {
						return 0L;
					}
					return null;
				});
	}
}
