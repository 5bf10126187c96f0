/*
 * Turns a pixel rectangle of an image into texture coordinates from 0 to 1, and keeps its pixel
 * size as the default drawn size.
 */
package graphics;

/** A rectangle of a texture, given in pixels from the image's top-left corner. */
public class Sprite {
	public final Texture texture;
	public final float u1, v1, u2, v2;
	/** The drawn size at scale 1, in world units (one unit per pixel of the image). */
	public final float width, height;

	public Sprite(Texture texture, float x, float y, float width, float height) {
		// Reads the texture's size, so the texture must be non-null here.
		this(texture, x, y, width, height, texture.width, texture.height);
	}

	/** For images whose size is known before they are loaded (or that are no Texture file). */
	Sprite(Texture texture, float x, float y, float width, float height, float imageWidth, float imageHeight) {
		this.texture = texture;
		// For example, x 100 and width 40 on a 1024-wide image give u1 ≈ 0.0977 and u2 ≈ 0.1367.
		this.u1 = x / imageWidth;
		this.v1 = y / imageHeight;
		this.u2 = (x + width) / imageWidth;
		this.v2 = (y + height) / imageHeight;
		this.width = width;
		this.height = height;
	}
}
