/*
 * Toggles a separate logcat tool by broadcast. It disables the start button, then sends a
 * "LogcatTool" action whose "open" extra is the string "false" when the service helper reports the
 * tool running and "true" otherwise, showing a toast either way. The button is not re-enabled
 * here; PeriodicRefreshTask re-enables it each time it runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import iflytek.testTech.androidpropertytool.ToolBoxAc;

public class LogcatToggleListener implements android.view.View.OnClickListener {

    final ToolBoxAc toolBox;

    public LogcatToggleListener(ToolBoxAc toolBoxAc) {
        this.toolBox = toolBoxAc;
    }

    @Override
    public void onClick(View view) {
        toolBox.startButton.setEnabled(false);
        Intent intent = new Intent();
        intent.setAction("LogcatTool");
        if (toolBox.serviceHelper.isRunning()) {
            intent.putExtra("open", "false");
            Toast.makeText(toolBox.activity, "\u6B63\u5728\u5173\u95EDlgocat\u5DE5\u5177\uFF0C\u8BF7\u7A0D\u5019\u3002", Toast.LENGTH_LONG).show();
        } else {
            intent.putExtra("open", "true");
            Toast.makeText(toolBox.activity, "\u6B63\u5728\u6253\u5F00lgocat\u5DE5\u5177\uFF0C\u8BF7\u7A0D\u5019\u3002", Toast.LENGTH_LONG).show();
        }
        toolBox.activity.sendBroadcast(intent);
    }
}
