/*
 * Shows one image block of the rich editor: the picture, a gif badge, an editable caption with a
 * hint, a delete button and a drag handle. bindData resolves the Image entity from the block,
 * writes caption edits and the decoded bitmap size back into that entity, and wires listeners that
 * switch between an image-selected state and a caption-focused state through updateImageSelect and
 * updateDescSelect. Pressing the drag handle runs MoveItemClickAnimator to shrink the image to the
 * drag height, then reports the touch point, relative to the parent, to the drag listener.
 * updateSelected lets the list push a selection or caret position into this row.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityData;
import com.pelnenor.yixueshi.widget.richeditor.model.Image;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.AdjustImageView;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

class ImageItem extends AbstractItem {

    /**
     * Upper bound only; MoveItemClickAnimator scales it down by how far the image has to shrink.
     */
    private static final int CLICK_ANIMATION_DURATION = 300;
    /**
     * Caption limit in characters; afterTextChanged reverts typing past it and onTextChanged
     * reports the overflow.
     */
    private static final int MAX_DESC_LENGTH = 140;
    /**
     * One animator per holder; each drag press re-attaches heights and listeners before starting.
     */
    private MoveItemClickAnimator mClickAnimator;
    /**
     * Pixel height the image shrinks to before a drag starts; getDragFloatTop also uses it.
     */
    private int mDragAndDropItemHeight;
    /**
     * Cached at bind so updateSelected, which has no entity at hand, knows whether the gif badge
     * applies.
     */
    private boolean mIsGif;

    private FrameLayout imageContainer;
    private ImageView gif;
    private AdjustImageView imageView;
    private FrameLayout descContainer;
    private BlockStyleText desc;
    private TextView descHint;
    private ImageView delete;
    private ImageView dragAndDrop;

    private View selectBorder;

    private OnRichFocusChangeListener onFocusListener;
    /**
     * False while text is set programmatically (initial bind or a revert), so afterTextChanged
     * stores the text instead of reverting it again; true while the user types.
     */
    private boolean mIsAddedDesc;

    public ImageItem(View itemView) {
        super(itemView);
        imageContainer = (FrameLayout) itemView.findViewById(R.id.rd__container);
        gif = (ImageView) itemView.findViewById(R.id.rd__gif);
        imageView = (AdjustImageView) itemView.findViewById(R.id.rd__image);
        descContainer = (FrameLayout) itemView.findViewById(R.id.rd__image_desc_container);
        // The caption container starts hidden, and the drag animation start hides it again.
        descContainer.setVisibility(View.GONE);
        desc = (BlockStyleText) itemView.findViewById(R.id.rd__text);
        descHint = (TextView) itemView.findViewById(R.id.rd__image_desc_hint);

        dragAndDrop = (ImageView) itemView.findViewById(R.id.rd__ic_drag_and_drop);
        selectBorder = itemView.findViewById(R.id.rd__select_border);
        delete = (ImageView) itemView.findViewById(R.id.rd__delete);

        mClickAnimator = new MoveItemClickAnimator(CLICK_ANIMATION_DURATION, itemView.getContext());
        mDragAndDropItemHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.rd__drag_image_height);
    }

    /**
     * Deselection reports position -1 with type NONE; selection reports this row's position with
     * cursor -1 and type IMAGE; both pass true for the keyboard-hide flag.
     */
    private void dispatchActiveStateChanged(boolean isActive, OnRichFocusChangeListener event) {
        if (!isActive) {
            if (event != null) {
                event.onEditFocusChange(-1, -1,
                        RichEditItemType.NONE.value(), true);
            }
        } else {
            if (event != null) {
                event.onEditFocusChange(getAdapterPosition(), -1,
                        RichEditItemType.IMAGE.value(), true);
            }
        }
    }

    /**
     * Moves only the top edge so the bottom stays fixed; with bottom 500 and height 200 the top
     * becomes 300. No layout pass runs, so callers request one afterwards to restore.
     */
    private void resizeImageHeight(int height) {
        imageView.setTop(imageView.getBottom() - height);
    }

    /*
     * 调整图片描述的 UI 显示
     *
     * @param isSelected 是否选中图片描述
     */
    private void updateDescSelect(boolean isSelected) {
        // The hint is shown only when the caption is not selected and is empty; a selected caption
        // always hides it.
        int len = desc.getEditableText() == null ? 0 : desc.getEditableText().length();
        if (isSelected) {
            descHint.setVisibility(View.INVISIBLE);
        } else {
            if (len > 0) {
                descHint.setVisibility(View.INVISIBLE);
            } else {
                descHint.setVisibility(View.VISIBLE);
            }

            desc.clearFocus();
        }
    }

    /*
     * 调整图片属性的 UI 显示
     *
     * @param isGif 是否为 gif 图
     * @param isSelected 是否选中图片
     * @param isNotify 是否更新焦点
     */
    private void updateImageSelect(boolean isGif, boolean isSelected, boolean isNotify) {
        // Selected shows the border and delete button and hides the drag handle; unselected
        // reverses this. The gif badge is only hidden here, never shown.
        imageContainer.setActivated(isSelected);

        if (isSelected) {
            selectBorder.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            dragAndDrop.setVisibility(View.GONE);
        } else {
            selectBorder.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            dragAndDrop.setVisibility(View.VISIBLE);
            if (isGif) {
                gif.setVisibility(View.GONE);
            }
        }

        // Callers pass false for changes driven by caption focus or initial bind, so the focus
        // listener hears only image taps and external selection.
        if (isNotify) {
            dispatchActiveStateChanged(isSelected, onFocusListener);
        }
    }

    @Override
    public void bindData(final int position, final int previousViewType, final int total, Block block, SelectItem selectItem, final RichEditItemInterface richEditItemInterface) {
        // The cast to Image below assumes the atomic entity of an image block carries Image data.
        final Entity entity = RichEditUtils.getAtomicEntity(block, richEditItemInterface.getEntityMap());
        EntityData data = entity.data;

        onFocusListener = richEditItemInterface.getRichFocusChangeListener();
        final Image imageData = (Image) data;
        mIsGif = imageData.is_animated;
        // 如果是 gif, 那么左下角就显示 gif 的 tips
        if (imageData.is_animated) {
            gif.setVisibility(View.VISIBLE);
        } else {
            gif.setVisibility(View.GONE);
        }

        // 给图片描述赋值
        desc.setRichTextInterface(new RichTextInterface() {
            @Override
            public void afterTextChanged(String content) {
                // disable adding more words.
                if (content.length() > MAX_DESC_LENGTH && mIsAddedDesc) {
                    mIsAddedDesc = false;
                    desc.setText(imageData.caption);
                    if (imageData.caption != null) {
                        desc.setSelection(imageData.caption.length());
                    }
                    mIsAddedDesc = true;
                } else {
                    imageData.caption = content;
                }
            }

            @Override
            public boolean onKeyEnter(View v, int selectionIndex) {
                // Enter at the very end of the caption asks the block editor to create a new
                // block; anywhere else it returns true without creating anything.
                int textLength = imageData.caption != null ? imageData.caption.length() : 0;
                // 如果是在文本的最后输入 "回车", 那么就新建 "文本输入框"
                if (textLength == selectionIndex && richEditItemInterface.getBlockEditInterface() != null) {
                    return richEditItemInterface.getBlockEditInterface().onCreate(v, selectionIndex);
                }
                return true;
            }

            @Override
            public boolean onKeyDelete(View v, int selectionIndex) {
                // Delete keys are never handled by the caption.
                return false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only net insertions are checked: replacing 2 characters with 5 gives 5-2=3. The
                // overflow is reported before afterTextChanged reverts it.
                if (count - before > 0) {
                    if (charSequence.length() > MAX_DESC_LENGTH) {
                        if (richEditItemInterface.getLimitTextEditListener() != null) {
                            richEditItemInterface.getLimitTextEditListener().onContentExceed(getAdapterPosition(), RichEditItemType.IMAGE.value(), MAX_DESC_LENGTH);
                        }
                    }
                }
            }
        });
        // Keeping the flag false here makes the initial text go into the caption field instead of
        // triggering a revert.
        mIsAddedDesc = false;
        desc.bindData(data.getTitle());
        mIsAddedDesc = true;

        // 给图片赋值
        imageView.updateItemData(imageData.getCoverUrl(),
                imageData.getWidth(), imageData.getHeight(),
                richEditItemInterface.getImageLoader(), true);
        // Writes the decoded size into the entity so the stored width and height match the loaded
        // bitmap.
        imageView.setBitmapLoadCallback(new AdjustImageView.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(int width, int height) {
                // 解析完成后更新长宽
                imageData.width = width;
                imageData.height = height;
            }
        });

        /*
         * 按下拖动图标进行拖动
         */
        dragAndDrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Only DOWN starts the shrink and CANCEL stops it; every other event is consumed
                // while the animator runs, so moves during the shrink go nowhere else.
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                        mClickAnimator.cancel();
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    default:
                        return mClickAnimator.isRunning();
                }
                // The original height is captured so both the end and cancel paths can restore it.
                final int height = imageView.getHeight();
                // Raw screen coordinates of the press; they are converted relative to the parent
                // only when the drag actually starts.
                final float downRawX = event.getRawX();
                final float downRawY = event.getRawY();
                mClickAnimator.attachViewHolder(height, mDragAndDropItemHeight,
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentHeight = (Integer) animation.getAnimatedValue();
                                resizeImageHeight(currentHeight);
                            }
                        },
                        new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animator) {
                                // Overlays are hidden and image loading is paused so the shrinking
                                // picture is drawn alone.
                                gif.setVisibility(View.GONE);
                                selectBorder.setVisibility(View.GONE);
                                delete.setVisibility(View.GONE);
                                descContainer.setVisibility(View.GONE);
                                if (richEditItemInterface.getImageLoader() != null) {
                                    richEditItemInterface.getImageLoader().pauseTag(itemView.getContext());
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (richEditItemInterface.getDragItemListener() != null) {
                                    float rawX = downRawX;
                                    float rawY = downRawY;
                                    // Converts screen coordinates to parent coordinates: raw (300,
                                    // 900) with the parent at (0, 200) becomes (300, 700).
                                    int[] parentLocationOnScreen = new int[2];
                                    ViewGroup recyclerView = (ViewGroup) itemView.getParent();
                                    recyclerView.getLocationOnScreen(parentLocationOnScreen);
                                    rawX -= parentLocationOnScreen[0];
                                    rawY -= parentLocationOnScreen[1];

                                    richEditItemInterface.getDragItemListener().onStartDrag(ImageItem.this,
                                            (int) rawX, (int) rawY);
                                }
                                if (imageData.is_animated) {
                                    gif.setVisibility(View.VISIBLE);
                                } else {
                                    gif.setVisibility(View.GONE);
                                }
                                // After handing the row to the drag listener, the image returns to
                                // its full height and is laid out again.
                                resizeImageHeight(height);
                                imageContainer.requestLayout();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                if (imageData.is_animated) {
                                    gif.setVisibility(View.VISIBLE);
                                } else {
                                    gif.setVisibility(View.GONE);
                                }
                                // A cancelled press restores the badge and height and resumes
                                // image loading paused at start.
                                resizeImageHeight(height);
                                imageContainer.requestLayout();
                                if (richEditItemInterface.getImageLoader() != null) {
                                    richEditItemInterface.getImageLoader().resumeTag(itemView.getContext());
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                mClickAnimator.start();
                return true;
            }
        });
        // Gaining focus deselects the image without notifying, hides the hint, and reports the
        // caret with keyboard-hide true.
        desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateImageSelect(imageData.is_animated, false, false);
                    updateDescSelect(true);
                    if (richEditItemInterface.getRichFocusChangeListener() != null) {
                        richEditItemInterface.getRichFocusChangeListener().onEditFocusChange(getAdapterPosition(),
                                desc.getSelectionStart(), RichEditItemType.IMAGE.value(), true);
                    }
                }
            }
        });
        // Same state change as gaining focus, but reports keyboard-hide false and reads the
        // position and caret before updating the UI.
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 使图片失去焦点
                int position = getAdapterPosition();
                int start = desc.getSelectionStart();

                updateImageSelect(imageData.is_animated, false, false);
                updateDescSelect(true);
                if (richEditItemInterface.getRichFocusChangeListener() != null) {
                    richEditItemInterface.getRichFocusChangeListener().onEditFocusChange(position, start, RichEditItemType.IMAGE.value(), false);
                }
            }
        });
        // Toggles image selection and notifies the listener. The container takes focus to pull it
        // away from the caption, whose state is then reset.
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageContainer.isActivated()) {
                    imageContainer.setActivated(false);
                    updateImageSelect(imageData.is_animated, false, true);
                } else {
                    imageContainer.setActivated(true);
                    updateImageSelect(imageData.is_animated, true, true);
                }
                imageContainer.requestFocus();
                updateDescSelect(false);
            }
        });

        // Deletion proceeds only when a delete listener exists and the parent view's current
        // selection points at this row.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richEditItemInterface.getDeleteItemListener() != null) {
                    RichEditRecyclerView richEditRecyclerView = (RichEditRecyclerView) itemView.getParent();
                    if (richEditRecyclerView != null) {
                        SelectItem selectItem = richEditRecyclerView.getSelectItem();
                        if (selectItem.position == getAdapterPosition()) {
                            richEditItemInterface.getDeleteItemListener().deleteBlock(selectItem, entity);
                        }
                    }
                }
            }
        });

        // 初始化点击时的属性
        updateImageSelect(imageData.is_animated, false, false);
        // 初始化图片描述的属性
        updateDescSelect(false);
    }

    @Override
    public int getDragFloatLeft() {
        return itemView.getLeft();
    }

    @Override
    public int getDragFloatTop() {
        // 图片底部位置减去拖动时的图片高度
        int tip = itemView.getHeight() - imageView.getBottom();
        return itemView.getBottom() - tip - mDragAndDropItemHeight;
    }

    @Override
    public int getDragFloatBitmapHeight() {
        // Same dimension as mDragAndDropItemHeight, read again from resources.
        return itemView.getResources().getDimensionPixelSize(R.dimen.rd__drag_image_height);
    }

    @Override
    public EditText getEditText(int cursorPosition) {
        // The cursor argument is ignored; the caption is the only text field.
        return desc;
    }

    @Override
    public View getDragFloatView() {
        return imageView;
    }

    @Override
    public void updateSelected(int selectPosition, int start, int end, boolean isNotify) {
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d("ImageItem", "updateSelected, position=" + selectPosition + ", cursorPosition=" + start);
        }
        // Three cases: another row was selected, so clear everything; this row with a caret of 0
        // or more, so focus the caption; this row with a negative caret, so select the image.
        if (selectPosition == this.getAdapterPosition()) {
            if (start >= 0) {
                int length = desc.getEditableText() == null ? 0 : desc.getEditableText().length();
                // Clamps a caret past the end, e.g. start 20 with a 12-character caption becomes
                // 12.
                if (start > length) {
                    if (RichEditLogUtils.isDebug()) {
                        RichEditLogUtils.w("ImageItem", "cursorPosition=" + start + ", length=" + length);
                    }

                    start = length;
                }

                desc.setSelection(start);
                updateDescSelect(true);
                desc.requestFocus();

                // The caption takes focus and shows the keyboard only on the caret path.
                RichEditHelper.showSoftInput(desc.getContext(), desc);
            } else {
                updateImageSelect(mIsGif,true, isNotify);
                updateDescSelect(false);
            }
        } else {
            updateImageSelect(mIsGif,false, isNotify);
            updateDescSelect(false);
            desc.clearFocus();
        }
    }

    @Override
    public int getOffsetLines(int contentWidth) {
        // Image rows report no offset lines.
        return 0;
    }
}
