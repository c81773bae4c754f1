/*
 * Callback that deletes an entity; ImageItem passes the current selection.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import com.pelnenor.yixueshi.widget.richeditor.model.Entity;

/*
 * 删除类型的监听
 */
public interface OnDeleteItemListener {
    void deleteBlock(SelectItem selectItem, Entity entity);
}
