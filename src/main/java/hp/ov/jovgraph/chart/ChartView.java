package hp.ov.jovgraph.chart;

import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.ControlPanel;
import hp.ov.jovgraph.util.Controllable;
import hp.ov.jovgraph.util.EventMulticaster;

import java.awt.BorderLayout;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import unnamed.Messages;

/**
 * A view of a chart, drawn by its JCChartViewRenderer. A press makes it the current chart view;
 * the popup menu asks for the controls or the messages. A plain button-1 press, drag and release
 * in the plot area moves a cursor line and sends chart view events 40 (on), 41 (moved; data: x
 * as a Double) and 42 (off).
 */
public class ChartView extends Panel implements Controllable {
	public static final String rcsId = "$Revision: /main/1 $";

	public ConfigManager configMgr = null;
	public Chart chart = null;
	public JCChartViewRenderer renderer = null;
	public PopupMenu popup = null;
	public EventMulticaster eventMC = null;
	public boolean cursorOn = false;
	/** The cursor position in data units. */
	public double cursorX;


	public ChartView(ConfigManager configMgr, Chart chart) {
		this.configMgr = configMgr;
		this.chart = chart;
		try {
			eventMC = new EventMulticaster("hp.ov.jovgraph.chart.ChartView");
			eventMC.setMethod("chartViewEvent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		renderer = new JCChartViewRenderer(this);
		setLayout(new BorderLayout());
		add(renderer.jc, BorderLayout.CENTER);

		popup = new PopupMenu();
		addMenuItem(Messages.get(41, "Controls..."), "@showControls@");
		addMenuItem(Messages.get(21, "Messages..."), "@showMessages@");
		add(popup);

		renderer.jc.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				gotMousePressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				gotMouseReleased(e);
			}
		} );
		renderer.jc.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (cursorOn)
					moveCursor(e.getX());
			}
		} );
	}


	/**
	 * Add a popup menu item that puts the given property.
	**/
	public void addMenuItem(String label, final String property) {
		MenuItem item = new MenuItem(label);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				configMgr.put(property, Boolean.TRUE);
			}
		} );
		popup.add(item);
	}


	public Chart getChart() {
		return chart;
	}


	public void gotMousePressed(MouseEvent e) {
		configMgr.put("!currentChartView!", this);
		if (e.isPopupTrigger()) {
			popup.show(renderer.jc, e.getX(), e.getY());
			return;
		}
		if (e.getModifiers() != InputEvent.BUTTON1_MASK)
			return;
		ZoomJCChart jc = renderer.jc;
		if (jc.pick(e.getPoint(), jc.getDataView(0)).getArea() != jc.getChartArea())
			return;
		cursorOn = true;
		fireChartViewEvent(new ChartViewEvent(this, 40, null));
		moveCursor(e.getX());
	}


	public void gotMouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popup.show(renderer.jc, e.getX(), e.getY());
			return;
		}
		if (!cursorOn)
			return;
		cursorOn = false;
		renderer.jc.repaint();
		fireChartViewEvent(new ChartViewEvent(this, 42, null));
	}


	/**
	 * Put the cursor at pixel x, kept within the plot area.
	**/
	public void moveCursor(int x) {
		Rectangle a = renderer.jc.getChartArea();
		x = Math.max(a.x, Math.min(x, a.x + a.width));
		cursorX = renderer.jc.getDataView(0).dataPoint(x, a.y).x();
		renderer.jc.repaint();
		fireChartViewEvent(new ChartViewEvent(this, 41, new Double(cursorX)));
	}


	//
	// EVENTS
	//
	public void addChartViewListener(ChartViewListener l) {
		eventMC.addListener(l);
	}

	public void removeChartViewListener(ChartViewListener l) {
		eventMC.removeListener(l);
	}

	public void fireChartViewEvent(ChartViewEvent e) {
		eventMC.fireEvent(e);
	}


	//
	// Controllable: the control tabs read and set the chart themselves.
	//
	public void controlStarting(ControlPanel panel) {
	}

	public void controlStopping(ControlPanel panel) {
	}


	/**
	 * Drop the listeners on the chart.
	**/
	public void destroy() {
		renderer.destroy();
	}
}
