/*
 * Shows an about screen with the app name and installed version, clickable website and contact
 * links, and an update button. onCreate requests a custom title bar, sets the layout, wires the
 * home and update buttons and then fills the text views. Clicking update asks the UpdateChecker
 * instance to check, passing a listener built around this activity. It then shows a progress
 * dialog whose dismiss listener holds that same checker.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.AboutCloseListener;
import unnamed.AboutDismissListener;
import unnamed.DownloadListener;
import unnamed.UpdateChecker;
import unnamed.UpdateResultHandler;

public class About extends Activity implements OnClickListener{

	private TextView versionText;
	private TextView websiteText;
	private TextView contactText;
	Button updateButton;
	
	/**
	 * Public so code outside the class can reach it; it is created on the first update click and
	 * reused after that, with its message and dismiss listener set again on each click.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * Built with this activity when the instance is constructed, so whatever it reports can reach
	 * this activity's fields.
	 */
	DownloadListener downloadListener = new UpdateResultHandler(this);
	
	private void initViews(){
		
		versionText = (TextView)findViewById(R.id.about_version_text);
		versionText.setText(buildVersionText());
		
		websiteText = (TextView)findViewById(R.id.about_website_text);
		// LinkMovementMethod makes link spans in the text respond to taps; without it the links
		// show but do nothing when touched.
		websiteText.setMovementMethod(LinkMovementMethod.getInstance());
		
		contactText = (TextView)findViewById(R.id.about_contact_text);
		//设置文本框处理链接
		contactText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Joins the app name, two spaces, the version label and the package's versionName, for example
	 * name + "  " + label + "1.0". If the package lookup fails, the version number is left off and
	 * the rest is still returned.
	 */
	private String buildVersionText(){
		
		StringBuffer buffer = new StringBuffer(this.getString(R.string.app_name));
		buffer.append("  ");
		buffer.append(this.getString(R.string.version));
		
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			buffer.append(info.versionName);
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
	
	public void onClick(View v){
		
		switch(v.getId()){
		case R.id.about_update_button:
			UpdateChecker updateChecker = UpdateChecker.getInstance(this);
			// The check is started before the dialog appears, and results come back through
			// downloadListener.
			updateChecker.checkUpdate(false, downloadListener);
			
			if(progressDialog == null){
				progressDialog = new ProgressDialog(this);
			}
			// The dismiss listener is replaced on every click so that it holds the checker fetched
			// for this click.
			progressDialog.setOnDismissListener(
					new AboutDismissListener(this, updateChecker));
			progressDialog.setMessage(this.getString(R.string.about_version_update_checking));
			progressDialog.show();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies when the window is built.
		setTheme(R.style.AppTitleBarStyle);
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView and setFeatureInt after it;
		// requesting a feature once content is set makes the window throw.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.about);
		Window w = getWindow(); 
		w.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar); 

		ImageButton homeButton = (ImageButton)findViewById(R.id.home_button);
		homeButton.setImageResource(R.drawable.home_selector);
		
		findViewById(R.id.home_button).setOnClickListener(new AboutCloseListener(this));
		
		findViewById(R.id.tab_text_view).setBackgroundDrawable(this.getResources().
				getDrawable((R.drawable.about_tab_text_bg)));
		
		updateButton = (Button)this.findViewById(R.id.about_update_button);
		updateButton.setOnClickListener(this);
		
		initViews();
	}
}
