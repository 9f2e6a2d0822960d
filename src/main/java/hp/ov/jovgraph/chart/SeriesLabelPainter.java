/*
 * Lays out and paints one legend entry: a series symbol followed by the series label. The
 * constructor builds a SymbolStyle from the series info. getSize measures the label in the current
 * font, clamps the symbol size to fit the text, stores it in the symbol, and caches the width and
 * height. paint then reads that stored size to place the symbol and the text.
 */
package hp.ov.jovgraph.chart;

import hp.ov.jovgraph.series.SeriesInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import unnamed.SeriesSymbol;
import unnamed.SymbolStyle;

public final class SeriesLabelPainter {
	public SeriesInfo info = null;

	public SymbolStyle symbol = null;
	public int width = 0, height = 0;


	/**
	 * Construct a series label painter.
	**/
	public SeriesLabelPainter(SeriesInfo info) {
		this.info = info;
		symbol = jcSymbolStyle(info);
	}


	/**
	 * Get the painter's size.
	**/
	public Dimension getSize(Graphics g) {
		FontMetrics fm = g.getFontMetrics(g.getFont());

		width = fm.stringWidth(info.label());
		height = fm.getHeight();
		int sh = symbol.getSize();
		// The symbol is raised to at least 80% of the ascent, then capped at 12; e.g. ascent 20
		// gives 16, capped to 12.
		if (sh < .8 * fm.getAscent())
			sh = (int)(.8 * fm.getAscent());
		if (sh > 12)
			sh = 12;
		symbol.setSize(sh);
		// The 4-pixel gap matches the text offset in paint; the symbol is centred at sh, so it
		// spans 2*sh.
		width = width + 4 + 2 * sh;

		sh = 2 * sh;
		height = (height > sh) ? height : sh;

		return new Dimension(width, height);
	}


	/**
	 * Paint the label.
	**/
	public void paint(Graphics g) {
		Color oldColor = g.getColor();
		FontMetrics fm = g.getFontMetrics(g.getFont());
		int x = 0, y = 0; // text drawing location.
		int sx = 0, sy = 0; // symbol drawing location.
		int ss = symbol.getSize();
		int th = fm.getAscent();

		// Determine location for symbol.
		if (2 * ss < th) {
			// A small symbol is centred at half the ascent, with the baseline at the ascent; a
			// larger one puts the text centre on the symbol's centre.
			y = th;
			sy = (int)(.5 * th);
		} else {
			sy = ss;
			y = sy + (int)(.5 * th);
		}

		// Draw symbol.
		symbol.draw(g, sx + ss, sy);

		// Draw text.
		x = sx + 2 * ss + 4;
		// The text is drawn in the colour the Graphics had on entry.
		g.setColor(oldColor);
		g.drawString(info.label(), x, y);
	}


	/**
	 * Create JC symbol information for the current series's symbol.
	**/
	public static SymbolStyle jcSymbolStyle(SeriesInfo info) {
		SeriesSymbol symbol = info.symbol();
		int shape = 0;
		int size = 6;
		Color color = null;
		if (symbol != null) {
			// Codes 0 to 10 pass through unchanged, and any other code maps to 0; a null symbol
			// keeps shape 0 and size 6.
			switch (symbol.getShape()) {
				case 0: shape = 0; break;
				case 1: shape = 1; break;
				case 2: shape = 2; break;
				case 3: shape = 3; break;
				case 4: shape = 4; break;
				case 5: shape = 5; break;
				case 6: shape = 6; break;
				case 7: shape = 7; break;
				case 8: shape = 8; break;
				case 9: shape = 9; break;
				case 10: shape = 10; break;
				default: shape = 0; break;
			}
			size = symbol.getSize();
			color = symbol.getColor();
		}
		// Here -1 means no size was set.
		if (size == -1) // Fall back to the default size.
			size = 6;

		if (color == null)
			color = info.lineColor();

		return new SymbolStyle(shape, color, size);
	}

}
