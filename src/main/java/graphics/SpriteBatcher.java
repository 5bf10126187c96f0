/*
 * Callers queue sprites between beginBatch and endBatch. Every draw method funnels into draw,
 * which writes four rotated corner vertices into the vertices array. flush then copies the filled
 * part into a direct buffer and issues one indexed draw over the shared index buffer. A full array
 * or a new beginBatch forces a flush, so numSprites never passes maxSprites. The index buffer is
 * built once, and only its position changes afterwards.
 */
package graphics;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Queues textured quads and draws them with one glDrawElements per flush. World units: a sprite
 * at scale 1 is its pixel size. Draws are centred on (x, y) unless aligned: align 0 centre, 1 left
 * (x is the left edge), 2 right (x is the right edge). Negative scales mirror.
 */
public class SpriteBatcher {
	private static final int FLOATS_PER_SPRITE = 16;	// 4 vertices of x, y, u, v
	private final GLGraphics glGraphics;
	private final int maxSprites;
	private final float[] vertices;
	private final FloatBuffer vertexBuffer;
	private final ShortBuffer indexBuffer;
	private int numSprites;
	/** The texture the queued sprites are drawn with. */
	public Texture lastTexture;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		vertices = new float[maxSprites * FLOATS_PER_SPRITE];
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six 16-bit indices per sprite, two bytes each. The short casts wrap above 32767, but GL
		// reads them as unsigned, so every index stays correct while 4 * maxSprites is at most
		// 65536.
		indexBuffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < maxSprites; i++) {
			short v = (short) (i * 4);
			// Two triangles per quad, corners 0-1-2 and 2-3-0 of the top-left, top-right,
			// bottom-right, bottom-left order that draw writes; sprite 2, for example, uses
			// vertices 8 to 11.
			indexBuffer.put(v).put((short) (v + 1)).put((short) (v + 2))
					.put((short) (v + 2)).put((short) (v + 3)).put(v);
		}
		indexBuffer.flip();
	}

	/** Draws what is still queued, then starts an empty batch with the texture bound. */
	public void beginBatch(Texture texture) {
		flush();
		lastTexture = texture;
		if (texture != null) texture.bind();
	}

	/** Draws the queued sprites with lastTexture; drawing may go on after it with the same texture. */
	public void endBatch() {
		flush();
	}

	private void flush() {
		if (numSprites == 0) return;
		GL10 gl = glGraphics.getGL();
		// Binding lastTexture again makes the draw use it even if another texture was bound since
		// beginBatch, as Texture.upload leaves its new texture bound.
		if (lastTexture != null) lastTexture.bind();
		vertexBuffer.clear();
		// Only the used part is copied: 3 queued sprites copy 48 floats.
		vertexBuffer.put(vertices, 0, numSprites * FLOATS_PER_SPRITE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Both pointer calls read from the buffer's current position, so position 0 gives x, y and
		// position 2 gives u, v; the 16-byte stride steps over one whole vertex of four floats.
		vertexBuffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertexBuffer);
		vertexBuffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertexBuffer);
		indexBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
	}

	public void drawSprite(float x, float y, Sprite sprite) {
		draw(x, y, sprite.width, sprite.height, 0, 0, sprite);
	}

	public void drawSprite(float x, float y, float width, float height, Sprite sprite) {
		draw(x, y, width, height, 0, 0, sprite);
	}

	public void drawSpriteScaled(float x, float y, float scaleX, float scaleY, Sprite sprite) {
		draw(x, y, sprite.width * scaleX, sprite.height * scaleY, 0, 0, sprite);
	}

	public void drawSpriteRotated(float x, float y, float angle, Sprite sprite) {
		draw(x, y, sprite.width, sprite.height, 0, angle, sprite);
	}

	public void drawSpriteScaledRotated(float x, float y, float scaleX, float scaleY, float angle, Sprite sprite) {
		draw(x, y, sprite.width * scaleX, sprite.height * scaleY, 0, angle, sprite);
	}

	public void drawSpriteScaledRotated(float x, float y, float scaleX, float scaleY, int align, float angle, Sprite sprite) {
		draw(x, y, sprite.width * scaleX, sprite.height * scaleY, align, angle, sprite);
	}

	public void drawSpriteAligned(float x, float y, float scaleX, float scaleY, int align, Sprite sprite) {
		draw(x, y, sprite.width * scaleX, sprite.height * scaleY, align, 0, sprite);
	}

	public void drawSpriteAligned(float x, float y, int align, Sprite sprite) {
		draw(x, y, sprite.width, sprite.height, align, 0, sprite);
	}

	/**
	 * Queues a quad of the given size (negative mirrors) anchored at (x, y) by align and turned by
	 * angle degrees about (x, y); with y growing downward a positive angle turns clockwise.
	 */
	void draw(float x, float y, float width, float height, int align, float angle, Sprite sprite) {
		// Flushing before writing keeps every write inside the vertices array; the flushed sprites
		// are drawn with lastTexture.
		if (numSprites == maxSprites) flush();
		float w = Math.abs(width), h = Math.abs(height);
		// Align 1 puts the quad's left edge at x, 2 its right edge, and any other value centres
		// it: w = 32 gives -16..16 for 0, 0..32 for 1 and -32..0 for 2.
		float left = align == 1 ? 0 : align == 2 ? -w : -w / 2, right = left + w;
		float top = -h / 2, bottom = h / 2;
		// A negative size swaps the texture coordinates on that axis, so the image is mirrored
		// while the corners use the absolute size.
		float u1 = width < 0 ? sprite.u2 : sprite.u1, u2 = width < 0 ? sprite.u1 : sprite.u2;
		float v1 = height < 0 ? sprite.v2 : sprite.v1, v2 = height < 0 ? sprite.v1 : sprite.v2;
		float cos = 1, sin = 0;
		// Angle 0 skips the trigonometry and keeps the identity rotation.
		if (angle != 0) {
			double rad = Math.toRadians(angle);
			cos = (float) Math.cos(rad);
			sin = (float) Math.sin(rad);
		}
		int i = numSprites * FLOATS_PER_SPRITE;
		i = put(i, x, y, left, top, cos, sin, u1, v1);
		i = put(i, x, y, right, top, cos, sin, u2, v1);
		i = put(i, x, y, right, bottom, cos, sin, u2, v2);
		put(i, x, y, left, bottom, cos, sin, u1, v2);
		numSprites++;
	}

	/**
	 * Rotates the local corner (lx, ly) about the origin, moves it to (x, y) and stores u, v after
	 * it. At 90 degrees the top-right corner (16, -16) of a 32-pixel quad lands at (x + 16, y +
	 * 16). Returns the index of the next vertex.
	 */
	private int put(int i, float x, float y, float lx, float ly, float cos, float sin, float u, float v) {
		vertices[i] = x + lx * cos - ly * sin;
		vertices[i + 1] = y + lx * sin + ly * cos;
		vertices[i + 2] = u;
		vertices[i + 3] = v;
		return i + 4;
	}
}
