/*
 * Button listener for the update-check error dialog; its handler is empty, so clicking only closes
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ErrorDialogClickListener implements OnClickListener {

	final UpdateResultHandler owner;

	ErrorDialogClickListener(UpdateResultHandler updateResultHandler) {
		owner = updateResultHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
