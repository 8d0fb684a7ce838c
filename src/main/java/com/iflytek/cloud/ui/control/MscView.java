/*
 * Base LinearLayout control that keeps a listener and enabled/visible flags for subclasses. It
 * offers empty onShow and onHide hooks for subclasses to override, and can launch the system
 * settings screen.
 */
package com.iflytek.cloud.ui.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.MscViewListener;

/** 基础的用户界面控件。
 * 
 *  当前该类的布局使用LinearLayout
 * */
public class MscView extends LinearLayout {


	/** 监听对象
	 *  */
	private MscViewListener listener=null;

	protected boolean enabled=true;
	protected boolean visible=true;

	/** 创建MscView
	 * @param context 上下文对象
	 */
	 public MscView(Context context) {
		super(context);
	}
	/**创建MscView
	 * @param context
	 * @param attrs
	 */
	public MscView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**显示组件
	 *  */
	public void onShow(){
	}

	/** 隐藏组件
	 * */
	public void onHide(){
	}

	/** 设置监听对象
	 * @param listener 监听对象
	 */
	public void setListener(MscViewListener listener){
		this.listener=listener;
	}

	/** 打开系统设置界面
	 */
	protected void openSettings(){
		Intent intent = new Intent();
		// SDK versions above 10 open the general settings screen; version 10 and below open the
		// wireless settings screen.
		if(Build.VERSION.SDK_INT>10){
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
		}
		else{
			intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
