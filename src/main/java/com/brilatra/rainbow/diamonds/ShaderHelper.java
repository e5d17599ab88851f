package com.brilatra.rainbow.diamonds;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shaders for SpriteBatch (a_position, a_color, a_texCoord0, u_projTrans, u_texture), in GLSL ES
 * 1.00. The border and particle shaders sample a VIEWPORT_W x VIEWPORT_H frame buffer.
 */
public class ShaderHelper {

	private static final String VERTEX = ""
			+ "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "    v_color = a_color;\n"
			+ "    v_color.a = v_color.a * (255.0 / 254.0);\n"
			+ "    v_texCoords = a_texCoord0;\n"
			+ "    gl_Position = u_projTrans * a_position;\n"
			+ "}\n";

	private static final String FRAGMENT_HEAD = ""
			+ "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "const vec2 texel = vec2(1.0 / 320.0, 1.0 / 180.0);\n";

	/** Darkens every second row of screen pixels. */
	public static ShaderProgram createScanlineShader() {
		return create(FRAGMENT_HEAD
				+ "void main() {\n"
				+ "    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "    float odd = mod(floor(gl_FragCoord.y), 2.0);\n"
				+ "    color.rgb *= 1.0 - 0.25 * odd;\n"
				+ "    gl_FragColor = color;\n"
				+ "}\n");
	}

	/** Tints the sprite with rainbow bands that run diagonally across the screen. */
	public static ShaderProgram createSuperplayerShader() {
		return create(FRAGMENT_HEAD
				+ "void main() {\n"
				+ "    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "    float hue = fract((gl_FragCoord.x + gl_FragCoord.y) / 48.0) * 6.2831853;\n"
				+ "    vec3 rainbow = 0.5 + 0.5 * cos(hue + vec3(0.0, 2.0943951, 4.1887902));\n"
				+ "    gl_FragColor = vec4(mix(color.rgb, rainbow, 0.5), color.a);\n"
				+ "}\n");
	}

	/** Draws a white one-pixel border around the opaque pixels of the frame buffer. */
	public static ShaderProgram createBorderPlayerShader() {
		return create(FRAGMENT_HEAD
				+ "void main() {\n"
				+ "    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "    float around = texture2D(u_texture, v_texCoords + vec2(texel.x, 0.0)).a\n"
				+ "        + texture2D(u_texture, v_texCoords - vec2(texel.x, 0.0)).a\n"
				+ "        + texture2D(u_texture, v_texCoords + vec2(0.0, texel.y)).a\n"
				+ "        + texture2D(u_texture, v_texCoords - vec2(0.0, texel.y)).a;\n"
				+ "    if (color.a < 0.1 && around > 0.1) {\n"
				+ "        color = vec4(1.0, 1.0, 1.0, v_color.a);\n"
				+ "    }\n"
				+ "    gl_FragColor = color;\n"
				+ "}\n");
	}

	/** Adds a soft glow around the particles of the frame buffer. */
	public static ShaderProgram createParticlesShader() {
		return create(FRAGMENT_HEAD
				+ "void main() {\n"
				+ "    vec4 color = texture2D(u_texture, v_texCoords);\n"
				+ "    vec4 glow = vec4(0.0);\n"
				+ "    for (int x = -2; x <= 2; x++) {\n"
				+ "        for (int y = -2; y <= 2; y++) {\n"
				+ "            glow += texture2D(u_texture, v_texCoords + vec2(float(x), float(y)) * texel);\n"
				+ "        }\n"
				+ "    }\n"
				+ "    gl_FragColor = v_color * max(color, glow / 12.0);\n"
				+ "}\n");
	}

	private static ShaderProgram create(String fragment) {
		ShaderProgram shader = new ShaderProgram(VERTEX, fragment);
		if (!shader.isCompiled()) {
			throw new IllegalStateException(shader.getLog());
		}
		return shader;
	}
}
