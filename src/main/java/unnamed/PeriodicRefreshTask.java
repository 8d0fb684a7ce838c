/*
 * Self-rescheduling runnable: it refreshes the ToolBoxAc controls, reposts itself on the handler
 * 500 ms later, and re-enables the start and action buttons that the toggle listeners disable.
 * Once posted, it keeps running every half second.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.ToolBoxAc;

public class PeriodicRefreshTask implements Runnable {

    final ToolBoxAc toolBox;

    public PeriodicRefreshTask(ToolBoxAc toolBoxAc) {
        this.toolBox = toolBoxAc;
    }

    @Override
    public void run() {
        ToolBoxAc.refreshControls(toolBox.activity);
        toolBox.handler.postDelayed(this, 500L);
        toolBox.startButton.setEnabled(true);
        toolBox.actionButton.setEnabled(true);
    }
}
