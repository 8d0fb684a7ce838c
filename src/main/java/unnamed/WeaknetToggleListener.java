/*
 * Toggles a separate weak-network tool by broadcast. When upload, download and drop limiting are
 * all off, it only shows a refusal toast. Otherwise it saves the settings, disables the action
 * button and sends a "WeaknetTool" action with "open" set to "true" when the tool is not running
 * and "false" when it is.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import iflytek.testTech.androidpropertytool.ToolBoxAc;

public class WeaknetToggleListener implements android.view.View.OnClickListener {
    final ToolBoxAc toolBox;

    public WeaknetToggleListener(ToolBoxAc toolBoxAc) {
        this.toolBox = toolBoxAc;
    }

    @Override
    public void onClick(View view) {
        if (!toolBox.activity.configStore.isUploadLimited() && !toolBox.activity.configStore.isDownloadLimited() && !toolBox.activity.configStore.isDropLimited()) {
            Toast.makeText(toolBox.activity, "\u672A\u9009\u62E9\u4EFB\u52A1\u5F31\u7F51\u529F\u80FD", Toast.LENGTH_LONG).show();
            return;
        }
        toolBox.activity.saveSettings();
        // PeriodicRefreshTask re-enables this button each time it runs.
        toolBox.actionButton.setEnabled(false);
        Intent intent = new Intent();
        intent.setAction("WeaknetTool");
        if (!toolBox.configStore.isRunning()) {
            intent.putExtra("open", "true");
            Toast.makeText(toolBox.activity, "\u6B63\u5728\u6253\u5F00\u5F31\u7F51\u5DE5\u5177\uFF0C\u8BF7\u7A0D\u5019\u3002", Toast.LENGTH_LONG).show();
        } else {
            intent.putExtra("open", "false");
            Toast.makeText(toolBox.activity, "\u6B63\u5728\u5173\u95ED\u5F31\u7F51\u5DE5\u5177\uFF0C\u8BF7\u7A0D\u5019\u3002", Toast.LENGTH_LONG).show();
        }
        toolBox.activity.sendBroadcast(intent);
    }
}
