/*
 * Applies preset values to the ToolBoxAc activity's three checkboxes and three text fields, chosen
 * by seek bar position. Each of positions 0 to 2 logs a fixed message and overwrites all six
 * controls. Position 3 only logs and leaves the controls as they were, and any other position does
 * nothing. Because fromUser is not checked and the touch callbacks are empty, presets apply on
 * every progress change, whether it came from the user or from code.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import iflytek.testTech.androidpropertytool.ToolBoxAc;

public class LevelSeekBarListener implements OnSeekBarChangeListener {
    final ToolBoxAc toolBox;

    public LevelSeekBarListener(ToolBoxAc toolBoxAc) {
        this.toolBox = toolBoxAc;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (progress == 0) {
            ToolLog.logInfo("\u7EA7\u522B\u8BBE\u7F6E\u4E3A0");
            toolBox.activity.firstCheckBox.setChecked(true);
            toolBox.activity.secondCheckBox.setChecked(true);
            toolBox.activity.thirdCheckBox.setChecked(true);
            toolBox.activity.firstEditText.setText("10");
            toolBox.activity.secondEditText.setText("10");
            toolBox.activity.thirdEditText.setText("50");
        } else if (progress == 1) {
            ToolLog.logInfo("\u7EA7\u522B\u8BBE\u7F6E\u4E3A1");
            toolBox.activity.firstCheckBox.setChecked(true);
            toolBox.activity.secondCheckBox.setChecked(true);
            toolBox.activity.thirdCheckBox.setChecked(true);
            toolBox.activity.firstEditText.setText("20");
            toolBox.activity.secondEditText.setText("20");
            toolBox.activity.thirdEditText.setText("10");
        } else if (progress == 2) {
            ToolLog.logInfo("\u7EA7\u522B\u8BBE\u7F6E\u4E3A2");
            toolBox.activity.firstCheckBox.setChecked(true);
            toolBox.activity.secondCheckBox.setChecked(true);
            // Position 2 is the only preset that clears the third box, and it sets that box's
            // field to 0 to match.
            toolBox.activity.thirdCheckBox.setChecked(false);
            toolBox.activity.firstEditText.setText("40");
            toolBox.activity.secondEditText.setText("40");
            toolBox.activity.thirdEditText.setText("0");
        } else if (progress == 3) {
            ToolLog.logInfo("\u7EA7\u522B\u8BBE\u7F6E\u4E3A3");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
