/*
 * Button listener for the no-update dialog; its handler is empty, so clicking only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class NoUpdateDialogClickListener implements OnClickListener {

	final UpdateResultHandler owner;

	NoUpdateDialogClickListener(UpdateResultHandler updateResultHandler) {
		owner = updateResultHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
