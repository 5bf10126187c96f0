/*
 * The public constructor reads the PNG through the game's assets, decodes it and uploads it at
 * once with GL calls, recording the pixel size. The package-private constructor leaves the upload
 * to its owner, which calls upload. bind makes this texture current for later draws, and reload
 * repeats the whole load from the file.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGraphics;
import com.obvora.framework.impl.GameImpl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/** A GL texture made from a PNG in the assets, with linear filtering. */
public class Texture {
	private final GameImpl game;
	private final String fileName;
	final GLGraphics glGraphics;
	/** The GL name; 0 while there is none. */
	int textureId;
	public int width, height;

	public Texture(GameImpl game, String fileName) {
		this.game = game;
		this.fileName = fileName;
		this.glGraphics = game.getGLGraphics();
		load();
	}

	/** A texture whose pixels its owner uploads itself (GLText's glyph atlas). */
	Texture(GLGraphics glGraphics) {
		// With no game or file name, load and reload cannot serve this texture, so only upload
		// fills it.
		this.game = null;
		this.fileName = null;
		this.glGraphics = glGraphics;
	}

	private void load() {
		Bitmap bitmap;
		// try-with-resources closes the stream before the upload, and a read failure becomes an
		// unchecked exception naming the file.
		try (InputStream in = game.getAssets().open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
		if (bitmap == null) throw new RuntimeException("Couldn't decode texture '" + fileName + "'");
		upload(bitmap);
		// The size is read before recycle frees the bitmap's pixels.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		bitmap.recycle();
	}

	/** Makes a new GL texture holding the bitmap and leaves it bound. */
	void upload(Bitmap bitmap) {
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		// Each call asks GL for a fresh name, so a reload gets a new textureId.
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	/** Loads the file again, after the GL context (and with it the texture) was lost. */
	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
