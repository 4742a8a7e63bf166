package com.quararen.widget;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * A pop-up menu over an anchor view, from a menu resource, whose items can be retitled or disabled before it
 * shows.
 */
public class PopMenuSupport {
    private final PopupMenu popupMenu;

    public PopMenuSupport(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor, Gravity.NO_GRAVITY);
    }

    public void inflate(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(listener);
    }

    public void setMenuItemTitle(int itemId, CharSequence title) {
        MenuItem item = popupMenu.getMenu().findItem(itemId);
        if (item != null) {
            item.setTitle(title);
        }
    }

    public void setMenuEnable(int itemId, boolean enable) {
        MenuItem item = popupMenu.getMenu().findItem(itemId);
        if (item != null) {
            item.setEnabled(enable);
        }
    }

    /** PopupMenu places itself at its anchor; the offset is not applied. */
    public void setOffset(int offsetX, int offsetY) {
    }

    public void show() {
        popupMenu.show();
    }

    public void show(int offsetX, int offsetY) {
        setOffset(offsetX, offsetY);
        show();
    }

    /** The menu's items, as a test or a caller reads them. */
    public PopupMenu getPopupMenu() {
        return popupMenu;
    }
}
