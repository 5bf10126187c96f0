/*
 * Font preset to the yellow digit row at y = 50.
 */
package graphics;

/** Yellow digits: ui.png cells (100 + 40·i, 50, 40×48). */
public class FontYellow extends Font {
	public FontYellow(SpriteBatcher batcher) {
		super(batcher, 50);
	}
}
