/*
 * Remove button of the first target slot: drops the package shown in that slot from the saved
 * list, then redraws all slots.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class FirstTargetClickListener implements OnClickListener {
	
	final TargetPackageView targetView;

	FirstTargetClickListener(TargetPackageView targetPackageView) {
		targetView = targetPackageView;
	}

	public void onClick(View v) {
		targetView.removeTargetPackage(targetView.firstPackageName.getText()
				.toString());
		targetView.refreshTargets();
	}
}
