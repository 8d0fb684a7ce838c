/*
 * Remove button of the second target slot: removes the package name that slot displays from the
 * saved list, then redraws all three slots.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class SecondTargetClickListener implements OnClickListener {
	
    final TargetPackageView targetView;

    SecondTargetClickListener(TargetPackageView targetPackageView) {
        targetView = targetPackageView;
    }

    public void onClick(View v) {
        targetView.removeTargetPackage(targetView.secondPackageName.getText().toString());
        targetView.refreshTargets();
    }
}
