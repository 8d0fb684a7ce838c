package unnamed;

/** Stand-in for the chart library's base of the other charts; nothing here creates one. */
public abstract class ModelChartHost extends ChartHost {
}
