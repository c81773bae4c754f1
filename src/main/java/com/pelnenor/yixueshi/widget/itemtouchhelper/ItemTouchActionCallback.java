/*
 * Defines the hooks ItemTouchHelperCallback uses to report drag moves and to size and find an
 * item's swipe content.
 */
package com.pelnenor.yixueshi.widget.itemtouchhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchActionCallback {

	void onMove(int fromPosition, int toPosition);

	void onMoved(int fromPos, int toPos);

	int getMenuWidth(RecyclerView.ViewHolder viewHolder);

	View getContentView(RecyclerView.ViewHolder viewHolder);
}
