/*
 * Font preset to the white digit row at y = 0.
 */
package graphics;

/** White digits: ui.png cells (100 + 40·i, 0, 40×48). */
public class FontWhite extends Font {
	public FontWhite(SpriteBatcher batcher) {
		super(batcher, 0);
	}
}
