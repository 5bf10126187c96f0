/*
 * Draws any Unicode text through the same SpriteBatcher used for images. render sizes the text to
 * screen pixels, and layout splits it into lines of Glyphs. glyph rasterises unseen graphemes into
 * the shared atlas bitmap and caches them. upload then copies only the changed rows to GL before
 * the glyph sprites are batched. The atlas, pen position, cache and generation are shared state: a
 * restart wipes them, and generation lets layout notice that glyphs it already took are gone.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GameImpl;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text in any script, in the current GL colour. Each character (grapheme) is rasterised on first
 * use with the system typeface into a 1024×1024 atlas that is uploaded as a GL texture; a full
 * atlas is cleared and filled again. Text is size·fontScale units high and vertically centred on
 * y; align 0 centres on x, 1 starts at x, 2 ends at x. Drawing goes through the batcher with the
 * atlas texture; sprites the caller had queued are drawn first, and the caller's texture stays
 * the batcher's lastTexture.
 */
public class GLText {
	/**
	 * MAX_PIXELS caps a rasterised glyph at 200 pixels so that one large size cannot fill the
	 * atlas.
	 */
	private static final int ATLAS = 1024, MAX_PIXELS = 200;
	private final SpriteBatcher batcher;
	private final float unitsPerPixel;
	private final Texture texture;
	private final Bitmap atlas = Bitmap.createBitmap(ATLAS, ATLAS, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(atlas);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final BreakIterator graphemes = BreakIterator.getCharacterInstance();
	private final Map<String, Glyph> glyphs = new HashMap<>();
	private int penX, penY, rowHeight;			// where the next glyph goes in the atlas
	/**
	 * When dirtyTop is at or below dirtyBottom, no rows are waiting.
	 */
	private int dirtyTop = ATLAS, dirtyBottom;	// atlas rows not uploaded yet
	private int generation;						// counts atlas restarts
	private boolean bold;
	/** Multiplies every text size. */
	public float fontScale = 1;

	private static final class Glyph {
		final Sprite sprite;
		/**
		 * pad is the blank margin around the glyph in its atlas cell, subtracted when placing it.
		 */
		final float advance, pad;	// atlas pixels
		/**
		 * Whitespace glyphs take up space but are never drawn.
		 */
		final boolean space;

		Glyph(Sprite sprite, float advance, float pad, boolean space) {
			this.sprite = sprite;
			this.advance = advance;
			this.pad = pad;
			this.space = space;
		}
	}

	private static final class Line {
		final List<Glyph> glyphs = new ArrayList<>();
		float width;	// atlas pixels

		Line measure() {
			width = 0;
			for (Glyph g : glyphs) width += g.advance;
			return this;
		}
	}

	/** unitsPerPixel: world units per screen pixel, so glyphs are rasterised at their screen size. */
	public GLText(GameImpl game, SpriteBatcher batcher, float unitsPerPixel) {
		this.batcher = batcher;
		this.unitsPerPixel = unitsPerPixel;
		texture = new Texture(game.getGLGraphics());
		paint.setColor(Color.WHITE);
	}

	/** Centred, size 27. */
	public void draw(float x, float y, String text) {
		render(x, y, text, 0, 27, 0, 0, 0);
	}

	/** Size 24. */
	public void drawText(float x, float y, String text, int align) {
		render(x, y, text, align, 24, 0, 0, 0);
	}

	public void drawText(float x, float y, String text, int align, float size) {
		render(x, y, text, align, size, 0, 0, 0);
	}

	/** Shrinks the text to maxWidth when it is wider. */
	public void drawTextFit(float x, float y, String text, int align, float size, float maxWidth) {
		render(x, y, text, align, size, maxWidth, 0, 0);
	}

	/** Word-wraps at width; the first line is centred on y and the others go down from it. */
	public void drawWrapped(float x, float y, String text, int align, float size, float width) {
		render(x, y, text, align, size, 0, width, 0);
	}

	/** drawWrapped turned 180° about (x, y). */
	public void drawWrappedFlipped(float x, float y, String text, int align, float size, float width) {
		render(x, y, text, align, size, 0, width, 180);
	}

	/** Turned by angle degrees about (x, y), clockwise on screen. */
	public void drawTextRotated(float x, float y, String text, int align, float size, float angle) {
		render(x, y, text, align, size, 0, 0, angle);
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/** The GL texture went with the GL context: make and fill a new one on next use. */
	public void invalidateTexture() {
		texture.textureId = 0;
	}

	private void render(float x, float y, String text, int align, float size, float maxWidth, float wrapWidth, float angle) {
		// The negated test also rejects a NaN size.
		if (text == null || text.isEmpty() || !(size > 0)) return;
		float units = size * fontScale;
		// For example, size 24 with fontScale 1 and unitsPerPixel 0.5 gives 48 pixels, so px is 48
		// and k is 0.5. A zero, negative or infinite unitsPerPixel falls back to one pixel per
		// unit.
		float pixels = unitsPerPixel > 0 && !Float.isInfinite(unitsPerPixel) ? units / unitsPerPixel : units;
		int px = (int) Math.max(1, Math.min(MAX_PIXELS, Math.round(pixels)));
		float k = units / px;	// world units per atlas pixel
		paint.setTextSize(px);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float wrapPixels = wrapWidth > 0 ? wrapWidth / k : Float.MAX_VALUE;
		List<Line> lines = layout(text, px, fm, wrapPixels);
		// A restart of the atlas during layout leaves earlier glyphs stale: lay out once more.
		if (lines == null) lines = layout(text, px, fm, wrapPixels);
		// Text that needs more than a whole atlas restarts it again and is not drawn.
		if (lines == null) return;

		float widest = 0;
		for (Line line : lines) widest = Math.max(widest, line.width * k);
		// Fitting scales only k, so glyphs keep their rasterised size in the atlas and are simply
		// drawn smaller.
		if (maxWidth > 0 && widest > maxWidth) k *= maxWidth / widest;
		float lineStep = (fm.descent - fm.ascent) * k;
		double rad = Math.toRadians(angle);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);

		// Must run before drawing so that new glyphs are in the GL texture.
		upload();
		// beginBatch replaces lastTexture, so restoring it keeps the caller's texture recorded for
		// its next batch.
		Texture previous = batcher.lastTexture;
		batcher.beginBatch(texture);
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			float ly = i * lineStep, w = line.width * k;
			float lx = align == 1 ? 0 : align == 2 ? -w : -w / 2;
			for (Glyph g : line.glyphs) {
				if (!g.space) {
					// Finds the glyph centre from the line start: half the cell minus the pad,
					// since the advance leaves out the pad.
					float cx = lx + (g.sprite.width / 2 - g.pad) * k;
					// Rotates the offset (cx, ly) by angle about (x, y).
					batcher.draw(x + cx * cos - ly * sin, y + cx * sin + ly * cos,
							g.sprite.width * k, g.sprite.height * k, 0, angle, g.sprite);
				}
				lx += g.advance * k;
			}
		}
		batcher.endBatch();
		batcher.lastTexture = previous;
	}

	/** Splits at newlines and wraps at wrapPixels, at a space when the line has one; null if the atlas restarted. */
	private List<Line> layout(String text, int px, Paint.FontMetrics fm, float wrapPixels) {
		int startGeneration = generation;
		List<Line> lines = new ArrayList<>();
		// The -1 limit keeps trailing empty strings, so "a\n" gives two lines.
		for (String paragraph : text.split("\n", -1)) {
			Line line = new Line();
			int lastSpace = -1;
			graphemes.setText(paragraph);
			for (int start = graphemes.first(), end = graphemes.next(); end != BreakIterator.DONE; start = end, end = graphemes.next()) {
				Glyph g = glyph(paragraph.substring(start, end), px, fm);
				// Only a non-space glyph breaks a line. Trailing spaces may therefore run past the
				// width, and a line's first glyph is always kept.
				if (!g.space && !line.glyphs.isEmpty() && line.width + g.advance > wrapPixels) {
					Line next = new Line();
					// With no space, the whole line is kept and the new glyph starts the next
					// line. For example, "ab c" followed by a "d" that is too wide has lastSpace
					// 2: "c" moves on, the space is dropped and "ab" stays.
					int cut = lastSpace >= 0 ? lastSpace : line.glyphs.size();
					List<Glyph> rest = line.glyphs.subList(cut, line.glyphs.size());
					next.glyphs.addAll(lastSpace >= 0 ? rest.subList(1, rest.size()) : rest);
					// Clearing the sublist removes those glyphs from the current line itself.
					rest.clear();
					lines.add(line.measure());
					line = next.measure();
					// Only glyphs after the last space moved, so the new line holds no space yet.
					lastSpace = -1;
				}
				if (g.space) lastSpace = line.glyphs.size();
				line.glyphs.add(g);
				line.width += g.advance;
			}
			lines.add(line);
		}
		// Sprites taken before a restart point at erased atlas cells.
		return generation == startGeneration ? lines : null;
	}

	/** The glyph of one grapheme at px pixels in the current typeface, rasterised on first use. */
	private Glyph glyph(String grapheme, int px, Paint.FontMetrics fm) {
		// Bold and pixel size are part of the key, so each size is rasterised and cached
		// separately.
		String key = (bold ? 'b' : 'r') + Integer.toString(px) + ':' + grapheme;
		Glyph g = glyphs.get(key);
		if (g != null) return g;
		float advance = paint.measureText(grapheme);
		int pad = 2 + px / 10;
		int w = Math.min(ATLAS, (int) Math.ceil(advance) + 2 * pad);
		int h = Math.min(ATLAS, (int) Math.ceil(fm.descent - fm.ascent) + 2 * pad);
		// Glyphs fill rows left to right. One that does not fit starts a new row below the tallest
		// glyph so far, with a 1-pixel gap.
		if (penX + w > ATLAS) {
			penX = 0;
			penY += rowHeight + 1;
			rowHeight = 0;
		}
		// After a restart the pen is back at the top-left, so drawing continues into the cleared
		// atlas.
		if (penY + h > ATLAS) restart();
		// ascent is negative, so this puts the baseline that far below the cell's padded top.
		canvas.drawText(grapheme, penX + pad, penY + pad - fm.ascent, paint);
		g = new Glyph(new Sprite(texture, penX, penY, w, h, ATLAS, ATLAS), advance, pad,
				grapheme.trim().isEmpty());
		dirtyTop = Math.min(dirtyTop, penY);
		dirtyBottom = Math.max(dirtyBottom, penY + h);
		penX += w + 1;
		rowHeight = Math.max(rowHeight, h);
		glyphs.put(key, g);
		return g;
	}

	private void restart() {
		atlas.eraseColor(Color.TRANSPARENT);
		glyphs.clear();
		penX = penY = rowHeight = 0;
		// Bumping generation makes layout discard lines built from the erased glyphs.
		generation++;
		dirtyTop = 0;
		// The whole cleared atlas must be uploaded.
		dirtyBottom = ATLAS;
	}

	/** Makes the GL texture when there is none, else uploads the atlas rows that changed. */
	private void upload() {
		if (texture.textureId == 0) {
			// When there is no texture, at first use or after invalidateTexture, the whole atlas
			// is uploaded.
			texture.upload(atlas);
		} else if (dirtyBottom > dirtyTop) {
			texture.bind();
			// For example, glyphs added only in rows 0 to 48 upload a 1024×48 strip at y 0.
			Bitmap rows = Bitmap.createBitmap(atlas, 0, dirtyTop, ATLAS, dirtyBottom - dirtyTop);
			GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, dirtyTop, rows);
			rows.recycle();
		}
		// Marks nothing as pending until glyph writes rows again.
		dirtyTop = ATLAS;
		dirtyBottom = 0;
	}
}
