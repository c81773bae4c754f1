/*
 * Hosts a rich-text editor as a vertical list of rows: optional headers such as the title and
 * introduction, then one row per content block, then footers. setContent builds a
 * RichEditRecyclerAdapter from the header and footer lists, the block list and the entity map,
 * installs it, and then adds the title header and a default footer. Text rows call back through
 * BlockEditInterface to create, merge or split blocks. Each such edit changes the adapter's data,
 * sends the matching notification, scrolls, and queues a selection reset on SelectionHandler,
 * which selects the target row 150 ms later. Focus reports arrive in onEditFocusChange, which
 * updates the shared mCurrentSelectItem and clears the selected state of the other visible rows.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityRange;
import com.pelnenor.yixueshi.widget.richeditor.type.BlockType;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class RichEditRecyclerView extends RecyclerView implements OnRichFocusChangeListener {

    private static final String TAG = "RichEditRecyclerView";
    /**
     * Message code for the delayed selection reset; resetSelectPosition drops any pending message
     * with this code before sending, so only the latest request runs.
     */
    private static final int MSG_SET_SELECT_POSITION = 0;

    private TitleAndIntroductionInterface mTitleAndIntroductionHeader;
    private RichEditRecyclerAdapter mAdapter;
    private PauseScrollListener mImageLoaderScrollListener;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RichEditImageLoader mRichEditImageLoader;

    /**
     * Selection last stored by onEditFocusChange; setContent replaces it with the caller's object
     * when one is given and hands it to the adapter.
     */
    private SelectItem mCurrentSelectItem;
    private SelectionHandler mHandler;

    private OnClickLinkListener mOnClickInterface;
    private OnContentEditListener mOnContentEditListener;
    private OnLimitTextEditListener mLimitTextInterface;
    private OnDeleteItemListener mOnDeleteItemListener;
    private OnRichFocusChangeListener mFocusChangeListener;
    private OnDragItemListener mOnDragItemListener;

    private RecyclerView.AdapterDataObserver mAdapterDataObserver;
    /**
     * Entity map passed in by setContent; deleteBlock removes a key once no remaining block's
     * first entity range uses it, and clear empties this same map object on detach.
     */
    private HashMap<String, Entity> mEntityMap;
    /**
     * Position arithmetic in the add and remove methods assumes adapter rows are ordered as
     * headers, then data blocks, then footers; these same list objects are passed to every adapter
     * built in setContent.
     */
    private List<IRichEditorHeaderFooter> mFooters = new ArrayList<>();
    private List<IRichEditorHeaderFooter> mHeaders = new ArrayList<>();
    /**
     * Kept so that a later setContent removes the previous default footer before adding a fresh
     * one.
     */
    private IRichEditorHeaderFooter mDefaultFooter;
    /**
     * One reused object carried as the reset message payload; because resetSelectPosition cancels
     * the earlier message first, overwriting its fields only affects the message about to be sent.
     */
    private SelectItem mResetSelectItem;
    private String mHint;
    /**
     * Read by addHeaderAndFooter during setContent to decide whether the title header is added or
     * removed.
     */
    private boolean mShowTitle = true;

    /**
     * Edit callbacks handed to the adapter in setContent. Each one finds the row holding the given
     * view, changes the block list, notifies, scrolls, and queues a selection reset. Each returns
     * false only when the view is not inside a row, or, for merge, when the row is the first data
     * block.
     */
    private final BlockEditInterface mBlockEditInterface = new BlockEditInterface() {
        @Override
        public boolean onCreate(View view, int editTextCursorPosition) {
            ViewHolder viewHolder = findContainingViewHolder(view);
            if (viewHolder == null) {
                return false;
            }
            int position = viewHolder.getAdapterPosition();
            int nextPos = position + 1;
            // The current next row is looked up before the insert shifts positions; if it is a
            // quote row, it gets showQuote(true) after the new row goes in above it.
            ViewHolder nextViewHolder = findViewHolderForLayoutPosition(nextPos);
            if (RichEditLogUtils.isDebug()) {
                RichEditLogUtils.d(TAG,
                        "create block, position=" + position + ", cursorPosition=" + editTextCursorPosition);
            }
            //计算divider的高度
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.rd__recycler_divider_height) * 2;
            // Line height for the current block's type, so that one line of the new row stays
            // visible after the scroll.
            int lineHeight = RichEditUtils.getLineHeight(getContext(), mAdapter.getItem(position).type);
            // The new row should start below the current row, with two divider heights of spacing
            // between them.
            int blockBottom = viewHolder.itemView.getBottom() + dividerHeight;
            int top = blockBottom;
            if (top > (getHeight() - dividerHeight - lineHeight)) {
                top = getHeight() - dividerHeight - lineHeight;
            }
            if (RichEditLogUtils.isDebug()) {
                RichEditLogUtils.d(TAG,"create block, top=" + top);
            }
            // The new block is an empty block from RichEditUtils, inserted right after the current
            // one.
            Block block = RichEditUtils.createBlock();
            RichEditLogUtils.d("SSSSSSSSSSSSSS", "onCreate addItem block position:" + blockBottom);
            mAdapter.addItem(nextPos, block);
            mAdapter.notifyItemInserted(nextPos);
            if (nextViewHolder != null && nextViewHolder.getItemViewType() == RichEditItemType.QUOTE.value()) {
                ((QuoteItem) nextViewHolder).showQuote(true);
            }
            // The scroll is issued before the delayed reset. When the message runs,
            // doResetSelectPosition does nothing if no holder exists at nextPos.
            scrollToPosition(nextPos, top);
            resetSelectPosition(nextPos, 0, mAdapter.getContentViewType(nextPos));
            return true;
        }

        @Override
        public boolean onMerge(View view, int editTextCursorPosition) {
            ViewHolder viewHolder = findContainingViewHolder(view);
            if (viewHolder == null) {
                return false;
            }
            int position = viewHolder.getAdapterPosition();
            if (RichEditLogUtils.isDebug()) {
                RichEditLogUtils.d(TAG, "merge block, position=" + position + ", " +
                        "cursorPosition=" + editTextCursorPosition);
            }
            // The first data block sits at position getHeaderViewCount(), so a merge there, or in
            // any header row, is refused.
            if (position <= getHeaderViewCount()) {
                return false;
            }
            int preBlockPos = position - 1;
            ViewHolder preViewHolder = findViewHolderForLayoutPosition(preBlockPos);
            Block preBlock = mAdapter.getItem(preBlockPos);
            Block curBlock = mAdapter.getItem(position);
            int preViewHolderType = mAdapter.getItemViewType(preBlockPos);
            int preViewHolderTop = 0;
            // When the previous row is off screen its top stays 0, so the scroll below then puts
            // it at the very top.
            if (preViewHolder != null) {
                preViewHolderTop = preViewHolder.itemView.getTop();
            }
            // An atomic previous block is never merged into. A divider is deleted, while an image
            // or card row gets the selection with cursor -1.
            if (preBlock.type.equals(BlockType.ATOMIC.value())) {
                if (preViewHolderType == RichEditItemType.DIVIDER.value()) {
                    mAdapter.removeItem(preBlockPos);
                    mAdapter.notifyItemRemoved(preBlockPos);
                    scrollToPosition(preBlockPos, preViewHolderTop);
                    // After the divider is removed, the current block slides into preBlockPos,
                    // which is then selected at cursor 0.
                    resetSelectPosition(preBlockPos, 0, preViewHolderType);
                } else if (preViewHolderType == RichEditItemType.IMAGE.value()) {
                    // The empty unstyled current block is dropped only if it is not the last data
                    // block. For example, with 1 header and 4 blocks at positions 1..4, only
                    // positions 1 to 3 qualify.
                    if (curBlock.type.equals(BlockType.UNSTYLED.value()) && TextUtils.isEmpty(
                            curBlock.text) && position < getHeaderViewCount() + getItemsDataCount() - 1) {
                        mAdapter.removeItem(position);
                        mAdapter.notifyItemRemoved(position);
                    }
                    scrollToPosition(preBlockPos, 0);
                    // An image row takes a non-text selection, so the soft keyboard is hidden.
                    RichEditHelper.hideSoftInput(getContext(), RichEditRecyclerView.this);
                    resetSelectPosition(preBlockPos, -1, preViewHolderType);
                } else if (preViewHolderType == RichEditItemType.CARD.value()) {
                    if (curBlock.type.equals(BlockType.UNSTYLED.value()) && TextUtils.isEmpty(
                            curBlock.text) && position < getHeaderViewCount() + getItemsDataCount() - 1) {
                        mAdapter.removeItem(position);
                        mAdapter.notifyItemRemoved(position);
                    }
                    scrollToPosition(preBlockPos, preViewHolderTop);
                    resetSelectPosition(preBlockPos, -1, preViewHolderType);
                }
            } else {
                // The previous text length is recorded before merging and becomes the cursor
                // position at the join. For example, if the previous block held "abc", the cursor
                // lands at 3.
                int length = preBlock.text.length();
                // The previous block is removed, and curBlock, after mergeBlock(preBlock,
                // curBlock), occupies preBlockPos and is rebound in the same holder using the join
                // offset.
                mAdapter.removeItem(preBlockPos);
                mAdapter.notifyItemRemoved(preBlockPos);
                RichEditUtils.mergeBlock(preBlock, curBlock);
                ((AbstractItem) viewHolder).updateTextBlock(curBlock, mEntityMap, length);
                requestFocus();
                resetSelectPosition(preBlockPos, length, preViewHolderType);
            }
            return true;
        }

        @Override
        public boolean onSplit(View view, int cursorPos) {
            ViewHolder viewHolder = findContainingViewHolder(view);
            if (viewHolder == null) {
                return false;
            }
            int position = viewHolder.getAdapterPosition();
            if (RichEditLogUtils.isDebug()) {
                RichEditLogUtils.d(TAG,view.toString());
            }
            // Target top for the second half is the row top, plus the bottom of the cursor's line
            // within the row, plus two dividers, clamped the same way as in onCreate.
            int top = viewHolder.itemView.getTop();
            int bottom = ((AbstractItem) viewHolder).getOffsetLineBottom(cursorPos);
            //计算divider的高度
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.rd__recycler_divider_height) * 2;
            int lineHeight = ((AbstractItem) viewHolder).getCurrentLineHeight(cursorPos);
            top += bottom + dividerHeight;
            if (top > (getHeight() - dividerHeight - lineHeight)) {
                top = getHeight() - dividerHeight - lineHeight;
            }

            Block splitBlock = mAdapter.getItem(position);
            // A split happens only with the cursor strictly inside the text. For "hello", cursor 2
            // splits it, while cursor 5 (the end) or a null text changes nothing, yet still
            // returns true.
            if (cursorPos >= 0 && view != null && splitBlock.text != null &&
                    cursorPos < splitBlock.text.length()) {
                // The original block is removed and replaced in place by the returned blocks; the
                // one after the first is then selected at cursor 0.
                Block[] blocks = RichEditUtils.splitBlock(splitBlock, cursorPos);
                mAdapter.removeItem(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.addItem(position, Arrays.asList(blocks));
                mAdapter.notifyItemRangeInserted(position, blocks.length);
                int nextPos = position + 1;
                scrollToPosition(nextPos, top);
                resetSelectPosition(nextPos, 0, mAdapter.getContentViewType(nextPos));
            }
            return true;
        }
    };

    /**
     * Each constructor ends in init, so the layout manager, scroll listener, divider decoration
     * and handler exist before any setter runs.
     */
    public RichEditRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RichEditRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichEditRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from setContent after setAdapter, so these header and footer changes notify the newly
     * installed adapter.
     */
    private void addHeaderAndFooter(String title, String intro) {
        if (mShowTitle) {
            showTitle(title, intro);
        } else {
            hideTitle();
        }

        //底部Footer，点击时把焦点移到最后一个文本块的末尾
        if (mDefaultFooter != null) {
            removeFooter(mDefaultFooter);
        }
        mDefaultFooter = new IRichEditorHeaderFooter() {
            @Override
            public View createHeaderFooter(ViewGroup parent, boolean attachToRoot) {
                View footer = LayoutInflater.from(getContext()).inflate(R.layout.rd__footer, parent, attachToRoot);
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position of the last data block. The click does nothing if that row is
                        // off screen or is not a TextItem.
                        int position = mAdapter.getHeaderViewCount() + mAdapter.getItemsDataCount() - 1;
                        ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                        if (viewHolder == null) {
                            return;
                        }
                        // Integer.MAX_VALUE is passed as the cursor position, with formToolItem
                        // true.
                        if (viewHolder instanceof TextItem) {
                            ((TextItem) viewHolder).updateSelected(position, Integer.MAX_VALUE,
                                    RichEditItemType.UNSTYLED.value(), true);
                        }
                    }
                });
                return footer;
            }

            @Override
            public void bindHeaderFooter(int position, OnRichFocusChangeListener focusChangeListener) {
            }
        };
        addFooter(0, mDefaultFooter);
    }

    private void init(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // Built while mRichEditImageLoader and mOnScrollListener are still null;
        // setRichEditImageLoader and setRichEditScrollListener later push the real values into
        // this listener.
        mImageLoaderScrollListener = new PauseScrollListener(mRichEditImageLoader, mOnScrollListener);
        addOnScrollListener(mImageLoaderScrollListener);
        //divider
        int dimension = context.getResources().getDimensionPixelSize(R.dimen.rd__recycler_divider_height);
        // Decoration spacing is one divider height; onCreate and onSplit count twice this value
        // when computing the scroll offset.
        SeparatorItemDecoration itemDecoration = new SeparatorItemDecoration(dimension);
        addItemDecoration(itemDecoration);

        mCurrentSelectItem = new SelectItem();
        // Handler created with the no-argument constructor, so it is bound to the looper of the
        // thread constructing the view.
        mHandler = new SelectionHandler(this);
    }

    /**
     * Queues a selection of the row at position, with the cursor at cursorPos and the item type,
     * 150 ms later. Repeated calls within the delay collapse into the last one.
     */
    private void resetSelectPosition(int position, int cursorPos, int type) {
        mHandler.removeMessages(MSG_SET_SELECT_POSITION);
        Message message = mHandler.obtainMessage(MSG_SET_SELECT_POSITION);
        if (mResetSelectItem == null) {
            mResetSelectItem = new SelectItem();
        }
        mResetSelectItem.position = position;
        mResetSelectItem.cursorPosition = cursorPos;
        mResetSelectItem.type = type;
        message.obj = mResetSelectItem;
        mHandler.sendMessageDelayed(message, 150);
    }

    /**
     * Called after a block has been added at position. accessibleBlocks may add further data
     * blocks, and gapCount measures how many, so the notification covers them. For example, a
     * count of 5 before and 7 after notifies 3 rows from position.
     */
    private void updateInsertBlocks(int position, int viewHolderType) {
        int preBlocksCount = mAdapter.getItemsDataCount();
        RichEditUtils.accessibleBlocks(mAdapter);
        int gapCount = mAdapter.getItemsDataCount() - preBlocksCount;
        if (gapCount > 0) {
            mAdapter.notifyItemRangeInserted(position, gapCount + 1);
        } else {
            mAdapter.notifyItemInserted(position);
        }
        scrollToPosition(position, 0);
        // Text-like rows take the cursor at 0, and images take a non-text selection (-1).
        if (viewHolderType == RichEditItemType.UNSTYLED.value() || viewHolderType == RichEditItemType.QUOTE.value()
                || viewHolderType == RichEditItemType.SECOND_HEADING.value()) {
            resetSelectPosition(position, 0, viewHolderType);
        } else if (viewHolderType == RichEditItemType.IMAGE.value()) {
            resetSelectPosition(position, -1, viewHolderType);
        } else {
            // Other types select the following row at cursor 0 if it is unstyled text; otherwise
            // the inserted row is selected with -1.
            int nextPosition = position + 1;
            int type = mAdapter.getItemViewType(nextPosition);
            if (type == RichEditItemType.UNSTYLED.value()) {
                resetSelectPosition(nextPosition, 0, type);
            } else {
                resetSelectPosition(position, -1, viewHolderType);
            }
        }
    }

    /**
     * Adding the same footer twice throws. The list always grows at its end, while the notified
     * position is the header count plus the data count plus index.
     */
    public void addFooter(int index, IRichEditorHeaderFooter footer) {
        if (mFooters.contains(footer)) {
            throw new IllegalArgumentException("footer already added in footer");
        }
        mFooters.add(footer);
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(mAdapter.getHeaderViewCount() + mAdapter.getItemsDataCount() + index);
        }
    }

    public void addFooter(IRichEditorHeaderFooter footer) {
        addFooter(mFooters.size(), footer);
    }

    /**
     * Unlike addFooter, a duplicate header is silently ignored; the header is inserted at index,
     * which is also its adapter position.
     */
    public void addHeader(int index, IRichEditorHeaderFooter footer) {
        if (mHeaders.contains(footer)) {
            return;
        }
        mHeaders.add(index, footer);
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(index);
        }
    }

    public void addHeader(IRichEditorHeaderFooter header) {
        addHeader(0, header);
    }

    /**
     * Position -1 and type NONE with formToolItem true, so every visible row is deselected and the
     * focus listener is told.
     */
    public void clearSelect() {
        onEditFocusChange(-1, -1, RichEditItemType.NONE.value(), true);
    }

    public boolean deleteBlock(int position) {
        return deleteBlock(position, true, true);
    }

    public int getFooterViewCount() {
        return mFooters.size();
    }

    public List<IRichEditorHeaderFooter> getFooters() {
        return mFooters;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public List<IRichEditorHeaderFooter> getHeaders() {
        return mHeaders;
    }

    public String getIntroduction() {
        if (mTitleAndIntroductionHeader != null) {
            return mTitleAndIntroductionHeader.getIntroduction();
        }
        return null;
    }

    /**
     * A trailing empty unstyled block is left out of the result; in that case the result is a
     * subList view of the adapter's list, not a copy.
     */
    public List<Block> getItems() {
        if (mAdapter != null) {
            List<Block> itemsData = mAdapter.getItemsData();
            Block block = itemsData.get(itemsData.size() - 1);
            if (BlockType.UNSTYLED.value().equals(block.type) && TextUtils.isEmpty(block.text)) {
                return itemsData.subList(0, itemsData.size() - 1);
            }
            return itemsData;
        }
        return null;
    }

    public int getItemsCount() {
        if (mAdapter != null) {
            return mAdapter.getItemCount();
        }
        return 0;
    }

    public int getItemsDataCount() {
        if (mAdapter != null) {
            return mAdapter.getItemsDataCount();
        }
        return 0;
    }

    public SelectItem getSelectItem() {
        return mCurrentSelectItem;
    }

    public int getSelectItemPosition() {
        return mCurrentSelectItem.position;
    }

    public String getTitle() {
        if (mTitleAndIntroductionHeader != null) {
            return mTitleAndIntroductionHeader.getTitle();
        }
        return null;
    }

    /**
     * Also usable before setContent: clearing mShowTitle makes the next setContent remove the
     * title instead of adding it.
     */
    public void hideTitle() {
        if (mTitleAndIntroductionHeader != null) {
            // The header is removed and the flag cleared, so a later setContent will not add a
            // title.
            removeHeader(mTitleAndIntroductionHeader);
            mTitleAndIntroductionHeader = null;
        }
        mShowTitle = false;
    }

    /**
     * Returns the final position. If the block just above is an empty unstyled block, it is
     * removed and the new block takes its place; for example, inserting at 5 with an empty text at
     * 4 returns 4.
     */
    public int insertBlock(int position, Block block) {
    	RichEditLogUtils.d("SSSSSSSSSSSSSS", "insertBlock addItem block position:" + position);
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "insert block, position=" + position);
        }
        int preBlockPos = position - 1;
        Block preBlock = mAdapter.getItem(preBlockPos);
        if (preBlock != null && BlockType.UNSTYLED.value().equals(preBlock.type) && TextUtils.isEmpty(preBlock.text)) {
            mAdapter.removeItem(preBlockPos);
            mAdapter.notifyItemRemoved(preBlockPos);
            position = preBlockPos;
        }
        mAdapter.addItem(position, block);
        int newViewType = mAdapter.getItemViewType(position);
        updateInsertBlocks(position, newViewType);
        return position;
    }

    /**
     * Same empty-block replacement as insertBlock. The first blocksSize-1 rows are notified here,
     * and updateInsertBlocks notifies the last one (plus any added by accessibleBlocks), using the
     * first block's view type. For example, 3 blocks at 4 notify 4..5 and then 6.
     */
    public int insertBlocks(int position, List<Block> blocks) {
    	int blocksSize = blocks.size();
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "insert blocks, position=" + position + ", blocks count=" + blocks.size());
        }
        int preBlockPos = position - 1;
        Block preBlock = mAdapter.getItem(preBlockPos);
        if (preBlock != null && BlockType.UNSTYLED.value().equals(preBlock.type) && TextUtils.isEmpty(preBlock.text)) {
            mAdapter.removeItem(preBlockPos);
            mAdapter.notifyItemRemoved(preBlockPos);
            position = preBlockPos;
        }
        mAdapter.addItem(position, blocks);
        mAdapter.notifyItemRangeInserted(position, blocksSize - 1);
        int newViewType = mAdapter.getItemViewType(position);
        updateInsertBlocks(position + blocksSize - 1, newViewType);
        return position;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, clear unregisters the stored observer, clears the adapter, the entity map and
        // both header and footer lists, and removes the scroll listener.
        clear();
    }

    @Override
    public void onEditFocusChange(int position, int cursorPosition, int type, boolean formToolItem) {
        int preSelectPosition = mCurrentSelectItem.position;
        mCurrentSelectItem.position = position;
        mCurrentSelectItem.cursorPosition = cursorPosition;
        mCurrentSelectItem.type = type;
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "onEditFocusChange, currentSelectItem=" + mCurrentSelectItem);
        }
        if (formToolItem) {
            boolean preViewIsAttached = false;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                ViewHolder viewHolder = getChildViewHolder(view);
                if (viewHolder == null) {
                    continue;
                }
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != position) {
                    //去掉其它可见Item的选中状态，让它们重置UI状态
                    ((AbstractItem) viewHolder).updateSelected(mCurrentSelectItem.position, mCurrentSelectItem.cursorPosition, mCurrentSelectItem.type, false);
                }
                // Tracks whether the previously selected row is among the visible children, so
                // that its reset can be done in place.
                if (adapterPosition == preSelectPosition) {
                    preViewIsAttached = true;
                }
            }
            if (!preViewIsAttached) {
                //上一个选中的Item不在屏幕中时，post一次notifyItemChanged来重置它的选中状态
                final int previousPosition = preSelectPosition;
                // Posted rather than run inline, so the adapter change happens after the current
                // callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyItemChanged(previousPosition);
                    }
                });
            }
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onEditFocusChange(position, cursorPosition, type, formToolItem);
            }
        }
    }

    public void removeFooter(IRichEditorHeaderFooter footer) {
        // The adapter position is taken from the list index and the current header and data
        // counts, so it matches the layout in which footers follow the data blocks.
        int index = mFooters.indexOf(footer);
        if (index == -1) {
            return;
        }
        mFooters.remove(index);
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(index + mAdapter.getHeaderViewCount() + mAdapter.getItemsDataCount());
        }
    }

    public void removeHeader(IRichEditorHeaderFooter header) {
        int index = mHeaders.indexOf(header);
        if (index == -1) {
            return;
        }
        mHeaders.remove(index);
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * 滚动到指定位置，并使该位置的Item距离顶部top像素
     *
     * @param newPos newPos
     * @param top top
     * @return newPos
     */
    public int scrollToPosition(int newPos, int top) {
    	// The range check is against the full row count, including headers and footers.
    	if (newPos < 0 || newPos >= mAdapter.getItemCount()) {
			throw new IllegalArgumentException("newPos is valid, newPos=" + newPos + ", count="
					+ mAdapter.getItemsDataCount());
		}
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG,"scroll to position, position=" + newPos + ", top=" + top);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // LinearLayoutManager places row newPos so that its top is top pixels below the list's top
        // edge.
        layoutManager.scrollToPositionWithOffset(newPos, top);

        return newPos;
    }

    /**
     * Each call builds a new adapter over the shared header and footer lists. The listeners stored
     * in fields are passed through updateData, so listeners set before this call take effect here.
     */
    public void setContent(boolean showTitle, String title, String intro, String hint, SelectItem selectItem,
                           HashMap<String, Entity> entityMap, List<Block> items) {
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "setContent");
        }
        mShowTitle = showTitle;
        mHint = hint;
        mEntityMap = entityMap;
        mAdapter = new RichEditRecyclerAdapter(getContext(), mHeaders, mFooters);
        mAdapter.updateData(hint, items, entityMap, mRichEditImageLoader, mOnDragItemListener, mBlockEditInterface,
                this, mLimitTextInterface, mOnClickInterface, mOnDeleteItemListener);
        // A passed selectItem becomes the shared current selection object; otherwise the previous
        // one is kept and handed to the new adapter.
        if (selectItem != null) {
            mCurrentSelectItem = selectItem;
        }
        mAdapter.setSelectItem(mCurrentSelectItem);
        // Removing before adding keeps the image-loader scroll listener registered only once
        // across repeated setContent calls.
        removeOnScrollListener(mImageLoaderScrollListener);
        addOnScrollListener(mImageLoaderScrollListener);
        // Toggles the placeholder hint. Hints are cleared once more than one data block exists
        // after an insert, and restored when a removal leaves exactly one.
        mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (mAdapter.getItemsDataCount() > 1) {
                    sendTextHintMessage(false);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (mAdapter.getItemsDataCount() == 1) {
                    sendTextHintMessage(true);
                }
            }

            private void sendTextHintMessage(boolean showHint) {
                if (showHint) {
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        ViewHolder viewHolder = getChildViewHolder(child);
                        if (viewHolder == null) {
                            continue;
                        }
                        int adapterPosition = viewHolder.getAdapterPosition();
                        // Holders being removed can report a position outside the row range (such
                        // as -1); these are skipped, as is any row that is not a text, heading or
                        // quote row.
                        if (adapterPosition < 0 || adapterPosition >= mAdapter.getItemCount()) {
                            continue;
                        }
                        int type = mAdapter.getItemViewType(adapterPosition);
                        if (type == RichEditItemType.UNSTYLED.value() || type == RichEditItemType.SECOND_HEADING.value()
                                || type == RichEditItemType.QUOTE.value()) {
                            EditText editText = ((AbstractItem) viewHolder).getEditText(type);
                            if (editText != null) {
                                editText.setHint(mHint);
                            }
                        }
                    }
                } else {
                    // Hiding clears the hint on every visible row's EditText, looked up with type
                    // NONE.
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        ViewHolder viewHolder = getChildViewHolder(child);
                        AbstractItem item = ((AbstractItem) viewHolder);
                        if (item != null) {
                            EditText editText = item.getEditText(RichEditItemType.NONE.value());
                            if (editText != null) {
                                editText.setHint(null);
                            }
                        }
                    }
                }
            }
        });

        // setAdapter runs before addHeaderAndFooter, and the saved selection is restored last
        // through the delayed reset.
        setAdapter(mAdapter);
        addHeaderAndFooter(title, intro);
        if (mCurrentSelectItem.position >= 0) {
            resetSelectPosition(mCurrentSelectItem.position, mCurrentSelectItem.cursorPosition, mCurrentSelectItem.type);
        }
    }

    /**
     * Stored for the title header built by showTitle, and forwarded to an existing adapter. An
     * already-built title header keeps the listener it was created with.
     */
    public void setContentEditListener(OnContentEditListener contentEditListener) {
        mOnContentEditListener = contentEditListener;
        if (mAdapter != null) {
            mAdapter.setOnContentEditListener(contentEditListener);
        }
    }

    public void setRichEditImageLoader(RichEditImageLoader richEditImageLoader) {
        mRichEditImageLoader = richEditImageLoader;
        // mImageLoaderScrollListener is created in init, so this setter can be called right after
        // construction.
        mImageLoaderScrollListener.setRichEditImageLoader(richEditImageLoader);
        if (mAdapter != null) {
            mAdapter.setRichEditImageLoader(richEditImageLoader);
        }
    }

    /**
     * Only stored; it reaches rows through updateData at the next setContent.
     */
    public void setOnClickLinkListener(OnClickLinkListener onClickLinkListener) {
        mOnClickInterface = onClickLinkListener;
    }

    /**
     * Only stored; like the link listener, it is passed to the adapter in setContent.
     */
    public void setOnDeleteBlockListener(OnDeleteItemListener deleteBlockListener) {
        mOnDeleteItemListener = deleteBlockListener;
    }

    public void setOnDragItemListener(OnDragItemListener dragItemListener) {
        mOnDragItemListener = dragItemListener;
        if (mAdapter != null) {
            mAdapter.setOnDragItemListener(dragItemListener);
        }
    }

    /**
     * Also pushed into the current title header, unlike the content-edit listener.
     */
    public void setOnLimitEditListener(OnLimitTextEditListener limitEditListener) {
        mLimitTextInterface = limitEditListener;
        if (mAdapter != null) {
            mAdapter.setLimitTextInterface(limitEditListener);
        }
        if (mTitleAndIntroductionHeader != null) {
            mTitleAndIntroductionHeader.setLimitTextInterface(mLimitTextInterface);
        }
    }

    public void setRichEditScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
        mImageLoaderScrollListener.setOnScrollListener(mOnScrollListener);
    }

    public void setRichFocusChangeListener(OnRichFocusChangeListener richFocusChangeListener) {
        mFocusChangeListener = richFocusChangeListener;
    }

    /**
     * Replaces any existing title header with a new one appended after the other headers. It uses
     * the limit and content-edit listeners current at this moment.
     */
    public void showTitle(String title, String intro) {
        if (mTitleAndIntroductionHeader != null) {
            removeHeader(mTitleAndIntroductionHeader);
        }
        mShowTitle = true;
        mTitleAndIntroductionHeader = new TitleAndIntroductionInterface(getContext(), title, intro,
                mLimitTextInterface, mOnContentEditListener);
        addHeader(mHeaders.size(), mTitleAndIntroductionHeader);
    }

    /**
     * Moves a block from fromPosition to toPosition, where toPosition is read after the block is
     * removed. The entity is kept because the block is reinserted. deleteBlock calls clearSelect,
     * so a swap drops the selection, and the whole list is rebound before scrolling the moved row
     * to preMoveY.
     */
    public void swap(int preMoveY, int fromPosition, int toPosition) {
        RichEditLogUtils.d("RichEditLogUtils", "swap addItem block position:" + toPosition);
    	if (fromPosition != toPosition) {
            Block block = getItem(fromPosition);
            deleteBlock(fromPosition, false, false);
            mAdapter.addItem(toPosition, block);
            RichEditUtils.accessibleBlocks(mAdapter);
            mAdapter.notifyDataSetChanged();
            scrollToPosition(toPosition, preMoveY);
        }
    }

    public void updateFocusAfterScroll() {
    }

    /**
     * The entity map and the header and footer lists are emptied in place, so the map object the
     * caller passed to setContent is cleared as well.
     */
    private void clear() {
        if (mAdapter != null) {
            if (mAdapterDataObserver != null) {
                mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
                mAdapterDataObserver = null;
            }
            mAdapter.clear();
        }
        if (mEntityMap != null) {
            mEntityMap.clear();
        }
        if (mHeaders != null) {
            mHeaders.clear();
        }
        if (mFooters != null) {
            mFooters.clear();
        }
        removeOnScrollListener(mImageLoaderScrollListener);
    }

    /**
     * Returns false when no block exists at position. With removeEntity, only each block's first
     * entity range is compared. The key is dropped from mEntityMap when no remaining data block's
     * first range uses it, and the loop stops at the first match.
     */
    private boolean deleteBlock(int position, boolean notify, boolean removeEntity) {
        final Block block = mAdapter.getItem(position);
        if (block == null) {
            return false;
        }
        mAdapter.removeItem(position);
        if (removeEntity && block.entityRanges.size() > 0) {
            final String key = block.entityRanges.get(0).key;
            boolean haveSameKey = false;
            int itemsDataCount = mAdapter.getItemsDataCount();
            for (int i = getHeaderViewCount(); i < getHeaderViewCount() + itemsDataCount; i++) {
                Block item = mAdapter.getItem(i);
                List<EntityRange> entityRangeList = item.entityRanges;
                if (entityRangeList != null && entityRangeList.size() > 0) {
                    haveSameKey = TextUtils.equals(entityRangeList.get(0).key, key);
                }
                if (haveSameKey) {
                    break;
                }
            }
            if (!haveSameKey) {
                mEntityMap.remove(key);
            }
        }
        // swap passes notify=false and then calls notifyDataSetChanged itself.
        if (notify) {
            mAdapter.notifyItemRemoved(position);
        }
        clearSelect();
        return true;
    }

    /**
     * Runs from SelectionHandler. If the target row has no holder at this moment, for example
     * because it is off screen, the selection is not applied.
     */
    private void doResetSelectPosition(int position, int cursorPosition, int type) {
        ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG,"reset select position, position=" + position + ", cursorPosition=" + cursorPosition +
                    ", viewHolder=" + viewHolder);
        }
        if (viewHolder == null) {
            return;
        }
        ((AbstractItem) viewHolder).updateSelected(position, cursorPosition, type, true);
    }

    private Block getItem(int position) {
        if (mAdapter != null) {
            return mAdapter.getItem(position);
        }
        return null;
    }

    /**
     * Holds the view weakly, so a queued delayed message does not keep it reachable; once the view
     * has been collected, messages are ignored.
     */
    static class SelectionHandler extends Handler {
        private final WeakReference<RichEditRecyclerView> weakView;

        public SelectionHandler(RichEditRecyclerView view) {
            super();
            this.weakView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            RichEditRecyclerView recyclerView = weakView.get();
            if (recyclerView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SET_SELECT_POSITION:
                    // The payload is the shared mResetSelectItem, read when the message is
                    // delivered.
                    SelectItem selectItem = (SelectItem) msg.obj;
                    recyclerView.doResetSelectPosition(selectItem.position, selectItem.cursorPosition, selectItem.type);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Row-level edit events: view is any view inside the row, and the int is the cursor position
     * in its text. An implementation returns false when it did not handle the event.
     */
    public interface BlockEditInterface {
        boolean onCreate(View view, int editTextCursorPosition);

        boolean onMerge(View view, int editTextCursorPosition);

        boolean onSplit(View view, int editTextCursorPosition);
    }
}
