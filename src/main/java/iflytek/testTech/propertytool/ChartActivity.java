/*
 * Shows trend charts of CPU, PSS memory, network flow or battery data, read from text files in a
 * directory passed by the launching Intent. onCreate builds the chart helper and the Handler,
 * wires the radio buttons and a touch layer to listeners, replays the saved chart type, then
 * starts a ChartRefreshThread for the saved zoom mode. Chart type and mode live in static fields,
 * so a recreated activity returns to the last choice. Other classes drive the activity through
 * public static forwarders, and redraws are posted to the Handler only while handlerLocked is
 * false.
 */
package iflytek.testTech.propertytool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;

import iflytek.testTech.androidpropertytool.R;

import unnamed.ChartButtonClickListener;
import unnamed.ChartRefreshRunnable;
import unnamed.ChartRefreshThread;
import unnamed.ChartBuilder;
import unnamed.ChartTouchListener;
import unnamed.FileDataSource;
import unnamed.FinishClickListener;
import unnamed.Logger2;

/**
 * 显示走势图的页面。
 * 
 */
public class ChartActivity extends Activity {	
	/**
	 * 放大模式下走势图的显示列数。
	 */
	protected static final int CHART_DISPLAY_SIZE = 120;
	
	/**
	 * 表示走势图的模式（0,缩小 1，放大）。
	 */
	private static int chartMode = 0;
	
	/**
	 * 走势图显示的类型
	 */
	public static final int TYPE_CPU = 0;	
	/**
	 * These values are stored in the static chartType and chosen among by the switch in initViews.
	 */
	public static final int TYPE_PSS = 1;
	public static final int TYPE_FLOW = 2;
	public static final int TYPE_BATTERY = 3;
	
	/**
	 * 走势图显示的类型 
	 */
	private static int chartType = TYPE_CPU;

	/**
	 * 标题TextView
	 */
	private TextView titleView = null;
	
	/**
	 * 填充提示信息的TextView
	 */
	private TextView hintView = null;
	
	/**
	 * 作图辅助工具
	 */
	private ChartBuilder chartView = null;
	
	/**
	 * 主线程Handler
	 */
	private Handler mainThreadHandler = null;
	
	/**
	 * 走势图滚动线程
	 */
	private ChartRefreshThread scrollThread = null;
	
	/**
	 * 用于存放走势图实体控件的布局管理器
	 */
	private LinearLayout chartLayout = null;
	
	/**
	 * 用于存放触摸事件层布局管理器
	 */
	private LinearLayout touchLayout = null;
	
	/**
	 * CPU类型的选项按钮
	 */
	private RadioButton cpuRadio = null;
	
	/**
	 * PSS类型的选项按钮
	 */
	private RadioButton pssRadio = null;
	
	/**
	 * 流量类型的选项按钮
	 */
	private RadioButton flowRadio = null;
	
	/**
	 * 电量类型的选项按钮
	 */
	private RadioButton batteryRadio = null;
	
	/**
	 * 获取图表模式
	 * @return 图表模式
	 */
	public static int getChartMode() {
		// Static, so the mode is shared by every instance and outlives a single activity.
		return ChartActivity.chartMode;
	}

	/**
	 * 用于记录handler的占用状态，true为被占用。
	 */
	public boolean handlerLocked = false;

	/**
	 * 数据目录
	 */
	private File dataDir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate, and the custom title feature is requested before
		// setContentView, as the window needs.
		setTheme(R.style.MainTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_chart);		
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_chart_title);
		ImageButton backImgButton = (ImageButton) findViewById(R.id.return_image_button);
		backImgButton.setImageResource(R.drawable.page_back);
		backImgButton.setOnClickListener(new FinishClickListener(this));
		
		// initChart runs first so chartView and mainThreadHandler exist before initViews hands
		// this activity to listeners and fires the click for the current type.
		initChart();
		initViews();
		// Re-applies the static mode, which starts a fresh refresh thread and shows a toast on
		// every creation.
		setChartMode(ChartActivity.chartMode); 
	}

	/**
	 * 销毁所有走势图有关资源。
	 */
	private void releaseResources() {
		// 退出界面时马上停止滚动线程。
		if(scrollThread != null) {
			// Only asks the thread to stop; it may still finish its current step after this
			// returns.
			scrollThread.requestStop();
		}
		if(mainThreadHandler != null) {
			// A null token removes every pending post, including queued ChartRefreshRunnable tasks
			// that would otherwise touch a released chart.
			mainThreadHandler.removeCallbacksAndMessages(null);
			mainThreadHandler = null;
		}
		if(chartView != null) {
			// The fields are nulled after cleanup, so a later releaseResources call skips these
			// blocks.
			chartView.clearSeries();
			chartView.resetView();
			chartView = null;
		}
	}

	/**
	 * 设置显示不同的CPU图表
	 */
	private void showCpuChart() {
		// Recorded in a static field, so the next onCreate reselects this chart through the switch
		// in initViews.
		chartType = TYPE_CPU;
		// 设置主标题内容
		titleView.setText("CPU占用率统计图");		

		chartView.setTitles(null, null, "CPU占用率百分比");
		// Series are cleared after the titles change and before new ones are added, so switching
		// types never stacks old series with new ones.
		chartView.clearSeries();

		// dataDir is set in initViews before any chart is shown, and every data file path is built
		// from it.
		String applicationCPU = dataDir.getAbsolutePath() + "/cpu.txt"; // 当前被测应用的CPU
		Logger2.info("文件：" + applicationCPU);
		FileDataSource dataSource1 = new FileDataSource(new File(applicationCPU),
				"被测应用CPU占用百分比");
		chartView.addSeries(dataSource1);

		// The CPU chart has two series: the tested app first, then the whole system.
		String systemCPU = dataDir.getAbsolutePath() + "/cpuSystem.txt"; // 系统总CPU
		Logger2.info("文件：" + systemCPU);
		FileDataSource dataSource = new FileDataSource(new File(systemCPU),
				"系统总CPU占用百分比");
		chartView.addSeries(dataSource);
	}
	
	/**
	 * 设置显示不同的PSS图表
	 */
	private void showPssChart() {
		chartType = TYPE_PSS;
		titleView.setText("PSS内存使用统计图");		

		chartView.setTitles(null, null, "PSS内存占用(MB)");
		chartView.clearSeries();

		String applicationPSS = dataDir.getAbsolutePath() + "/pss.txt";
		Logger2.info("文件：" + applicationPSS);
		FileDataSource dataSource = new FileDataSource(new File(applicationPSS),
				"被测应用PSS内存占用（MB）");
		chartView.addSeries(dataSource);	
	}
	
	/**
	 * 设置显示不同的流量图表
	 */
	private void showFlowChart() {
		chartType = TYPE_FLOW;
		titleView.setText("流量累计统计图");		

		chartView.setTitles(null, null, "流量(KB)");
		chartView.clearSeries();

		String applicationUpFlow = dataDir.getAbsolutePath() + "/upflow.txt";
		Logger2.info("文件：" + applicationUpFlow);
		FileDataSource dataSource = new FileDataSource(new File(applicationUpFlow),
				"被测应用上传流量(KB)");
		chartView.addSeries(dataSource);

		// The flow chart likewise plots upload then download as two series.
		String applicationDownFlow = dataDir.getAbsolutePath() + "/downflow.txt";
		Logger2.info("文件：" + applicationDownFlow);
		FileDataSource dataSource1 = new FileDataSource(new File(applicationDownFlow),
				"被测应用下载流量(KB)");
		chartView.addSeries(dataSource1);	
	}
	
	/**
	 * 设置显示不同的电量图表
	 */
	private void showBatteryChart() {
		chartType = TYPE_BATTERY;
		titleView.setText("被测应用耗电量统计图");		

		chartView.setTitles(null, null, "耗电量(mAh)");
		chartView.clearSeries();

		String applicationBattery = dataDir.getAbsolutePath() + "/battery.txt";
		Logger2.info("文件：" + applicationBattery);
		FileDataSource dataSource = new FileDataSource(new File(applicationBattery),
				"被测应用耗电量（请拔下USB线）");
		chartView.addSeries(dataSource);	
	}

	
	/**
	 * 切换图表(0表示缩小 1表示放大)
	 */
	private void setChartMode(int mode) {		
		// Both branches stop any running thread before replacing it, so one refresh thread is
		// active at a time.
		if (mode == 0) {
			
			if(scrollThread != null) {
				scrollThread.requestStop();
			}			
			
			chartMode = mode;
			if (hintView != null){
				hintView.setText("提示：双击放大显示。");
			}
			
			// Zoomed-out mode passes 0 and -1, while zoomed-in mode below passes -1 and
			// CHART_DISPLAY_SIZE.
			scrollThread = new ChartRefreshThread(this, 0, -1, true);
			scrollThread.start();
			
			Toast.makeText(this, "已缩小显示", Toast.LENGTH_LONG).show();
			
		} else if (mode == 1) {
			
			if(scrollThread != null) {
				scrollThread.requestStop();
			}			
			
			chartMode = mode;
			if (hintView != null) {
				hintView.setText("提示：左右拖动查看数据， 双击缩小显示。");
			}
			
			scrollThread = new ChartRefreshThread(this, -1, CHART_DISPLAY_SIZE, true);
			scrollThread.start();
			
			Toast.makeText(this, "已放大显示", Toast.LENGTH_LONG).show();
		} else {
			// Any other value only logs; chartMode and the running thread stay unchanged.
			Logger2.error("异常的图表模式:" + mode);
		}
	}	

	/**
	 * 初始化UI控件
	 */
	private void initViews() {
		// If this extra is missing, new File(null) throws a NullPointerException.
		String resSaveDirStr = getIntent().getStringExtra("com.iflytek.androidpropertytool.dataSourceDir");
		Logger2.info("从Intenet中读取到的目录：" + resSaveDirStr);
		dataDir = new File(resSaveDirStr);
		titleView = (TextView) findViewById(R.id.title_text_view);
		titleView.setText("走势图");		

		hintView = (TextView) findViewById(R.id.hint_text_view);
		
		// 单选框及其监听器
		cpuRadio = (RadioButton) findViewById(R.id.radio_button_chart_cpu);
		pssRadio = (RadioButton) findViewById(R.id.radio_button_chart_pss);
		flowRadio = (RadioButton) findViewById(R.id.radio_button_chart_flow);
		batteryRadio = (RadioButton) findViewById(R.id.radio_button_chart_battery);
		// One listener instance serves all four radio buttons.
		ChartButtonClickListener buttonClickListener = new ChartButtonClickListener(this, null);
		cpuRadio.setOnClickListener(buttonClickListener);
		pssRadio.setOnClickListener(buttonClickListener);
		flowRadio.setOnClickListener(buttonClickListener);
		batteryRadio.setOnClickListener(buttonClickListener);
		
		chartLayout = (LinearLayout) findViewById(R.id.chart_layout);
		touchLayout = (LinearLayout) findViewById(R.id.chart_touch_layout);
		touchLayout.setOnTouchListener(new ChartTouchListener(this, null));

		// Checks the radio that matches the saved type and calls the listener directly, as a user
		// tap would, to load the matching chart.
		switch (chartType) {
		case TYPE_CPU:
			cpuRadio.setChecked(true);
			buttonClickListener.onClick(cpuRadio);
			break;
		case TYPE_PSS:
			pssRadio.setChecked(true);
			buttonClickListener.onClick(pssRadio);
			break;
		case TYPE_FLOW:
			flowRadio.setChecked(true);
			buttonClickListener.onClick(flowRadio);
			break;
		case TYPE_BATTERY:
			batteryRadio.setChecked(true);
			buttonClickListener.onClick(batteryRadio);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化图表类
	 */
	private void initChart() {
		// The no-argument Handler binds to the calling thread's looper; onCreate runs on the main
		// thread, so posted tasks run there.
		mainThreadHandler = new Handler();
		// The chart helper holds the activity only through a WeakReference.
		chartView = new ChartBuilder("走势图样例", "横坐标名", "纵坐标名",new WeakReference<ChartActivity>(this));
	}

	/**
	 * 检查并获取 主线程handler的占用状态
	 * 
	 * @return 若能获取，则返回Handler，否则返回null。
	 */
	private Handler acquireHandler() {
		// The flag is set before the handler is handed out, so a second call gets null until
		// handlerLocked, which is public, is cleared again.
		if (handlerLocked) {
			return null;
		} else {
			handlerLocked = true;
			return mainThreadHandler;
		}
	}

	/**
	 * 暂停走势图滚动线程
	 */
	@Override
	protected void onPause() {
		// Pausing keeps the thread object, so onResume can restart it without making a new one.
		if(scrollThread != null) {
			scrollThread.setPaused(true);
		}
		super.onPause();
	}

	/**
	 * 恢复走势图滚动线程
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(scrollThread != null) {
			scrollThread.setPaused(false);
		}
	}

	/*
	 * 停止线程并释放走势图资源。
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Releases chart resources before the framework tears down the activity.
		releaseResources();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 走势图向右滑动
	 * 
	 * @param distance
	 *            视图需要滑过的距离。
	 */
	private void scrollRight(int distance) {
		// Example: with 300 points, start 100 and distance 50, the new start is 150, and 150 + 120
		// = 270 is not above 299, so the window moves to 150. With start 170 and distance 20, 190
		// + 120 = 310 is above 299, so the window has reached the right end.
		if(distance <= 0) {
			return;
		}
		int size = chartView.getPointCount();
		int fromIndex = chartView.getDisplayStart();
		int toIndex = chartView.getDisplayEnd();
		Logger2.info("数据总数为：" + size + "， " +"起点为：" + fromIndex + "， 终点：" + toIndex);
		int newFromIndex = fromIndex + distance;
		if(newFromIndex + CHART_DISPLAY_SIZE > size - 1) {
			// At the right end a new zoomed-in thread starts only if none is running, so repeated
			// drags there do not spawn several threads.
			if( scrollThread == null || ChartRefreshThread.isStopped(scrollThread)) {
				// 右边已经选到底
				scrollThread = new ChartRefreshThread(this, -1, CHART_DISPLAY_SIZE, true);
				scrollThread.start();
			}
		} else {
			// 右边没选到底
			if(scrollThread != null) {
				// Manual scrolling stops automatic refresh before drawing the chosen window.
				scrollThread.requestStop();
			}
			updateChart(newFromIndex, CHART_DISPLAY_SIZE, false);
		}
	}

	/**
	 * 走势图向左滑动
	 * 
	 * @param distance
	 *            视图需要滑过的距离。
	 */
	private void scrollLeft(int distance) {
		// 直接set新的Index即可。
		if(distance <= 0) {
			return;
		}
		int size = chartView.getPointCount();
		int fromIndex = chartView.getDisplayStart();
		chartView.getDisplayEnd();
	
		// The start is clamped to 0, so dragging past the left edge pins the window there.
		// Example: start 30 and distance 50 give 0.
		int newFromIndex = fromIndex - distance;
		// 左边已经选到底
		if(newFromIndex < 0) {
			newFromIndex = 0;
		} 
		
		// Example: with 100 points, 120 is not below 100, so no scroll happens and only a toast is
		// shown.
		if(CHART_DISPLAY_SIZE < size ) {
			if(scrollThread != null) {
				scrollThread.requestStop();
			}
			updateChart(newFromIndex, CHART_DISPLAY_SIZE, false);
		} else {
			Toast.makeText(this, "数据较少，无需拖动。", Toast.LENGTH_SHORT).show();
		} 		
	}


	/**
	 * 切换图表模式
	 */
	public static void switchChartMode(ChartActivity theChartActivity, int theMode) {
		// These static forwarders let other classes reach this activity's private methods and
		// fields.
		theChartActivity.setChartMode(theMode);
	}

	/**
	 * 显示CPU走势图
	 */
	public static void showCpuChartFor(ChartActivity theChartActivity) {
		theChartActivity.showCpuChart();
		
	}

	/**
	 * 获取CPU类型的选项按钮
	 */
	public static RadioButton getCpuRadio(ChartActivity theChartActivity) {
		return theChartActivity.cpuRadio;
	}

	/**
	 * 显示PSS走势图
	 */
	public static void showPssChartFor(ChartActivity theChartActivity) {
		theChartActivity.showPssChart();
		
	}

	/**
	 * 获取PSS类型的选项按钮
	 */
	public static RadioButton getPssRadio(ChartActivity theChartActivity) {
		return theChartActivity.pssRadio;
	}

	/**
	 * 显示流量走势图
	 */
	public static void showFlowChartFor(ChartActivity theChartActivity) {
		theChartActivity.showFlowChart();
		
	}
	/**
	 * 获取流量类型的选项按钮
	 */
	public static RadioButton getFlowRadio(ChartActivity theChartActivity) {
		return theChartActivity.flowRadio;
	}

	/**
	 * 显示电量走势图
	 */
	public static void showBatteryChartFor(ChartActivity theChartActivity) {
		theChartActivity.showBatteryChart();
		
	}
	
	/**
	 * 获取电量类型的选项按钮
	 */
	public static RadioButton getBatteryRadio(ChartActivity theChartActivity) {
		return theChartActivity.batteryRadio;
	}
	

	/**
	 * 更新走势图
	 */
	public static void updateChartFor(ChartActivity theChartActivity,
			int fromIndex, int size, boolean isPreloadEnable) {
		// Goes through updateChart, so it also respects handlerLocked.
		theChartActivity.updateChart(fromIndex, size, isPreloadEnable);
		
	}

	/**
	 * 右方向偏移数据window
	 */
	public static void scrollRightFor(ChartActivity theChartActivity,
			int distance) {
		theChartActivity.scrollRight(distance);
		
	}

	/**
	 * 左方向偏移数据window
	 */
	public static void scrollLeftFor(ChartActivity theChartActivity, int distance) {
		theChartActivity.scrollLeft(distance);
		
	}
	/**
	 * 获取管理走势图实体控件的布局管理器
	 */
	public static LinearLayout getChartLayout(ChartActivity theChartActivity) {
		return theChartActivity.chartLayout;
	}
	
	/**
	 * 获取走势图管理控件
	 */
	public static ChartBuilder getChartView(ChartActivity theChartActivity) {
		return theChartActivity.chartView;
	}
	
	/**
	 * 更新走势图。通过主线程Handler提交刷新任务，Handler被占用时放弃本次刷新。
	 *  
	 * @param fromIndex
	 *			显示的起始位置。
	 * @param size
	 * 			chart前端显示的item数量。
	 * @param preloadEnable
	 *		  	是否预加载数据。
	 */
	private void updateChart(int fromIndex, int size, boolean preloadEnable) {
		Handler handler = acquireHandler();
		if(handler != null) {
			// The runnable runs later on the main thread; the scroll methods pass false for
			// preloadEnable.
			handler.post(new ChartRefreshRunnable(this,  fromIndex,  size,  preloadEnable));
		} else {
			Logger2.warn("不允许刷新ChartActivity！ Handler已被占用");
		}
	}
}
