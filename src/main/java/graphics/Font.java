/*
 * Draws digit strings by queuing one pre-cut Sprite per digit into a SpriteBatcher. The caller
 * must already have begun that batch with the ui.png texture.
 */
package graphics;

/**
 * Numbers drawn from the digit glyphs of ui.png (1024×1024), 40×48 cells from x = 100, into the
 * caller's current batch. A glyph is 48·scale units high and advances 40·scale; characters that
 * are no digit only advance.
 */
public class Font {
	private static final float CELL_W = 40, CELL_H = 48, ATLAS = 1024;
	private final SpriteBatcher batcher;
	private final Sprite[] digits = new Sprite[10];

	/** row: the y of the digit cells in ui.png. */
	Font(SpriteBatcher batcher, int row) {
		this.batcher = batcher;
		for (int i = 0; i < 10; i++)
			digits[i] = new Sprite(null, 100 + CELL_W * i, row, CELL_W, CELL_H, ATLAS, ATLAS);
	}

	/** Draws the text vertically centred on y; align 0 centre, 1 left (x is the left edge), 2 right. */
	public void drawText(float x, float y, String text, int align, float scale) {
		drawTextFlipped(x, y, text, align, scale, false);
	}

	/** As drawText, turned 180° about (x, y) when flipped. */
	public void drawTextFlipped(float x, float y, String text, int align, float scale, boolean flipped) {
		float advance = CELL_W * scale, total = advance * text.length();
		// For example, "12" at scale 1 centred has total 80 and left -40, so the digits land at
		// -20 and 20 from x.
		float left = align == 1 ? 0 : align == 2 ? -total : -total / 2;
		// Flipping mirrors each glyph's offset along with the 180° turn, so the string still reads
		// correctly upside down.
		float dir = flipped ? -1 : 1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Skipped characters keep their slot, because positions come from i.
			if (c < '0' || c > '9') continue;
			float cx = left + advance * (i + 0.5f);
			batcher.draw(x + dir * cx, y, CELL_W * scale, CELL_H * scale, 0, flipped ? 180 : 0, digits[c - '0']);
		}
	}
}
