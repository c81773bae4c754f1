package com.pelnenor.yixueshi.widget.itemtouchhelper;

/**
 * The support library's ItemTouchHelper under this package, so ItemTouchHelperCallback and the
 * lists share one name for the helper, its Callback and its direction flags.
 */
public class ItemTouchHelper extends android.support.v7.widget.helper.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }
}
