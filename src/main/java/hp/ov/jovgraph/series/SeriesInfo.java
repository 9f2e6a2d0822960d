/*
 * Holds one series' display settings, and each of the four setters reports its change to the
 * observers through changed.
 */
package hp.ov.jovgraph.series;

import java.awt.Color;
import java.util.Observable;

import unnamed.IntObjectPair;
import unnamed.SeriesSymbol;

/**
 * Describes how a series is shown: label, active state, line color and symbol. Each change
 * notifies the observers with IntObjectPair(code, newValue): 110 label, 111 active, 112 color or
 * symbol.
 */
public class SeriesInfo extends Observable
{
	public static final String rcsId = "$Revision: /main/1 $";

	public String label;
	public boolean isActive;
	public Color lineColor;
	public SeriesSymbol symbol;

	public SeriesInfo(String label, Color lineColor, SeriesSymbol symbol)
	{
		this.label = label;
		this.lineColor = lineColor;
		this.symbol = symbol;
		// A series starts inactive, and DataSourceReader marks it active while it reads the
		// source.
		this.isActive = false;
	}

	public String label() { return label; }
	public boolean getIsActive() { return isActive; }
	public Color lineColor() { return lineColor; }
	public SeriesSymbol symbol() { return symbol; }

	public void setLabel(String label)
	{
		this.label = label;
		changed(110, label);
	}

	public void setIsActive(boolean active)
	{
		this.isActive = active;
		changed(111, Boolean.valueOf(active));
	}

	public void setLineColor(Color color)
	{
		this.lineColor = color;
		changed(112, color);
	}

	public void setSymbol(SeriesSymbol symbol)
	{
		this.symbol = symbol;
		// This shares code 112 with the line color, so observers tell the two apart by the type of
		// the value.
		changed(112, symbol);
	}

	public void changed(int code, Object value)
	{
		// Without setChanged, Observable.notifyObservers would skip the observers.
		setChanged();
		notifyObservers(new IntObjectPair(code, value));
	}
}
