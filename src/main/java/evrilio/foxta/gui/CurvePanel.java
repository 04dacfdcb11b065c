package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.block.GridArrangement;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.Tools;
import evrilio.foxta.metier.result.Result2D;

/**
 * A chart of result curves, with below it a box of the least and greatest value of each curve.
 */
public class CurvePanel extends JPanel {

	/** Selects every point of the curves. */
	public static final Selector<Point2D> ALL_POINTS_SELECTOR = new Selector<Point2D>() {
		public boolean shouldSelect(Point2D point) {
			return true;
		}
	};

	/** How the chart is laid out. */
	public enum ChartLayout {
		/** The values along x, as given; margins under and right of the chart. */
		CHART_WITH_BOTTOM_AND_RIGHT_MARGIN,
		/** The depth down the y axis, the values along the x axis, at the top. */
		VERTICAL_CHART
	}

	/** The settings of a chart. */
	public static class ChartInfo {

		private ChartLayout chartLayout = ChartLayout.CHART_WITH_BOTTOM_AND_RIGHT_MARGIN;

		private Selector<Point2D> pointSelector = ALL_POINTS_SELECTOR;

		private Range xRange;

		private int keyRowCount = 1;

		public static Builder builder() {
			return new Builder();
		}

		public static class Builder {

			private final ChartInfo info = new ChartInfo();

			public Builder setChartLayout(ChartLayout chartLayout) {
				info.chartLayout = chartLayout;
				return this;
			}

			/** The points of the curves that are drawn. */
			public Builder setPointSelector(Selector<Point2D> pointSelector) {
				info.pointSelector = pointSelector;
				return this;
			}

			/** The range of the x axis, null or of no length for the curves' own. */
			public Builder setXRange(Range xRange) {
				info.xRange = xRange;
				return this;
			}

			/** The rows of the legend. */
			public Builder setKeyRowCountForLayout(int keyRowCount) {
				info.keyRowCount = Math.max(1, keyRowCount);
				return this;
			}

			public ChartInfo build() {
				return info;
			}
		}
	}

	private final boolean shapesVisible;

	private final JPanel minMaxPanel = new JPanel(new GridLayout(0, 1));

	private String title, xLabel, yLabel, minMaxBorderTitle = "";

	private Result2D[] series;

	private ChartInfo info;

	private Formatter minMaxFormatter = Formatter.DEFAULT_FORMATTER;

	private Paint[] paints;

	private Stroke[] strokes;

	private XYPlot plot;

	public CurvePanel(String title, String xLabel, String yLabel, Result2D[] series, ChartInfo info) {
		this(title, xLabel, yLabel, series, false, info);
	}

	/** shapesVisible: whether each point is marked. */
	public CurvePanel(String title, String xLabel, String yLabel, Result2D[] series, boolean shapesVisible, ChartInfo info) {
		super(new BorderLayout());
		this.shapesVisible = shapesVisible;
		add(minMaxPanel, BorderLayout.SOUTH);
		setChart(title, xLabel, yLabel, series, info);
	}

	/** Draws other curves; the paints and strokes are set again after. */
	public void setChart(String title, String xLabel, String yLabel, Result2D[] series, ChartInfo info) {
		this.title = title;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		this.series = series;
		this.info = info;
		XYSeriesCollection dataset = new XYSeriesCollection();
		for (int i = 0; i < series.length; i++) {
			// The index prefix keeps the series keys distinct when titles repeat. No auto sort,
			// and repeated x allowed, so points stay in the order given.
			XYSeries xySeries = new XYSeries(i + " " + series[i].getTitre(), false, true);
			for (int j = 0; j < series[i].getPointCount(); j++)
				if (info.pointSelector.shouldSelect(new Point2D.Double(series[i].getX(j), series[i].getY(j))))
					xySeries.add(series[i].getX(j), series[i].getY(j));
			dataset.addSeries(xySeries);
		}
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, shapesVisible);
		// Legend labels come from the titles by index, without the prefix of the series keys.
		renderer.setLegendItemLabelGenerator((data, index) -> Tools.convertToPretty(series[index].getTitre()));
		JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot = new XYPlot(dataset,
				new org.jfree.chart.axis.NumberAxis(xLabel), new org.jfree.chart.axis.NumberAxis(yLabel), renderer), false);
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
		plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		if (info.chartLayout == ChartLayout.VERTICAL_CHART) {
			// Depths (positive) grow downwards; levels (negative) already do.
			plot.getRangeAxis().setInverted(dataset.getSeriesCount() > 0 && DatasetUtilities.findMinimumRangeValue(dataset).doubleValue() >= 0);
			plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		}
		// A null range or one of no length leaves the axis on its own range.
		if (info.xRange != null && info.xRange.getLength() > 0)
			plot.getDomainAxis().setRange(info.xRange);
		// Ceiling division: 5 curves over 2 rows gives 3 columns; with no curves, the max below
		// keeps 1.
		int columns = (series.length + info.keyRowCount - 1) / info.keyRowCount;
		LegendTitle legend = new LegendTitle(plot, new GridArrangement(info.keyRowCount, Math.max(1, columns)),
				new GridArrangement(info.keyRowCount, Math.max(1, columns)));
		legend.setPosition(RectangleEdge.BOTTOM);
		chart.addLegend(legend);
		chart.setBackgroundPaint(Color.WHITE);
		// The min-max panel is added first, and the chart at index 0, so from the second call
		// index 0 is the old chart.
		if (getComponentCount() > 1)
			remove(0);
		ChartPanel chartPanel = new ChartPanel(chart, false, true, true, true, true);
		chartPanel.setMinimumDrawWidth(10);
		chartPanel.setMinimumDrawHeight(10);
		chartPanel.setMaximumDrawWidth(4000);
		chartPanel.setMaximumDrawHeight(4000);
		add(chartPanel, BorderLayout.CENTER, 0);
		updateMinMax();
		revalidate();
	}

	/**
	 * setChart builds a new renderer, so paints must be set again after it; they are kept for
	 * getClone.
	 */
	public void setSeriesPaints(Paint... paints) {
		this.paints = paints;
		for (int i = 0; i < paints.length; i++)
			plot.getRenderer().setSeriesPaint(i, paints[i]);
	}

	public void setSeriesStrokes(Stroke... strokes) {
		this.strokes = strokes;
		for (int i = 0; i < strokes.length; i++)
			plot.getRenderer().setSeriesStroke(i, strokes[i]);
	}

	public void setMinMaxVisible(boolean visible) {
		minMaxPanel.setVisible(visible);
	}

	public void setMinMaxBorderTitle(String title) {
		minMaxBorderTitle = title;
		updateMinMax();
	}

	public void setMinMaxFormatter(Formatter formatter) {
		minMaxFormatter = formatter;
		updateMinMax();
	}

	/** A copy of this panel, with no parent, to draw off screen. */
	public CurvePanel getClone() {
		// The clone is rebuilt from the same series and info, which it shares with this panel.
		CurvePanel clone = new CurvePanel(title, xLabel, yLabel, series, shapesVisible, info);
		if (paints != null)
			clone.setSeriesPaints(paints);
		if (strokes != null)
			clone.setSeriesStrokes(strokes);
		// The formatter is set first, so that setMinMaxBorderTitle builds the labels with it.
		clone.minMaxFormatter = minMaxFormatter;
		clone.setMinMaxBorderTitle(minMaxBorderTitle);
		clone.setMinMaxVisible(minMaxPanel.isVisible());
		return clone;
	}

	/** Sizes this panel and lays it out, so that it can be painted with no parent. */
	public void setChartSize(Dimension size) {
		setPreferredSize(size);
		setSize(size);
		// Without a parent, Swing lays nothing out, so doLayout is run down the whole tree.
		layOut(this);
	}

	private static void layOut(Component component) {
		if (component instanceof Container) {
			((Container) component).doLayout();
			for (Component child : ((Container) component).getComponents())
				layOut(child);
		}
	}

	/** One line a curve: its least and greatest x value. */
	private void updateMinMax() {
		minMaxPanel.removeAll();
		minMaxPanel.setBorder(BorderFactory.createTitledBorder(minMaxBorderTitle));
		// A curve with no points gets no line.
		for (Result2D result : series)
			if (result.getPointCount() > 0)
				minMaxPanel.add(new JLabel(Resource.getLabel("courbe_min_max",
						new String[] { "%t", result.getTitre(), "%min", format(result.getMinX()), "%max", format(result.getMaxX()) })));
		minMaxPanel.revalidate();
	}

	private String format(double value) {
		try {
			return minMaxFormatter.valueToString(value);
		} catch (ParseException e) {
			// Falls back to Java's own text of the number.
			return String.valueOf(value);
		}
	}
}
