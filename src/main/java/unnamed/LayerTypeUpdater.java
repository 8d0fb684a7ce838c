/*
 * Runnable that applies one view layer type to the sliding menu's content view and menu view, and
 * to the secondary menu view when there is one.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import iflytek.testTech.androidpropertytool.slidingMenu.SlidingMenu;

public class LayerTypeUpdater implements Runnable {
    final int layerType;
    final SlidingMenu menu;

    public LayerTypeUpdater(SlidingMenu menu, int layerType) {
        this.menu = menu;
        this.layerType = layerType;
    }

    @Override
    public void run() {
        Log.v(SlidingMenu.getLogTag(), "changing layerType. hardware? " + (layerType == View.LAYER_TYPE_HARDWARE));
        menu.getContentView().setLayerType(layerType, null);
        menu.getMenuView().setLayerType(layerType, null);
        // The secondary menu is optional, so it is skipped when absent.
        if (menu.getSecondaryMenuView() != null) {
            menu.getSecondaryMenuView().setLayerType(layerType, null);
        }
    }
}
