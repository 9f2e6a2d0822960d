/*
 * Checks AxisLabel. A value is formatted with the given number of decimals, with 2.5 at 0 decimals
 * rounding to "3". The label's ChartLabel takes its chart and font from the ChartContext, with
 * alignment 2 by default. With a null context, formatting and alignment still apply but there is
 * no chart. setup() keeps an alignment or chart already set on the label. A LabelSource in the
 * context overrides formatting.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Font;

import jclass.chart.JCChart;
import jclass.util.JCString;

import org.junit.Test;

public class AxisLabelTest {
	JCChart chart = new JCChart(0);
	ChartContext context = new ChartContext(chart);
	Font style = new Font("Dialog", Font.BOLD, 14);

	@Test
	public void formatsValueAndSetsUpOnAxisChart() {
		context.labelStyle = style;
		// 3.14159 at 2 decimals gives "3.14". The getter still returns the unrounded value.
		AxisLabel l = new AxisLabel(context, 3.14159, 2);
		assertEquals("3.14", l.getText());
		assertEquals(3.14159, l.getValue(), 0);
		assertSame(chart, l.getLabel().chart);
		assertSame(style, l.getLabel().font);
		assertEquals(2, l.getLabel().getAlignment());
		assertTrue(l.getLabel().size.width > 0);
		assertEquals("3", new AxisLabel(context, 2.5, 0).getText());

		AxisLabel p = new AxisLabel(context, 7, 0);
		assertEquals(7.0, p.getValue(), 0);
		assertEquals("7", p.toString());

		AxisLabel n = new AxisLabel((ChartContext) null, 2.5, 0);
		assertEquals("3", n.getText());
		assertNull(n.getLabel().chart);
		assertEquals(2, n.getLabel().getAlignment());
		assertEquals("7", new AxisLabel((ChartContext) null, 7, 0).getText());
	}

	@Test
	public void setupKeepsEarlierChartAndAlignment() {
		// The alignment 3 set before setup() is kept. A label already bound to another chart keeps
		// that chart and gets the default alignment 2.
		AxisLabel l = new AxisLabel(1.0, "x");
		l.getLabel().setAlignment(true, 3, false);
		l.setup(context);
		assertSame(chart, l.getLabel().chart);
		assertEquals(3, l.getLabel().getAlignment());

		JCChart other = new JCChart(0);
		AxisLabel o = new AxisLabel(1.0, "y");
		o.getLabel().setChart(other);
		o.setup(context);
		assertSame(other, o.getLabel().chart);
		assertEquals(2, o.getLabel().getAlignment());
	}

	@Test
	public void labelSourceWinsOverFormat() {
		final ChartLabel own = new ChartLabel();
		// What the source returns decides the label. A ChartLabel is used as the label itself and
		// gets the context's chart, a JCString gives its text, and a String is shown without its
		// bold tags, so index 3 gives "Q3:2.0".
		context.labelSource = new LabelSource() {
			public Object getLabel(double value, int index) {
				if (index == 1)
					return own;
				if (index == 2)
					return new JCString("rich");
				return "<b>Q</b>" + index + ":" + value;
			}
		};
		assertEquals("Q3:2.0", new AxisLabel(context, 2.0, 3).getText());
		AxisLabel l = new AxisLabel(context, 2.0, 1);
		assertSame(own, l.getLabel());
		assertSame(chart, own.chart);
		AxisLabel r = new AxisLabel(context, 2.0, 2);
		assertEquals("rich", r.getText());
		assertSame(chart, r.getLabel().chart);
		assertEquals("Q4:5.0", new AxisLabel(context, 5, 4).getText());
	}
}
