/*
 * Decides whether a menu item would land in the toolbar's overflow menu. It estimates how many
 * icons fit from the screen width in dp, then walks the visible items in menu order. Hidden items
 * are left out of both the count and the positions.
 */
package ru.valvonex.utils;

import android.content.res.Resources;
import androidx.annotation.IdRes;
import android.view.Menu;
import android.view.MenuItem;

public final class MenuItemsUtils {

    private static final int MENU_WIDTH_2_ICONS = 360;
    private static final int MENU_WIDTH_3_ICONS = 500;
    private static final int MENU_WIDTH_4_ICONS = 600;

    /**
     * Показывает попадает ли элемент меню в "OverFlow"
     *
     * @param menuItemId передаешь id по которому хочешь проверить
     */
    public static boolean isInOverFlowMenu(Resources resources, Menu menu, @IdRes int menuItemId) {
        float width = resources.getConfiguration().screenWidthDp;
        // вычисляем сколько icons можем вместить в тул бар.
        int nums;
        // The width in dp picks the slot count. For example, 400 dp is not below 360 but is below
        // 500, so nums becomes 3.
        if (width < MENU_WIDTH_2_ICONS) {
            nums = 2;
        } else if (width < MENU_WIDTH_3_ICONS) {
            nums = 3;
        } else if (width < MENU_WIDTH_4_ICONS) {
            nums = 4;
        } else {
            nums = 5;
        }
        int toolbarItemsCount = 0;

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.isVisible()) {
                toolbarItemsCount++;
            }
        }

        // When every visible item fits, nothing overflows, so the result is false for any id,
        // including one that is not in the menu.
        if (toolbarItemsCount > nums) {
            // 1 - ручка, ее не считаем
            nums--;
            // After the decrement, with 400 dp and 5 visible items, nums is 2. Visible positions 0
            // and 1 stay on the toolbar, and position 2 onward goes to overflow.
            int visibleIndex = 0;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (menu.getItem(i).isVisible()) {
                    if (menuItem.getItemId() == menuItemId && visibleIndex < nums) {
                        return false;
                    }
                    visibleIndex++;
                }
            }
            // This is also reached when the id is hidden or absent, so such ids report true here.
            return true;
        } else {
            return false;
        }
    }
}
