package evrilio.foxta.metier.objfoxta;

import evrilio.common.GraphicalBounds;

/**
 * The axes that a 2D view draws around its objects.
 */
public final class CoordinateSystem {

	/**
	 * Never instantiated; only the nested types are used.
	 */
	private CoordinateSystem() {
	}

	/** Which axes are drawn. */
	public enum CoordinateSystemType {
		/** A vertical level axis. */
		VERTICAL,
		/** No axis. */
		NONE
	}

	/** How the horizontal axis is graduated. */
	public enum HorizontalCoordinateSystemType {
		/** No horizontal axis. */
		N_A
	}

	/** How the vertical axis is graduated. */
	public enum VerticalCoordinateSystemType {
		/** Values increase upward. */
		INCREASING_AXIS,
		/** No vertical axis. */
		N_A
	}

	/**
	 * What a view needs to frame and graduate its drawing: the axes, their names, the world box
	 * to show and an optional grid.
	 */
	public static class CoordinateSystemInfo {

		private final CoordinateSystemType type;

		private final HorizontalCoordinateSystemType horizontalType;

		private final VerticalCoordinateSystemType verticalType;

		private final String xAxisName;

		private final String yAxisName;

		private final GraphicalBounds bounds;

		private final boolean gridVisible;

		/**
		 * Grid spacings along each axis, read together with gridVisible; both are zero from the
		 * short constructor.
		 */
		private final double gridXStep;

		private final double gridYStep;

		private final String xUnit;

		private final String yUnit;

		/** Whether the bounds are outlined. */
		private final boolean framed;

		/** Axes without grid. */
		public CoordinateSystemInfo(CoordinateSystemType type, HorizontalCoordinateSystemType horizontalType,
				VerticalCoordinateSystemType verticalType, String xAxisName, String yAxisName, GraphicalBounds bounds) {
			// No grid, zero steps, empty unit names and no outline.
			this(type, horizontalType, verticalType, xAxisName, yAxisName, bounds, false, 0.0, 0.0, "", "", false);
		}

		/**
		 * Every argument is stored as given, unchecked. The bounds object itself is kept, so later
		 * changes to it show through getBounds.
		 */
		public CoordinateSystemInfo(CoordinateSystemType type, HorizontalCoordinateSystemType horizontalType,
				VerticalCoordinateSystemType verticalType, String xAxisName, String yAxisName, GraphicalBounds bounds,
				boolean gridVisible, double gridXStep, double gridYStep, String xUnit, String yUnit, boolean framed) {
			this.type = type;
			this.horizontalType = horizontalType;
			this.verticalType = verticalType;
			this.xAxisName = xAxisName;
			this.yAxisName = yAxisName;
			this.bounds = bounds;
			this.gridVisible = gridVisible;
			this.gridXStep = gridXStep;
			this.gridYStep = gridYStep;
			this.xUnit = xUnit;
			this.yUnit = yUnit;
			this.framed = framed;
		}

		public CoordinateSystemType getType() {
			return type;
		}

		public String getYAxisName() {
			return yAxisName;
		}

		/** The world box that the view shows. */
		public GraphicalBounds getBounds() {
			return bounds;
		}
	}
}
