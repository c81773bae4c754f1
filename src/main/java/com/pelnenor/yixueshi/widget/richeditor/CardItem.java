/*
 * Binds an atomic block, such as a video or image, to a card row that can be selected, deleted and
 * dragged. Tapping the card toggles its activated state, which swaps the background, shows or
 * hides the delete button and reports the new focus to the editor; updateSelected drives the same
 * state from outside. Pressing the drag handle plays a press animation, and when it ends a drag
 * starts at the handle's centre, given relative to the parent list. Delete acts only when the
 * editor's current selection is this row.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.animation.Animator;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityData;
import com.pelnenor.yixueshi.widget.richeditor.model.Video;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

/**
 * 视频、图片等行样式
 */
class CardItem extends AbstractItem {
    private static final int CLICK_ANIMATION_DURATION = 150;

    private View card;
    private ImageView icon;
    private ImageView dragAndDrop;
    private TextView title, summary;
    private TextView deleteTitle;
    private ImageView delete;

    /**
     * Reused two-slot buffers for getLocationOnScreen, with x in slot 0 and y in slot 1, so no
     * array is made per drag.
     */
    private int[] itemViewSize;
    private int[] dragAndDropSize;

    private OnRichFocusChangeListener onFocusListener;
    private MoveItemClickAnimator mClickAnimator;

    public CardItem(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.rd__card);
        icon = (ImageView) itemView.findViewById(R.id.rd__icon);
        dragAndDrop = (ImageView) itemView.findViewById(R.id.rd__ic_drag_and_drop);
        title = (TextView) itemView.findViewById(R.id.rd__title);
        summary = (TextView) itemView.findViewById(R.id.rd__summary);
        deleteTitle = (TextView) itemView.findViewById(R.id.rd__delete_title);
        delete = (ImageView) itemView.findViewById(R.id.rd__delete);
        itemViewSize = new int[2];
        dragAndDropSize = new int[2];
        mClickAnimator = new MoveItemClickAnimator(CLICK_ANIMATION_DURATION, itemView.getContext());
    }

    /**
     * Deselecting reports position -1 with type NONE; selecting reports this row's adapter
     * position with type CARD. The cursor is -1 in both cases, since a card has no text.
     */
    private void dispatchActiveStateChanged(boolean activated, OnRichFocusChangeListener listener) {
        if (!activated) {
            if (listener != null) {
                listener.onEditFocusChange(-1, -1, RichEditItemType.NONE.value(), true);
            }
        } else {
            if (listener != null) {
                listener.onEditFocusChange(getAdapterPosition(), -1, RichEditItemType.CARD.value(), true);
            }
        }
    }

    /**
     * Pass propagate as false to change only the look, with no report to the focus listener, as
     * binding does.
     */
    private void updateCardSelect(boolean activated, boolean propagate) {
        card.setActivated(activated);
        if (activated) {
            card.setBackgroundResource(R.drawable.rd__atomic_select_background);
            delete.setVisibility(View.VISIBLE);
        } else {
            card.setBackgroundResource(R.drawable.rd__card_background);
            delete.setVisibility(View.GONE);
        }

        if (propagate) {
            dispatchActiveStateChanged(activated, onFocusListener);
        }
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(int position, int viewType, int state, Block block, SelectItem curSelect, RichEditItemInterface richEditItemInterface) {
        // The block must resolve to an atomic entity with non-null data, since data is read right
        // away.
        Entity entity = RichEditUtils.getAtomicEntity(block, richEditItemInterface.getEntityMap());
        EntityData data = entity.data;

        // 已被删除
        if (data.isDeleted() && data instanceof Video) {
            icon.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            summary.setVisibility(View.GONE);
            deleteTitle.setVisibility(View.VISIBLE);
            deleteTitle.setText(R.string.rd__video_source_delete);

        } else {
            icon.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
            if (!TextUtils.isEmpty(data.getSummary())) {
                summary.setVisibility(View.VISIBLE);
                summary.setText(data.getSummary());
            } else {
                summary.setVisibility(View.GONE);
            }
            deleteTitle.setVisibility(View.GONE);

            // The local int hides the icon field, hence this.icon below; an id of 0 or less leaves
            // whatever image the view already shows.
            int icon = RichEditUtils.getIcon(entity);
            if (icon > 0)
                this.icon.setImageResource(icon);
        }

        // Stored so that clicks and updateSelected can report through updateCardSelect.
        onFocusListener = richEditItemInterface.getRichFocusChangeListener();

        dragAndDrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    // Returning true claims the gesture, so the later events of this touch reach
                    // this listener.
                    case MotionEvent.ACTION_DOWN:
                        int w = card.getWidth();
                        int h = card.getHeight();
                        mClickAnimator.attachViewHolder(w, h, null, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Drops the selection look when the press starts, without
                                // reporting it; card.isActivated keeps its value.
                                card.setBackgroundResource(R.drawable.rd__card_background);
                                delete.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (richEditItemInterface.getDragItemListener() != null) {
                                    // Handle centre on screen: at x 900 with width 60 this gives
                                    // 930, and y is found the same way.
                                    dragAndDrop.getLocationOnScreen(dragAndDropSize);
                                    int iconLeft = dragAndDropSize[0];
                                    int iconOffsetX = iconLeft + dragAndDrop.getWidth() / 2;
                                    int iconTop = dragAndDropSize[1];
                                    int iconOffsetY = iconTop + dragAndDrop.getHeight() / 2;

                                    // 获取当前行itemView在屏幕中的位置，实际拖动时的View是一个临时创建
                                    ((ViewGroup) itemView.getParent()).getLocationOnScreen(itemViewSize);
                                    int left = itemViewSize[0];
                                    int top = itemViewSize[1];

                                    richEditItemInterface.getDragItemListener().onStartDrag(CardItem.this,
                                            iconOffsetX - left,
                                            iconOffsetY - top
                                    );
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mClickAnimator.start();
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled touch stops the press animation and gives up the gesture.
                        mClickAnimator.cancel();
                        return false;

                    default:
                        // Move and up events stay claimed only while the press animation is
                        // running.
                        return mClickAnimator.isRunning();
                }
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles selection: an active card turns off and reports NONE, an inactive one
                // turns on and reports this position.
                if (card.isActivated()) {
                    card.setActivated(false);
                    updateCardSelect(false, true);

                } else {
                    card.setActivated(true);
                    updateCardSelect(true, true);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richEditItemInterface.getDeleteItemListener() != null) {
                    // The parent is cast to RichEditRecyclerView; while the row is detached it is
                    // null and the tap does nothing.
                    RichEditRecyclerView recyclerView = (RichEditRecyclerView) itemView.getParent();
                    if (recyclerView != null) {
                        SelectItem curSelect = recyclerView.getSelectItem();
                        // Deletes only when the editor's current selection is this row.
                        if (curSelect.position == getAdapterPosition()) {
                            richEditItemInterface.getDeleteItemListener().deleteBlock(curSelect, entity);
                        }
                    }
                }
            }
        });

        // Each bind starts the card unselected without reporting, which resets state left on a
        // recycled holder.
        updateCardSelect(false, false);
    }

    @Override
    public View getDragFloatView() {
        return card;
    }

    @Override
    public int getDragFloatBitmapHeight() {
        // The preview height is the fixed card-height dimension, not the measured height of the
        // card.
        return itemView.getResources().getDimensionPixelSize(R.dimen.rich_edit_card_height);
    }

    @Override
    public int getDragFloatLeft() {
        return itemView.getLeft();
    }

    @Override
    public int getDragFloatTop() {
        return itemView.getTop();
    }

    @Override
    public void updateSelected(int blockPosition, int cursorPosition, int index, boolean focus) {
        // The card is selected only when the target position is this row; focus decides whether
        // the change is reported to the listener.
        updateCardSelect(blockPosition == getAdapterPosition(), focus);
    }
}
