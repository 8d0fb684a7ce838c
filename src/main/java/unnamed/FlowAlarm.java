/*
 * Tracks cumulative traffic samples over a sliding time window and alarms when the growth from the
 * oldest to the newest sample exceeds a KB limit. addSample appends and trims; report checks
 * isFlowNormal and sends every listener either a stop message via onStop or a summary via onAlarm.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*
 * 流量告警。
 */
public class FlowAlarm {
	
	
	private ArrayList listeners = new ArrayList();

	private ArrayList samples = new ArrayList();

	/**************** 可以配置的值 ***********************/
	//毫秒的时间范围比如5分钟（5 * 60 * 1000）
	private long timeWindowMs = 5 * 60 * 1000;
	private double flowThresholdKb = 50.0;

	/*
	 * 构造流量告警侦听。
	 */
	public FlowAlarm(long timeWindowMs, double flowThresholdKb){		
		// Non-positive arguments keep the defaults of 5 minutes and 50.0 KB.
		if(timeWindowMs > 0){
			this.timeWindowMs = timeWindowMs;
		}
		
		if(flowThresholdKb > 0.0){
			this.flowThresholdKb = flowThresholdKb;
		}
		
		String text = "流量告警开启，触发条件为： " + this.timeWindowMs + "毫秒内流量超过" + this.flowThresholdKb + "KB. ";
		Logger.record(text);
		Logger.info(text);
	}

	/*
	 * 通知所有的告知器。
	 */
	private void notifyListeners(String message){
		for (int i = 0; i < listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) listeners.get(i);
			listener.setMessage(message);
			listener.onAlarm();
		}
	}
	
	/*
	 * 通知所有的告知器告警停止。
	 */
	private void notifyListenersStop(String message){
		for (int i = 0; i < listeners.size(); i++) {
			AlarmListener listener = (AlarmListener) listeners.get(i);
			listener.setMessage(message);
			listener.onStop();
		}
	}

	/*
	 * 保证只有timeWindowMs时间内的数据被记录。
	 */
	private void trimSamples(){
		//判断是否需要丢出数据
		while(samples != null && 
				samples.size() != 0 && 
				((FlowSample)samples.get(samples.size() - 1)).getTime() - 
				((FlowSample)samples.get(0)).getTime() > timeWindowMs){
			// Samples must be added in time order for this trimming to keep only the last
			// timeWindowMs.
			samples.remove(0);
		}
	}

	/*
	 * 添加一个告警侦听器。
	 */
	public void addListener(AlarmListener listener){
		
		if(listener != null){
			listeners.add(listener);
		}
	}

	/*
	 * 判断流量是否正常，
	 * 如果时间范围内的流量增量超过flowThresholdKb，则说明异常，需要报警。
	 */
	public boolean isFlowNormal(){
		// Fewer than two samples give no increment to measure, so the flow counts as normal.
		if(samples == null || samples.size() < 2){
			return true;
		}
		
		// flow is cumulative; going from 1200 to 2300 gives an increase of 1100, above the 50 KB
		// default limit.
		if(((FlowSample)samples.get(samples.size() - 1)).getFlow() - 
				((FlowSample)samples.get(0)).getFlow() > flowThresholdKb){
			return false;
		}
		
		return true;
	}

	/*
	 * 添加一个采样数据
	 */
	public boolean addSample(AlarmSample sample){
		//判断是否合法
		if(sample != null && sample instanceof FlowSample){
			
			//添加采样记录
			samples.add(sample);
			trimSamples();
			
			return true;
		}
		
		return false;
	}

	/*
	 * 通知所有的告知器。
	 */
	public void report(){
		//判断是否有信息需要报警。
		if(isFlowNormal()){
			//如果正常就直接更新报警状态
			notifyListenersStop("流量告警\t" + "stop" + "\r\n");
		}else{
			//如果警报，
			notifyListeners("流量告警\t" + getSummary() + "\r\n");
		}
	}

	/*
	 * 计算相关的参数。
	 */
	public String getSummary(){
		//返回起始时间流量值和当前时间流量值
		if(samples == null || samples.size() < 2){
			// Null with fewer than two samples; report only asks for a summary after isFlowNormal
			// fails, which needs at least two samples, so report never gets null here.
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		int i = samples.size() - 1;	
		
		
		
		sb.append("起始时间:").append("\t")
		.append(df.format(((FlowSample)samples.get(0)).getTime()))
		.append("\t");
		sb.append("起始流量:").append("\t")
				.append(((FlowSample)samples.get(0)).getFlow())
				.append("\t");


		sb.append("当前时间:").append("\t")
				.append(df.format(((FlowSample)samples.get(i)).getTime()))
				.append("\t");
		sb.append("当前流量:").append("\t")
				.append(((FlowSample)samples.get(i)).getFlow())
				.append("\t");
		
		// The increment is the same last-minus-first value that isFlowNormal tests.
		sb.append("增量：").append("\t")
		.append(((FlowSample)samples.get(i)).getFlow()
				- ((FlowSample)samples.get(0)).getFlow());
		
		return sb.toString();
	}
}
