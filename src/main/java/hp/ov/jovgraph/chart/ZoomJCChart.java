package hp.ov.jovgraph.chart;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import jclass.chart.JCChart;

import unnamed.ChartContext;
import unnamed.DataPoint;
import unnamed.DataView;
import unnamed.PickResult;

/**
 * Chart with shift+drag zooming. The pressed point and an XOR rubber band mark the new x range.
 */
public class ZoomJCChart extends JCChart {
	public JCChartViewRenderer cvr = null;
	public boolean doZoom = true;
	public boolean xyZoom;
	public Point dragStartPoint = null;
	public DataPoint dragStartData;
	public Rectangle lastRect = null;


	/**
	 * Construct a plain part like jclass.JCChart.
	**/
	public ZoomJCChart(JCChartViewRenderer cvr)  {
		this(cvr, 0);
	}


	/**
	 * Construct a plain part like jclass.JCChart, passing the given value to its constructor.
	**/
	public ZoomJCChart(final JCChartViewRenderer cvr, int chartType)  {
		super(chartType);
		this.cvr = cvr;
		doZoom = true;
		dragStartPoint = null;
		lastRect = null;

		// Listen for mouse presses and releases as well as mouse drag events.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				gotMousePressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				gotMouseReleased(e);
			}
		} );
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				gotMouseDragged(e);
			}
		} );
	}


	/**
	 * Update the chart if not in middle of zoom drag.
	**/
	public void update () {
		// A repaint during a drag would wipe the XOR band. The next redraw of lastRect would then
		// draw it instead of erasing it.
		if (dragStartPoint == null)
			super.update();
	}


	/**
	 * Start adjusting the chart proportions.
	**/
	public void startZoomDrag(Point p) {
		dragStartData = getDataView(0).dataPoint(p.x, p.y);
		lastRect = null;
	}


	/**
	 * Show the zoom drag.
	**/
	public void showZoomDrag(Point newPoint) {
		// Moves with no horizontal change are ignored. In xy mode, only a move with no change in
		// either direction is ignored.
		if (newPoint.x == dragStartPoint.x)
			if ( ! xyZoom  ||  newPoint.y == dragStartPoint.y)
				return;

		// Calculate values for X-dimension.
		int x, w;
		// Normalized so the rectangle width is never negative, whatever the drag direction.
		if (newPoint.x > dragStartPoint.x) {
			x = dragStartPoint.x;
			w = newPoint.x - dragStartPoint.x;
		} else {
			x = newPoint.x;
			w = dragStartPoint.x - newPoint.x;
		}

		// Calculate values for Y-dimension.
		DataView dv = getDataView(0);
		ChartContext yc = dv.getYContext();
		int y;
		int h;
		if (xyZoom) {
			if (newPoint.y > dragStartPoint.y) {
				y = dragStartPoint.y;
				h = newPoint.y - dragStartPoint.y;
			} else {
				y = newPoint.y;
				h = dragStartPoint.y - newPoint.y;
			}
		} else {
			// Without xy zoom, the band height comes from the y-axis limits, not from the pointer.
			DataPoint dp = dv.dataPoint(newPoint.x, newPoint.y);
			Point topPoint = dv.toPoint(dp.x(), yc.getMax());
			Point bottomPoint = dv.toPoint(dp.x(), yc.getMin());
			y = topPoint.y;
			h = bottomPoint.y - topPoint.y;
		}

		// Erase old rectangle (if any).
		if (lastRect != null)
			drawRubberRegion(lastRect);

		// Draw rectangle.
		lastRect = new Rectangle(x, y, w, h);
		// lastRect is kept so the next move or release can erase this band by drawing it again.
		drawRubberRegion(lastRect);
	}


	/**
	 * Adjust the chart proportions and reset the chart.
	**/
	public void endZoomDrag(Point newPoint) {
		// Only the horizontal distance counts, even in xy mode. Under 5 pixels the drag is dropped
		// and the axes stay as they are.
		if (Math.abs(newPoint.x - dragStartPoint.x) < 5) { // Cancel zoom operation.
			if (lastRect != null) {
				drawRubberRegion(lastRect);
				lastRect = null;
			}
			dragStartPoint = null;
			dragStartData = null;
			return;
		}

		// Determine final rectangle.
		lastRect = null;

		DataPoint dp = getDataView(0).dataPoint(newPoint.x, newPoint.y);

		double xmin, xmax, ymin = 0, ymax = 0;
		// Ordered so min never exceeds max, whichever way the drag went.
		if (dp.x() > dragStartData.x()) {
			xmin = dragStartData.x();
			xmax = dp.x();
		} else {
			xmin = dp.x();
			xmax = dragStartData.x();
		}
		if (xyZoom) {
			if (dp.y() > dragStartData.y()) {
				ymin = dragStartData.y();
				ymax = dp.y();
			} else {
				ymin = dp.y();
				ymax = dragStartData.y();
			}
		}

		// Adjust chart dimensions.
		ChartContext xc = getDataView(0).getXContext();
		xc.setMin(xmin);
		xc.setMax(xmax);
		if (xyZoom) {
			ChartContext yc = getDataView(0).getYContext();
			yc.setMin(ymin);
			yc.setMax(ymax);
		}
		// Cleared before the replot so update() is no longer suppressed.
		dragStartPoint = null;
		dragStartData = null;

		// Replot.
		if (xyZoom)
			cvr.doZoomOrPageAction("zoomedxy");
		else
			cvr.doZoomOrPageAction("zoomedx");
	}


	/**
	 * Draw the rubber band.
	**/
	public void drawRubberRegion(Rectangle r) {
		Graphics g = this.getGraphics();
		// XOR against the background makes a second identical draw erase the first.
		g.setXORMode(this.getBackground());
		if (xyZoom)
			g.drawRect(r.x, r.y, r.width, r.height);
		else
			g.fillRect(r.x, r.y, r.width, r.height);
		g.dispose();
	}


	/**
	 * Paint the component.  Say that we have painted chart and now paint overlays.
	**/
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		cvr.finishPaintComponent(g);
	}


	public void gotMousePressed(MouseEvent e) {
		// Any other modifier combination is ignored.
		if (e.getModifiers() != (InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK))
			return;
		dragStartPoint = e.getPoint();
		PickResult pr = pick(dragStartPoint, this.getDataView(0));
		// A drag starts only when the press picks inside the chart area.
		if (pr == null  ||  pr.getArea() != this.getChartArea()) {
			dragStartPoint = null;
		} else {
			// Every drag started here zooms the x axis only.
			xyZoom = false; // only support x dimension.
			startZoomDrag(dragStartPoint);
		}
	}


	public void gotMouseReleased(MouseEvent e) {
		if (dragStartPoint != null)
			endZoomDrag(e.getPoint());
		else if (lastRect != null) {
			// A leftover band is erased even when no drag is active.
			drawRubberRegion(lastRect);
			lastRect = null;
		}
	}


	public void gotMouseDragged(MouseEvent e) {
		if (dragStartPoint != null)
			showZoomDrag(e.getPoint());
	}
}
