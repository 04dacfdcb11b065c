package evrilio.foxta.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jfree.data.Range;
import org.junit.Test;

import evrilio.foxta.metier.result.Result2D;

public class CurvePanelTest {

	/** A clone sized with no parent draws its curve, as the result pictures of printing need. */
	@Test
	public void cloneDrawsOffScreen() {
		// More than 50 red pixels means the curve was drawn, not just the axes.
		assertTrue(redPixels(new double[] { 0, 1, 2 }, null) > 50);
	}

	/** A curve of equal values, with the x range of its least and greatest value (Taspie with no load), is drawn. */
	@Test
	public void equalValuesAreDrawn() {
		// A range of zero width, as a Taspie result with no load gives.
		assertTrue(redPixels(new double[] { 0, 0, 0 }, new Range(0, 0)) > 50);
	}

	private static int redPixels(double[] x, Range xRange) {
		CurvePanel panel = new CurvePanel("t", "x", "y", new Result2D[] { new Result2D("a", x, new double[] { 0, 5, 10 }) },
				CurvePanel.ChartInfo.builder().setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setXRange(xRange).build());
		panel.setSeriesPaints(Color.RED);
		// The clone has no parent, so its size must be set before painting.
		CurvePanel clone = panel.getClone();
		clone.setChartSize(new Dimension(300, 400));
		BufferedImage image = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		clone.paint(g);
		g.dispose();
		int red = 0;
		for (int i = 0; i < image.getWidth(); i++)
			for (int y = 0; y < image.getHeight(); y++) {
				Color c = new Color(image.getRGB(i, y));
				// Loose bounds, so that anti-aliased pixels of the line still count as red.
				if (c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80)
					red++;
			}
		return red;
	}
}
