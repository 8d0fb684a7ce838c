/*
 * Remove button of the third target slot: drops the package name that slot displays from the saved
 * list and then redraws all slots.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class ThirdTargetClickListener implements OnClickListener {
	
    final TargetPackageView targetView;

    ThirdTargetClickListener(TargetPackageView targetPackageView) {
        targetView = targetPackageView;
    }

    public void onClick(View v) {
        targetView.removeTargetPackage(targetView.thirdPackageName.getText().toString());
        targetView.refreshTargets();
    }
}
