/*
 * Charts monitoring data stored as tab-separated "timestamp\tvalue" text files in a directory
 * named by the launching intent. chartType picks one of four charts: CPU, PSS memory, network
 * traffic or battery. Each builder reads its files, downsamples them to maxSamples lines and
 * rebuilds evenly spaced timestamps from the first and last line. It then fills TimeSeriesData
 * series and pairs them in order with SeriesRenderer styles before ChartViewFactory makes the
 * View; a missing or empty file yields a white TextView instead. onCreate computes a screen-size
 * tier that scales text, margins and line widths, wires the layout, posts ChartViewSwapTask to a
 * Handler and starts ChartRefreshTask on a new thread.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ChartRefreshTask;
import unnamed.ChartTypeCheckedListener;
import unnamed.ChartViewFactory;
import unnamed.ChartViewSwapTask;
import unnamed.ChartDataset;
import unnamed.ChartRenderer;
import unnamed.FileUtils2;
import unnamed.Logger2;
import unnamed.SeriesRenderer;
import unnamed.ShowChartCloseListener;
import unnamed.TimeSeriesData;

/**
 * 用来展示图表的Activity
 */
public class ShowChartAc extends Activity {

	/**
	 * Returns the first sample when it is positive, otherwise 0. If the first slot is null, as
	 * when no line parsed and the count stayed 0, unboxing throws and the catch leaves 0. Example:
	 * a first upload reading of 1000 returns 1000, so readings 1000, 1200, 1500 later become 0,
	 * 200, 500.
	 */
	@SuppressWarnings("unused")
	private double firstSampleValue(Double[] p_values, int p_pos) {
		double maxVal = 0;
		try {
			if (p_values[0] > maxVal) {
				maxVal = p_values[0];
			}
		} catch (Exception e) {

		}
		return maxVal;
	}

	/**
	 * A null, empty or nonexistent dataDir gets a white TextView naming the directory, so the
	 * chart builders can assume the directory exists. Otherwise it dispatches on chartType, and
	 * any value other than 0 to 3 falls back to the CPU chart.
	 */
	private View buildChartView() {
		if (dataDir == null || dataDir.equals("") || !new File(dataDir).exists()) {
			TextView textView = new TextView(context);
			textView.setText(
							"请先选择监控指标，并启动监控。\r\n\r\n"
							+ "指定的数据目录不存在："
							+ "\r\n"
							+ dataDir
							+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}
		if (chartType == 0) {
			return buildCpuChart();
		}
		if (chartType == 1) {
			return buildPssChart();
		}
		if (chartType == 2) {
			return buildFlowChart();
		}
		if (chartType == 3) {
			return buildBatteryChart();
		}
		return buildCpuChart();
	}

	/**
	 * The activity itself, set at construction; every TextView and chart view here is built with
	 * it.
	 */
	Context context = this;

	/**
	 * Static access to the private chart builder for code that holds the activity.
	 */
	public static View buildChartFor(ShowChartAc p_activity) {
		return p_activity.buildChartView();
	}

	/**
	 * Static access to the private long toast, like buildChartFor.
	 */
	public static void showMessageFor(ShowChartAc p_activity, String p_message) {
		p_activity.showToast(p_message);
	}

	private void showToast(String p_message) {
		Toast.makeText(this, p_message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Text sizes and margins scale with screenLevel: tier 1 doubles tier 0 and tier 2 triples it,
	 * e.g. chart title 18, 36, 54 and first margin 40, 80, 120. X label size, point size, bar
	 * spacing and right-aligned Y labels are the same for every tier. A null renderer is ignored.
	 */
	private void applyChartStyle(ChartRenderer r) {
		if (r == null) {
			return;
		} else {
			if (screenLevel == 0) // 像素数不超过384000，设定文字或点的大小
			{
				r.setChartTitleTextSize(18f);
				r.setLegendTextSize(12f);
				r.setAxisTitleTextSize(24f);
				r.setLabelsTextSize(18f);
				r.setMargins(new int[] { 40, 50, 50, 30 });
			} else if (screenLevel == 1) // 像素数不超过921600，设定文字或点的大小
			{
				r.setChartTitleTextSize(36f);
				r.setLegendTextSize(24f);
				r.setAxisTitleTextSize(48f);
				r.setLabelsTextSize(36f);
				r.setMargins(new int[] { 80, 100, 100, 60 });
			} else if (screenLevel == 2) // 像素数超过921600，设定文字或点的大小
			{
				r.setChartTitleTextSize(54f);
				r.setLegendTextSize(36f);
				r.setAxisTitleTextSize(72f);
				r.setLabelsTextSize(54f);
				r.setMargins(new int[] { 120, 150, 150, 90 });
			}
			r.setXLabelsTextSize(25f);
			r.setPointSize(90.0f);
			r.setBarSpacing(5.0f);

			r.setYLabelsAlign(Paint.Align.RIGHT);

		}
	}

	/**
	 * Line width follows the same tiers, 1, 2 or 3; any other screenLevel leaves the renderer's
	 * own width.
	 */
	private void applySeriesStyle(SeriesRenderer r) {
		if (r == null)
			return;
		if (screenLevel == 0) {
			// 像素数不超过384000，设定线条粗细
			r.setLineWidth(1f);
		} else if (screenLevel == 1) {
			// 像素数不超过921600，设定线条粗细
			r.setLineWidth(2f);

		} else if (screenLevel == 2) {
			// 像素数超过921600，设定线条粗细
			r.setLineWidth(3f);

		}
	}

	/**
	 * Keeps every step-th entry from index 0 when there are more than p_max. Because step is 1
	 * plus length/p_max, the result always has fewer than p_max entries. Example: 250 lines with
	 * p_max 100 give step 3 and 83 entries (indices 0, 3, …, 246); 101 lines give step 2 and 50
	 * entries; 100 lines are returned unchanged. The final entry is not necessarily kept.
	 */
	private String[] downsample(String[] p_values, int p_max) {
		if (p_values.length <= p_max) {
			return p_values;
		} else {
			int step = 1 + p_values.length / p_max;
			int length = p_values.length / step;
			String[] resultArray = new String[length];
			for (int i = 0; i < length; i++) {
				resultArray[i] = p_values[i * step];
			}
			return resultArray;
		}
	}

	/**
	 * cpu.txt is required; cpuSystem.txt is optional and, when present and non-empty, adds a
	 * second series for the system total. Both files are downsampled separately with the same
	 * limit.
	 */
	private View buildCpuChart() {
		File cpuHomeFile = new File(dataDir + "/cpu.txt");
		File cpuSystemFile = new File(dataDir + "/cpuSystem.txt");
		if (!cpuHomeFile.exists()) {
			TextView textView = new TextView(context);
			textView.setText(
							"请先选择监控指标，并启动监控。\r\n\r\n"
							+ "指定的CPU数据文件不存在："
							+ "\r\n"
							+ cpuHomeFile.getPath()
							+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}
		String cpuTxt = FileUtils2.readText(cpuHomeFile, "UTF-8");
		if (cpuTxt == null || cpuTxt.equals("")) {
			TextView textView = new TextView(context);
			textView.setText(
							"请先选择监控指标，并启动监控。\r\n\r\n"
							+ "指定的CPU数据文件为空："
							+ "\r\n"
							+ cpuHomeFile.getPath()
							+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");

		String[] lines = downsample(cpuTxt.split("\n"), this.maxSamples);

		TimeSeriesData cpuHomeSeries = new TimeSeriesData("被测应用CPU占用百分比");

		String[] cpuSystemLines = null;
		TimeSeriesData cpuSystemSeries = null;

		if (cpuSystemFile.exists()) {
			String cpuSystemTxt = FileUtils2.readText(cpuSystemFile, "UTF-8");
			if (cpuSystemTxt != null && !cpuSystemTxt.equals("")) {
				cpuSystemLines = downsample(cpuSystemTxt.split("\n"), this.maxSamples);
				cpuSystemSeries = new TimeSeriesData("系统总cpu占用百分比");
			}
		}

		// If either timestamp fails to parse, start and step stay 0 and every point is dated at
		// the epoch.
		long startTime = 0;

		long stepTime = 0;
		try {
			Date startDate = simpleDateFormat.parse(lines[0].split("\t")[0]);
			Date endDate = simpleDateFormat.parse(lines[lines.length - 1].split("\t")[0]);
			stepTime = (endDate.getTime() - startDate.getTime()) / lines.length;
			startTime = startDate.getTime();
		} catch (ParseException e1) {
			Logger2.error("获取cpu监控数据的时间差失败。", e1);
		}

		// 填充数据
		for (int i = 0; i < lines.length; i++)
		{
			try {
				Date date = new Date(startTime + (stepTime * i));
				String[] valueArray = lines[i].split("\t");
				cpuHomeSeries.add(date, Double.parseDouble(valueArray[1]));
				// With no system series, only the app point is added for this sample.
				if ((cpuSystemLines == null) || (cpuSystemSeries == null)) 
				{
					continue;
				}
				// The system line is taken at the same index as the app line. If the system file
				// has fewer downsampled lines, the index error is caught after the app point was
				// already added, so that sample has only an app point.
				valueArray = cpuSystemLines[i].split("\t");
				cpuSystemSeries.add(date, Double.parseDouble(valueArray[1]));
			} catch (Exception e) {
				Logger2.error("解析cpu数据时，遇到异常：[" + lines[i] + "]", e);
				e.printStackTrace();
			}
		}

		ChartDataset dataset = new ChartDataset();
		// The system series is added before the app series, and its renderer is added first below.
		// Dataset order and renderer order must stay paired, so the red line is the system total
		// and the blue one the app.
		if (cpuSystemSeries != null) {
			dataset.addSeries(cpuSystemSeries);
		}
		dataset.addSeries(cpuHomeSeries);

		// 构造线条
		SeriesRenderer r = new SeriesRenderer();
		applySeriesStyle(r);
		r.setColor(Color.RED);

		// 构造线条
		SeriesRenderer r1 = new SeriesRenderer();
		applySeriesStyle(r1);
		r1.setColor(Color.BLUE);

		// 构造绘图规则
		ChartRenderer renderer = new ChartRenderer();
		if (cpuSystemSeries != null) {
			renderer.addSeriesRenderer(r);
		}
		renderer.addSeriesRenderer(r1);

		// 重要
		renderer.setBackgroundColor(Color.WHITE);

		renderer.setZoomEnabled(true);

		renderer.setGridColor(Color.WHITE);

		renderer.setYAxisMin(0);

		// Each Y ceiling leaves 20% headroom above the series maximum, e.g. a peak of 50 gives 60;
		// the larger of the app and system ceilings is used.
		double maxY1 = cpuHomeSeries.getMax() * 1.2;
		double maxY2 = 0;
		if (cpuSystemSeries != null) {
			maxY2 = cpuSystemSeries.getMax() * 1.2;
		}
		renderer.setYAxisMax(maxY1 > maxY2 ? maxY1 : maxY2);

		renderer.setPanEnabled(true);

		// X labels come from the app series, the one series always present.
		renderer.setXTextLabels(cpuHomeSeries.getTimeLabels());

		renderer.setLabelsColor(Color.BLACK);
		
        renderer.setTextColor(Color.RED);
        
        renderer.setYLabelsColor(0,Color.RED);
        
        renderer.setXLabels(10);
        
        renderer.setYLabels(10);

		renderer.setChartTitle("CPU占用率统计图");
		renderer.setYTitle(padding + "CPU占用百分比");
		applyChartStyle(renderer);

		return ChartViewFactory.create(context, dataset, renderer, "HH:mm:ss");
	}

	/**
	 * Prepended to every Y-axis title.
	 */
	String padding = "                        ";
	/**
	 * Same pipeline as the CPU chart for pss.txt alone: existence and empty checks, downsampling,
	 * a rebuilt evenly spaced timeline, one blue series and a 20% Y headroom.
	 */
	private View buildPssChart() {
		
		File pssFile = new File(dataDir + "/pss.txt");
		if (!pssFile.exists()) {
			TextView textView = new TextView(context);
			textView.setText(
							"请先选择监控指标，并启动监控。\r\n\r\n"
							+ "指定的PSS数据文件不存在："
							+ "\r\n"
							+ pssFile.getPath()
							+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String pssTxt = FileUtils2.readText(pssFile, "UTF-8");
		if (pssTxt == null || pssTxt.equals("")) {
			TextView textView = new TextView(context);
			textView.setText("请先选择监控指标，并启动监控。" + "\r\n\r\n"
					+ "指定的PSS数据文件为空：" + "\r\n" + pssFile.getPath()
					+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String[] pssLines = downsample(pssTxt.split("\n"), this.maxSamples);
		TimeSeriesData pssSeries = new TimeSeriesData("PSS内存占用（M）");
 		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
 		long startTime = 0;
		long stepTime = 0;
		try {
			Date startDate = simpleDateFormat.parse(pssLines[0].split("\t")[0]);
			Date endDate = simpleDateFormat.parse(pssLines[pssLines.length - 1]
					.split("\t")[0]);
			stepTime = (endDate.getTime() - startDate.getTime())
					/ pssLines.length;
			startTime = startDate.getTime();
		} catch (ParseException e1) {
			Logger2.error("获取时间差失败", e1);
		}

		// 填充数据
		for (int i = 0; i < pssLines.length; i++) {
			try {
				Date date = new Date(startTime + (stepTime * i));
				String[] valueArray = pssLines[i].split("\t");
				pssSeries.add(date, Double.parseDouble(valueArray[1]));
			} catch (Exception e) {
				Logger2.error("解析Pss数据时，遇到异常：" + pssLines[i], e);
				e.printStackTrace();
			}
		}

		ChartDataset dataset = new ChartDataset();
		dataset.addSeries(pssSeries);

		// 构造线条
		SeriesRenderer r = new SeriesRenderer();
 		applySeriesStyle(r);
		r.setColor(Color.BLUE);

		// 构造绘图规则
		ChartRenderer renderer = new ChartRenderer();
		renderer.addSeriesRenderer(r);

		// 重要
		renderer.setBackgroundColor(Color.WHITE);

		renderer.setZoomEnabled(true);
 		renderer.setGridColor(Color.WHITE);
		renderer.setYAxisMin(0);

		renderer.setYAxisMax(pssSeries.getMax() * 1.2);
		renderer.setPanEnabled(true);
 		renderer.setXTextLabels(pssSeries.getTimeLabels());
		renderer.setLabelsColor(Color.BLACK);
        renderer.setTextColor(Color.RED);
        renderer.setYLabelsColor(0, Color.RED);
        renderer.setXLabels(10);
        renderer.setYLabels(10);
        

 		renderer.setChartTitle("PSS内存使用统计图");
		
		applyChartStyle(renderer);
		renderer.setYTitle(padding + "PSS内存占用（MB）");

		return ChartViewFactory.create(context, dataset, renderer, "HH:mm:ss");
	}

	/**
	 * Both upflow.txt and downflow.txt must exist and be non-empty before any series is built.
	 * Each file's readings become growth since its own first reading rather than raw totals.
	 */
	private View buildFlowChart() {
		File upFlowFile = new File(dataDir + "/upflow.txt");

		File downFlowFile = new File(dataDir + "/downflow.txt");

		if (!upFlowFile.exists()) {
			TextView textView = new TextView(context);
			textView.setText(
							"请先选择监控指标，并启动监控。\r\n\r\n"
							+ "指定的流量数据文件不存在："
							+ "\r\n"
							+ upFlowFile.getPath()
							+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		if (!downFlowFile.exists()) 
		{
			TextView textView = new TextView(context);
			textView.setText(
							"请先选择监控指标，并启动监控。\r\n\r\n"
							+ "指定的流量数据文件不存在："
							+ "\r\n"
							+ downFlowFile.getPath()
							+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String upFlowTxt = FileUtils2.readText(upFlowFile, "UTF-8");
		if (upFlowTxt == null || upFlowTxt.equals("")) 
		{
			TextView textView = new TextView(context);
			textView.setText( "请先选择监控指标，并启动监控。" + "\r\n\r\n" + "指定的流量数据文件为空："+ "\r\n" + upFlowFile.getPath()+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String downFlowTxt = FileUtils2.readText(downFlowFile, "UTF-8");
		if (downFlowTxt == null || downFlowTxt.equals("")) 
		{
			TextView textView = new TextView(context);
			textView.setText( "请先选择监控指标，并启动监控。" + "\r\n\r\n" + "指定的流量数据文件为空："+ "\r\n" + downFlowFile.getPath()+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String[] upFlowLines = downsample(upFlowTxt.split("\n"), this.maxSamples);
		TimeSeriesData upFlowSeries = new TimeSeriesData("上传流量（KB）");

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");

		long startTime = 0;

		long stepTime = 0;
		try {
			Date startDate = simpleDateFormat
					.parse(upFlowLines[0].split("\t")[0]);
			Date endDate = simpleDateFormat
					.parse(upFlowLines[upFlowLines.length - 1].split("\t")[0]);
			stepTime = (endDate.getTime() - startDate.getTime())
					/ upFlowLines.length;
			startTime = startDate.getTime();
		} catch (ParseException e1) {
			Logger2.error("获取流量监控数据的时间差失败。", e1);
		}

		// Parsed values are packed from index 0 with tempNumber as the fill count. A skipped line
		// leaves no gap, but the next dates still come from the original line index.
		Date tempDates[] = new Date[upFlowLines.length];
		Double tempValues[] = new Double[upFlowLines.length];

		double firstValue;
		int tempNumber = 0;

		// 首先将一些异常数据过滤掉
		for (int i = 0; i < upFlowLines.length; i++) {
			try {
				Date date = new Date(startTime + (stepTime * i));
				String[] valueArray = upFlowLines[i].split("\t");
				double tempValue = Double.parseDouble(valueArray[1]);
				// Negative readings count as 0 before the first value is subtracted.
				if (tempValue < 0)
					tempValue = 0;
				tempValues[tempNumber] = tempValue;
				tempDates[tempNumber++] = date;
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.warn("解析double型数据时，遇到异常：" + upFlowLines[i]);
			}
		}

		// Offsets are taken from the first parsed reading, found by firstSampleValue.
		firstValue = firstSampleValue(tempValues, tempNumber);

		// 再减去首个采样值，得到相对的累计量
		for (int i = 0; i < tempNumber; i++) {
			double tempValue = tempValues[i] - firstValue;
			// A reading below the first one is drawn as 0, so the chart never goes below its
			// start.
			if (tempValue < 0) {
				upFlowSeries.add(tempDates[i], 0);
			} else {
				upFlowSeries.add(tempDates[i], tempValue);
			}
		}

		String[] downFlowLines = downsample(downFlowTxt.split("\n"), this.maxSamples);
		TimeSeriesData downFlowSeries = new TimeSeriesData("下载流量（KB）");

		tempDates = new Date[downFlowLines.length];
		tempValues = new Double[downFlowLines.length];

		tempNumber = 0;
		// 首先将一些异常数据过滤掉
		for (int i = 0; i < downFlowLines.length; i++) {
			try {
				// Download dates reuse the start and step computed from the upload file, so both
				// lines share one time axis.
				Date date = new Date(startTime + (stepTime * i));
				String[] valueArray = downFlowLines[i].split("\t");
				double tempValue = Double.parseDouble(valueArray[1]);
				if (tempValue < 0)
					tempValue = 0;
				tempValues[tempNumber] = tempValue;
				tempDates[tempNumber++] = date;
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.warn("解析double型数据时，遇到异常：" + downFlowLines[i]);
			}
		}

		firstValue = firstSampleValue(tempValues, tempNumber);

		// 再减去首个采样值，得到相对的累计量
		for (int i = 0; i < tempNumber; i++) {
			double tempValue = tempValues[i] - firstValue;
			if (tempValue < 0) {
				downFlowSeries.add(tempDates[i], 0);
			} else {
				downFlowSeries.add(tempDates[i], tempValue);
			}
		}

		ChartDataset dataset = new ChartDataset();
		dataset.addSeries(upFlowSeries);
		dataset.addSeries(downFlowSeries);

		// 构造线条
		SeriesRenderer r = new SeriesRenderer();
		applySeriesStyle(r);
		r.setColor(Color.BLUE);

		// 构造线条
		SeriesRenderer r1 = new SeriesRenderer();
		applySeriesStyle(r1);
		r1.setColor(Color.GREEN);

		// 构造绘图规则
		ChartRenderer renderer = new ChartRenderer();
		renderer.addSeriesRenderer(r);
		renderer.addSeriesRenderer(r1);

		// 重要
		renderer.setBackgroundColor(Color.WHITE);

		renderer.setZoomEnabled(true);

		renderer.setGridColor(Color.WHITE);

		renderer.setYAxisMin(0);

		// The ceiling is 20% above whichever series peaks higher, e.g. upload peak 500 and
		// download 800 give 960.
		if (upFlowSeries.getMax() > downFlowSeries.getMax()) {
			renderer.setYAxisMax(upFlowSeries.getMax() * 1.2);
		} else {
			renderer.setYAxisMax(downFlowSeries.getMax() * 1.2);
		}
		renderer.setPanEnabled(true);

		// Time labels are taken from the upload series for both lines.
		renderer.setXTextLabels(upFlowSeries.getTimeLabels());

		renderer.setLabelsColor(Color.BLACK);
        renderer.setTextColor(Color.RED);
        renderer.setYLabelsColor(0,Color.RED);
        renderer.setXLabels(10);
        renderer.setYLabels(10);

		renderer.setChartTitle("流量统计图");
		applyChartStyle(renderer);
		renderer.setYTitle(padding + "流量（KB）");

		return ChartViewFactory.create(context, dataset, renderer, "HH:mm:ss");
	}

	/**
	 * Same single-series pipeline as the PSS chart, reading battery.txt and plotting its values as
	 * a blue line.
	 */
	private View buildBatteryChart()
	{
		File batteryFile = new File(dataDir + "/battery.txt");

		if (!batteryFile.exists()) 
		{
			TextView textView = new TextView(context);
			textView.setText( "请先选择监控指标，并启动监控。" + "\r\n\r\n" + "指定的battery数据文件不存在："+ "\r\n" + batteryFile.getPath()+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String batteryTxt = FileUtils2.readText(batteryFile, "UTF-8");
		if (batteryTxt == null || batteryTxt.equals("")) 
		{
			TextView textView = new TextView(context);
			textView.setText( "请先选择监控指标，并启动监控。" + "\r\n\r\n" + "指定的battery数据文件为空："+ "\r\n" + batteryFile.getPath()+ "\r\n\r\n");
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		String[] batteryLines = downsample(batteryTxt.split("\n"), this.maxSamples);

		TimeSeriesData batteryCycleSeries = new TimeSeriesData("累计耗电量 (充电将归零)");

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		long startTime = 0;

		long stepTime = 0;
		try 
		{
			Date startDate = simpleDateFormat.parse(batteryLines[0].split("\t")[0]);
			Date endDate = simpleDateFormat.parse(batteryLines[batteryLines.length - 1].split("\t")[0]);
			stepTime = (endDate.getTime() - startDate.getTime()) / batteryLines.length;
			startTime = startDate.getTime();
		} catch (ParseException e1) 
		{
			Logger2.error("获取cpu监控数据的时间差失败。", e1);
		}

		// 填充数据
		for (int i = 0; i < batteryLines.length; i++) 
		{
			try 
			{
				Date date = new Date(startTime + (stepTime * i));
				String[] valueArray = batteryLines[i].split("\t");
				// Values are plotted as read; any drop to zero comes from the file itself.
				batteryCycleSeries.add(date, Double.parseDouble(valueArray[1]));
			} 
			catch (Exception e) 
			{
				Logger2.error("解析battery数据时，遇到异常：" + batteryLines[i], e);
				e.printStackTrace();
			}
		}

		ChartDataset dataset = new ChartDataset();
		dataset.addSeries(batteryCycleSeries);

		// 构造线条
		SeriesRenderer r = new SeriesRenderer();
		applySeriesStyle(r);
		r.setColor(Color.BLUE);

		// 构造绘图规则
		ChartRenderer renderer = new ChartRenderer();
		renderer.addSeriesRenderer(r);

		// 重要
		renderer.setBackgroundColor(Color.WHITE);

		renderer.setZoomEnabled(true);

		renderer.setGridColor(Color.WHITE);

		renderer.setYAxisMin(0);

		// 20% headroom above the largest value, e.g. 150 gives 180.
		double maxY = batteryCycleSeries.getMax()*1.2;
		renderer.setYAxisMax(maxY);

		renderer.setPanEnabled(true);

		renderer.setXTextLabels(batteryCycleSeries.getTimeLabels());

		renderer.setLabelsColor(Color.BLACK);
        renderer.setTextColor(Color.RED);
        renderer.setYLabelsColor(0,Color.RED);
        renderer.setXLabels(10);
        renderer.setYLabels(10);

		renderer.setChartTitle("被测应用耗电量统计图");
		applyChartStyle(renderer);
		renderer.setYTitle(padding + "电量 (mAh)");

		return ChartViewFactory.create(context, dataset, renderer, "HH:mm:ss");
	}

	/**
	 * Also stores the screen width and height, which onCreate reads to choose the layout. Tiers by
	 * pixel count: 800*480 = 384000 is tier 0, 1280*720 = 921600 is tier 1, and 1920*1080 is tier
	 * 2.
	 */
	private int resolveScreenLevel() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		ShowChartAc.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Logger2.info("当前系统分辨率为：" + displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
 		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		int pixelCount = displayMetrics.widthPixels * displayMetrics.heightPixels;

		if (pixelCount <= 384000) {
			return 0;
		} else if (pixelCount <= 921600) {
			return 1;
		} else {
			return 2;
		}
	}

	public LinearLayout chartContainer = null;
	RadioGroup modeGroup = null;
	public RadioButton cpuButton = null;
	public RadioButton pssButton = null;
	public RadioButton flowButton = null;
	public RadioButton batteryButton = null;
	public int chartType = 0;// 图表的类型：0，CPU；1，PSS；2，流量；3，电量

	/**
	 * Replaced in onCreate by the intent extra, which may be null; buildChartView handles null and
	 * empty the same way.
	 */
	public String dataDir = "";

	/**
	 * With 100, files of 100 lines or fewer are drawn point for point; longer ones go through
	 * downsample.
	 */
	int maxSamples = 100;// 绘图时，允许的最大样本数。数据多于这个值后，将被进行缩减。
 
	/**
	 * setTheme comes before super.onCreate and before any view is inflated, so the theme applies
	 * to the whole layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setTheme(R.style.standar);

		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView. setFeatureInt below can
		// only run after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// The tier and screen size must be known before the layout is chosen: a screen wider than
		// tall gets chartview_hor, otherwise chartview.
		screenLevel = resolveScreenLevel();

 		if (screenWidth > screenHeight) {
 			setContentView(R.layout.chartview_hor);
		}else{
			setContentView(R.layout.chartview);
		}

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE , R.layout.title);
		ImageButton backButton = (ImageButton)findViewById(R.id.topStrip_backBtn); 
		backButton.setImageResource(R.drawable.back);
		findViewById(R.id.topStrip_backBtn).setOnClickListener(
				new ShowChartCloseListener(this));
		View funcView = findViewById(R.id.topStrip_func);
		funcView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.top_strip_psd));
		
		chartContainer = (LinearLayout) findViewById(R.id.showChart_chartContainer);
		modeGroup = (RadioGroup) findViewById(R.id.showChart_chartMode);
		cpuButton = (RadioButton) findViewById(R.id.showChart_cpuMode);
		pssButton = (RadioButton) findViewById(R.id.showChart_pssMode);
		flowButton = (RadioButton) findViewById(R.id.showChart_flowMode);
		batteryButton = (RadioButton) findViewById(R.id.showChart_batteryMode);
		hintView = (TextView) findViewById(R.id.showChart_windowHint);
		// The directory comes from this intent extra; without it dataDir becomes null and the
		// chart area shows the missing-directory text.
		dataDir = this.getIntent().getStringExtra(
				"com.iflytek.androidpropertytool.dataSourceDir");
		// The listener is attached before the CPU button is checked, so that initial check passes
		// through it.
		modeGroup.setOnCheckedChangeListener(new ChartTypeCheckedListener(this));
		cpuButton.setChecked(true);
		// Created here on the main thread, so anything posted to it, such as ChartViewSwapTask,
		// runs on the main thread.
		handler = new Handler();
		handler.post(new ChartViewSwapTask(this));
		new Thread(new ChartRefreshTask(this, null)).start();
	}

	/**
	 * Tier 0, 1 or 2 from resolveScreenLevel, read by applyChartStyle and applySeriesStyle.
	 */
	int screenLevel = 0;//画笔风格，包括不同分辨率下笔记的粗细和画笔的字体大小等信息
	int screenWidth = 0;
	int screenHeight = 0;

	public Handler handler = null;

	/**
	 * 当前监控窗口的状态，是否被暂停了。 true，暂停了。 false，正在监控。
	 */
	public boolean paused = false;

	/**
	 * 监控功能是否已经启动。
	 */
	public boolean started = false;

	public int refreshInterval = 1;// 当启动了监控功能后，窗口的刷新间隔。
	public int pointLimit = 200;// 当启动了监控功能后，窗口的采样点上限。
	public View chartView = null;// 放置在chartContainer中的View
	public View hintView = null;// 错误提示

	/**
	 * paused is true from onPause until the next onResume.
	 */
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}
}
