/*
 * Shows up to three target apps chosen for testing and keeps their package names as one
 * comma-separated string under "TargetPackageName" in the "aptSetting" preferences.
 * addTargetPackage and removeTargetPackage edit that string, and refreshTargets reads it back to
 * fill the three display slots. Each slot's remove button passes the slot's shown name to
 * removeTargetPackage and then calls refreshTargets. The start button is greyed out once three
 * targets are listed or "isStarted" is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.R;

/**
 * 测试应用显示区控件
 * 
 */
public class TargetPackageView {
	/**
	 * One editor is reused for every write, and each change is committed straight away.
	 */
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private Activity activity = null;

	private RelativeLayout firstLayout = null;
	private ImageView firstIcon = null;
	private TextView firstLabel = null;
	/**
	 * Package-private so the slot's remove listener can read the name shown here; the same holds
	 * for the second and third name fields.
	 */
	TextView firstPackageName = null;
	private Button firstRemoveButton = null;

	private RelativeLayout secondLayout = null;
	private ImageView secondIcon = null;
	private TextView secondLabel = null;
	TextView secondPackageName = null;
	private Button secondRemoveButton = null;

	private RelativeLayout thirdLayout = null;
	private ImageView thirdIcon = null;
	private TextView thirdLabel = null;
	TextView thirdPackageName = null;
	private Button thirdRemoveButton = null;

	private Button startButton = null;

	/**
	 * bindViews runs first and uses findViewById, so the activity's layout must already be set, or
	 * the lookups return null and setting the listeners throws.
	 */
	public TargetPackageView(Activity activity) {
		this.activity = activity;
		bindViews();
		preferences = this.activity.getSharedPreferences("aptSetting",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}

	/**
	 * 在第一个测试应用显示区显示应用信息
	 * 若找不到应用信息,按linux进程显示
	 */
	private void showFirstTarget(String packageName) {
		// Names of one character or less are skipped, so an empty entry leaves this slot's
		// contents hidden.
		if (packageName == null || packageName.length() <= 1)
			return;
		try {
			PackageManager pm = activity.getPackageManager();
			// Any lookup failure, such as a name that is not an installed package, lands in the
			// catch branch. That branch shows a generic process icon, the label "linux进程" and the
			// raw name. GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept
			// their data.
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			firstLayout.setVisibility(View.VISIBLE);
			firstIcon.setBackgroundDrawable(appInfo.loadIcon(pm));
			firstIcon.setVisibility(View.VISIBLE);
			firstLabel.setText(appInfo.loadLabel(pm));
			firstLabel.setVisibility(View.VISIBLE);
			firstPackageName.setText(appInfo.packageName);
			firstPackageName.setVisibility(View.VISIBLE);
			// Filling the slot reveals its remove button, which refreshTargets hides beforehand.
			firstRemoveButton.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
			firstLayout.setVisibility(View.VISIBLE);
			firstIcon.setBackgroundResource(R.drawable.linux_process);
			firstIcon.setVisibility(View.VISIBLE);
			firstLabel.setText("linux进程");
			firstLabel.setVisibility(View.VISIBLE);
			firstPackageName.setText(packageName);
			firstPackageName.setVisibility(View.VISIBLE);
			firstRemoveButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 在第二个测试应用显示区显示应用信息
	 * 若找不到应用信息,按linux进程显示
	 */
	private void showSecondTarget(String packageName) {
		// Same rule and fallback as the first slot. Here the slot shows through secondLayout,
		// which refreshTargets sets to GONE before calling this.
		if (packageName == null || packageName.length() <= 1)
			return;
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			secondLayout.setVisibility(View.VISIBLE);
			secondIcon.setBackgroundDrawable(appInfo.loadIcon(pm));
			secondIcon.setVisibility(View.VISIBLE);
			secondLabel.setText(appInfo.loadLabel(pm));
			secondLabel.setVisibility(View.VISIBLE);
			secondPackageName.setText(appInfo.packageName);
			secondPackageName.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
			secondLayout.setVisibility(View.VISIBLE);
			secondIcon.setBackgroundResource(R.drawable.linux_process);
			secondIcon.setVisibility(View.VISIBLE);
			secondLabel.setText("linux进程");
			secondLabel.setVisibility(View.VISIBLE);
			secondPackageName.setText(packageName);
			secondPackageName.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 绑定相关控件
	 */
	private void bindViews() {
		firstLayout = (RelativeLayout) activity
				.findViewById(R.id.firstTargetLayout);
		firstIcon = (ImageView) activity.findViewById(R.id.firstIcon);
		firstLabel = (TextView) activity.findViewById(R.id.firstLabel);
		firstPackageName = (TextView) activity.findViewById(R.id.firstName);
		firstRemoveButton = (Button) activity
				.findViewById(R.id.firstRemoveButton);
		// Each remove button gets a listener holding this object, so a removal always goes through
		// removeTargetPackage followed by refreshTargets.
		firstRemoveButton.setOnClickListener(new FirstTargetClickListener(this));
		secondLayout = (RelativeLayout) activity
				.findViewById(R.id.secondTargetLayout);
		secondIcon = (ImageView) activity.findViewById(R.id.secondIcon);
		secondLabel = (TextView) activity.findViewById(R.id.secondLabel);
		secondPackageName = (TextView) activity.findViewById(R.id.secondName);
		secondRemoveButton = (Button) activity
				.findViewById(R.id.secondRemoveButton);
		secondRemoveButton
				.setOnClickListener(new SecondTargetClickListener(this));
		thirdLayout = (RelativeLayout) activity
				.findViewById(R.id.thirdTargetLayout);
		thirdIcon = (ImageView) activity.findViewById(R.id.thirdIcon);
		thirdLabel = (TextView) activity.findViewById(R.id.thirdLabel);
		thirdPackageName = (TextView) activity.findViewById(R.id.thirdName);
		thirdRemoveButton = (Button) activity
				.findViewById(R.id.thirdRemoveButton);
		thirdRemoveButton
				.setOnClickListener(new ThirdTargetClickListener(this));
		startButton = (Button) activity.findViewById(R.id.btn_fetchInfo);
	}

	/**
	 * 在第三个测试应用显示区显示应用信息
	 * 若找不到应用信息,按linux进程显示
	 */
	private void showThirdTarget(String packageName) {
		// Called only when the list has three or more entries; refreshTargets then also greys out
		// the start button.
		if (packageName == null || packageName.length() <= 1)
			return;
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			thirdLayout.setVisibility(View.VISIBLE);
			thirdIcon.setBackgroundDrawable(appInfo.loadIcon(pm));
			thirdIcon.setVisibility(View.VISIBLE);
			thirdLabel.setText(appInfo.loadLabel(pm));
			thirdLabel.setVisibility(View.VISIBLE);
			thirdPackageName.setText(appInfo.packageName);
			thirdPackageName.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
			thirdLayout.setVisibility(View.VISIBLE);
			thirdIcon.setBackgroundResource(R.drawable.linux_process);
			thirdIcon.setVisibility(View.VISIBLE);
			thirdLabel.setText("linux进程");
			thirdLabel.setVisibility(View.VISIBLE);
			thirdPackageName.setText(packageName);
			thirdPackageName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加测试应用
	 * @param packageName 要添加的应用package name
	 * @return 应用package name,多个应用以 , 分割
	 */
	public String addTargetPackage(String packageName) {
		// Removing first keeps names unique and moves a re-added name to the end: with "a,b"
		// stored, adding "a" gives "b" and then "b,a".
		removeTargetPackage(packageName);
		String targePackageName = preferences.getString("TargetPackageName",
				null);

		// A null or empty name changes nothing and returns the stored list, which may be null.
		if (packageName == null || packageName.length() < 1) {
			return targePackageName;
		} else if (targePackageName == null || targePackageName.length() < 1) {
			preferencesEditor.putString("TargetPackageName", packageName);
		} else {
			preferencesEditor.putString("TargetPackageName", targePackageName
					+ "," + packageName);
		}
		preferencesEditor.commit();
		// Returns the list as stored after the commit.
		return preferences.getString("TargetPackageName", null);
	}

	/**
	 * 禁用"开始测试"和"移除测试应用"按钮
	 */
	public void disableButtons() {
		// Greys out all four buttons; enableButtons reverses this.
		firstRemoveButton.setEnabled(false);
		secondRemoveButton.setEnabled(false);
		thirdRemoveButton.setEnabled(false);
		startButton.setEnabled(false);
		firstRemoveButton.setTextColor(Color.GRAY);
		secondRemoveButton.setTextColor(Color.GRAY);
		thirdRemoveButton.setTextColor(Color.GRAY);
		startButton.setTextColor(Color.GRAY);
	}

	/**
	 * 移除测试应用
	 * @param packageName 要移除的应用package name
	 * @return 应用package name,多个应用以 , 分割
	 */
	public String removeTargetPackage(String packageName) {
		String targePackageName = preferences.getString("TargetPackageName",
				null);
		// A null or empty name returns the stored list without committing anything.
		if (packageName == null || packageName.length() < 1) {
			return targePackageName;
		} else if (targePackageName == null || targePackageName.length() < 1) {

		} else {
			// Every kept name is prefixed with a comma and the first comma is then dropped:
			// "a,b,c" without "b" becomes ",a,c" and then "a,c". All copies of the name go, and
			// removing the last name stores an empty string.
			String[] targetArray = targePackageName.split(",");
			StringBuilder newNameBuilder = new StringBuilder();
			for (int i = 0; i < targetArray.length; i++) {
				if (targetArray[i].equals(packageName)) {
					continue;
				}
				newNameBuilder.append(",").append(targetArray[i]);
			}
			String newPackageNames = newNameBuilder.toString().replaceFirst(
					",", "");
			preferencesEditor.putString("TargetPackageName", newPackageNames);

		}
		// When nothing is stored, the empty branch above leaves the value alone and this commit
		// writes no change.
		preferencesEditor.commit();
		return preferences.getString("TargetPackageName", null);
	}

	/**
	 * 启用"开始测试"和"移除测试应用"按钮
	 */
	public void enableButtons() {
		firstRemoveButton.setEnabled(true);
		secondRemoveButton.setEnabled(true);
		thirdRemoveButton.setEnabled(true);
		firstRemoveButton.setTextColor(Color.RED);
		secondRemoveButton.setTextColor(Color.RED);
		thirdRemoveButton.setTextColor(Color.RED);
		startButton.setEnabled(true);
		startButton.setTextColor(Color.RED);
		// refreshTargets runs last, so its rules for the start button override the enable just
		// above.
		refreshTargets();
	}

	/**
	 * 刷新测试应用显示区信息
	 */
	public void refreshTargets() {
		// Everything is hidden first, so a slot left over from a longer list does not stay on
		// screen. The first slot's frame stays visible even when the list is empty.
		firstIcon.setVisibility(View.INVISIBLE);
		secondIcon.setVisibility(View.INVISIBLE);
		thirdIcon.setVisibility(View.INVISIBLE);
		firstLabel.setVisibility(View.INVISIBLE);
		secondLabel.setVisibility(View.INVISIBLE);
		thirdLabel.setVisibility(View.INVISIBLE);
		firstPackageName.setVisibility(View.INVISIBLE);
		secondPackageName.setVisibility(View.INVISIBLE);
		thirdPackageName.setVisibility(View.INVISIBLE);

		firstLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.GONE);
		thirdLayout.setVisibility(View.GONE);

		firstRemoveButton.setVisibility(View.INVISIBLE);

		this.startButton.setEnabled(true);
		this.startButton.setTextColor(Color.RED);
		String packageName = getTargetPackageNames();
		if (packageName == null || packageName.length() < 1) {

		} else {
			// Entries past the third are kept in the stored list but not shown.
			String[] targetArray = packageName.split(",");
			if (targetArray.length > 0)
				showFirstTarget(targetArray[0]);
			if (targetArray.length > 1)
				showSecondTarget(targetArray[1]);
			if (targetArray.length > 2) {
				showThirdTarget(targetArray[2]);
				// A third target fills every slot, so starting another is blocked.
				this.startButton.setEnabled(false);
				this.startButton.setTextColor(Color.GRAY);
			}
		}

		// A test marked as started in the preferences also blocks the start button, whatever the
		// list holds.
		if (preferences.getBoolean("isStarted", false)) {
			this.startButton.setEnabled(false);
			this.startButton.setTextColor(Color.GRAY);
		}

	}

	/**
	 * 获取测试应用package name
	 * @return  多个应用以 , 分割
	 */
	public String getTargetPackageNames() {
		// May be null if nothing was ever stored, or empty after the last name was removed.
		return preferences.getString("TargetPackageName", null);
	}
}
