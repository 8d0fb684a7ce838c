package unnamed;

/** Stand-in for the chart library's base of the charts drawn from a renderer. */
public abstract class RendererChartHost extends ChartHost {
}
