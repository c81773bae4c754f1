/*
 * Feeds a list of Block objects to a RecyclerView between header and footer views that the
 * superclass handles, creating one holder type per block style and binding each block with the
 * shared listener set. Adapter positions count the headers first, so getItem, the positional
 * addItem calls and removeItem(int) subtract the header count before touching the list, while
 * setItem and addItem(Block) use plain list indices. The list, entity map, hint, loader and most
 * listeners arrive together through updateData, and holders reach them through mItemInterface.
 * None of the mutators call a notify method.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class RichEditRecyclerAdapter extends HeaderFooterRecyclerAdapter {

    /**
     * Assigned only in updateData, so that must run before counting, binding or changing items.
     * The given list is stored by reference, so the caller's list and this adapter change
     * together.
     */
    private List<Block> mData;
    private LayoutInflater mInflater;

    private HashMap<String,Entity> mEntityMap ;

    private String mHint;

    private RichEditImageLoader mRichEditImageLoader;

    private OnDragItemListener mOnDragItemListener;

    private RichEditRecyclerView.BlockEditInterface mOnBlockEditInterface;

    private OnContentEditListener mOnContentEditListener;

    private OnClickLinkListener mOnClickLinkInterface;
    
    private OnDeleteItemListener mOnDeleteBlockListener;
    
    private OnRichFocusChangeListener mOnRichEditFocusListener;
    
    private OnLimitTextEditListener mLimitTextInterface;
    
    
    
    public void setOnContentEditListener(OnContentEditListener listener) {
        this.mOnContentEditListener = listener;
    }

    public void setLimitTextInterface(OnLimitTextEditListener limitTextInterface) {
        this.mLimitTextInterface = limitTextInterface;
    }

    /**
     * Reads the adapter fields on each call instead of capturing them, so holders bound earlier
     * see listeners set later through the setters or updateData.
     */
    private RichEditItemInterface mItemInterface = new RichEditItemInterface() {

        @Override
        public RichEditImageLoader getImageLoader() {
            return mRichEditImageLoader;
        }

        @Override
        public String getHint() {
            return mHint;
        }

        @Override
        public HashMap<String, Entity> getEntityMap() {
            return mEntityMap;
        }

        @Override
        public OnDragItemListener getDragItemListener() {
            return mOnDragItemListener;
        }

        @Override
        public RichEditRecyclerView.BlockEditInterface getBlockEditInterface() {
            return mOnBlockEditInterface;
        }

        @Override
        public OnClickLinkListener getClickLinkListener() {
            return mOnClickLinkInterface;
        }

        @Override
        public OnRichFocusChangeListener getRichFocusChangeListener() {
            return mOnRichEditFocusListener;
        }

        @Override
        public OnLimitTextEditListener getLimitTextEditListener() {
            return mLimitTextInterface;
        }

        @Override
        public OnDeleteItemListener getDeleteItemListener() {
            return mOnDeleteBlockListener;
        }

        @Override
        public OnContentEditListener getContentEditorInterface() {
            return mOnContentEditListener;
        }
    };
    
    public void setOnDragItemListener(OnDragItemListener dragItemListener) {
        this.mOnDragItemListener = dragItemListener;
    }

    public void setRichEditImageLoader(RichEditImageLoader loader) {
        this.mRichEditImageLoader = loader;
    }

    public RichEditRecyclerAdapter(Context context, List<IRichEditorHeaderFooter> headers,
            List<IRichEditorHeaderFooter> footers) {
        super(headers, footers);

        mInflater = LayoutInflater.from(context);
    }

    public List<Block> getItemsData() {
        return mData;
    }

    @Override
    public int getItemsDataCount() {
        return mData.size();
    }

    @Override
    public void onBindContentViewHolder(AbstractItem holder, int contentViewType, int position) {
        // The count given to holders is the number of blocks only, with headers and footers
        // excluded.
        holder.bindData(position, getItemsDataCount(), contentViewType, getItem(position), mSelectItem, mItemInterface);
    }

    @Override
    public int getContentViewType(int position) {
        Block item = getItem(position);

        // Positions in the header or footer range yield a null block and therefore the NONE type.
        if (item == null) {
            return RichEditItemType.NONE.value();
        }

        return RichEditUtils.getType(item, mEntityMap).value();
    }

    @Override
    public AbstractItem onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // 创建正文Content View
        if (viewType == RichEditItemType.UNSTYLED.value()) {
            return new TextItem(mInflater.inflate(R.layout.rd__item_unstyled_text, parent, false));
        } else if (viewType == RichEditItemType.QUOTE.value()) {
            return new QuoteItem(mInflater.inflate(R.layout.rd__item_quote, parent, false));
        } else if (viewType == RichEditItemType.SECOND_HEADING.value()) {
            return new SecondHeadingItem(mInflater.inflate(R.layout.rd__item_second_heading, parent, false));
        } else if (viewType == RichEditItemType.CODE.value() || viewType == RichEditItemType.LATEX.value()) {
            return new CodeItem(mInflater.inflate(R.layout.rd__item_code, parent, false));
        } else if (viewType == RichEditItemType.IMAGE.value()) {
            return new ImageItem(mInflater.inflate(R.layout.rd__item_image, parent, false));
        } else if (viewType == RichEditItemType.CARD.value()) {
            return new CardItem(mInflater.inflate(R.layout.rd__item_card, parent, false));
        } else if (viewType == RichEditItemType.DIVIDER.value()) {
            return new SeparatorItem(mInflater.inflate(R.layout.rd__item_divider, parent, false));
        } else {
            // Any other type, including NONE, gets no holder here.
            return null;
        }
    }

    public void clear() {
        mData.clear();
    }

    public void addItem(Block block) {
        mData.add(block);
    }

    /**
     * Takes a plain list index, unlike the positional insert and remove methods.
     */
    public void setItem(int position, Block block) {
        mData.set(position, block);
    }

    public void addItem(int position, Block block) {
        // Example: with one header, adapter position 3 inserts at list index 2; a position inside
        // the headers is ignored rather than clamped.
        position -= getHeaderViewCount();
        if (position < 0) {
            return;
        }

        mData.add(position, block);
    }

    public void addItem(int position, Collection<Block> blocks) {
        position -= getHeaderViewCount();
        if (position < 0) {
            return;
        }

        if (blocks == null || blocks.size() == 0) {
            return;
        }

        mData.addAll(position, blocks);
    }

    public void setItems(Collection<Block> blocks) {
        // A null or empty collection leaves the current blocks in place rather than clearing them.
        if (blocks == null || blocks.size() == 0) {
            return;
        }

        mData.clear();
        mData.addAll(blocks);
    }

    public void removeItem(int position) {
        position -= getHeaderViewCount();
        // Out-of-range positions, including footer positions, are ignored without error.
        if (position >= 0 && position < getItemsDataCount()) {
            mData.remove(position);
        }
    }

    public void removeItem(Block block) {
        // If the block is absent, indexOf gives -1; adding the header count here and subtracting
        // it again in removeItem brings it back to -1, which the range check rejects. Following
        // List.indexOf, only the first element equal to the argument is removed.
        int position = mData.indexOf(block) + getHeaderViewCount();
        removeItem(position);
    }

    public Block getItem(int position) {
        // Example: with two headers and five blocks, positions 0, 1 and 7 onward return null, and
        // position 2 returns the first block.
        position -= getHeaderViewCount();
        if (position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    /**
     * Replaces the data and collaborators in one step; the content-edit listener is not a
     * parameter and keeps whatever setOnContentEditListener last set.
     */
    public void updateData(
    	String hint,
    	List<Block> data,
    	HashMap<String,Entity> entityMap,
    	RichEditImageLoader loader,
    	OnDragItemListener dragItemListener, 
    	RichEditRecyclerView.BlockEditInterface blockEditListener,
    	OnRichFocusChangeListener focusChangeListener,
    	OnLimitTextEditListener limitTextInterface,
    	OnClickLinkListener clickLinkInterface,
    	OnDeleteItemListener deleteItemListener) {

        this.mHint = hint;
    	this.mData = data;
    	this.mEntityMap = entityMap;
        this.mOnRichEditFocusListener = focusChangeListener;
    	this.mRichEditImageLoader = loader;
        this.mOnDragItemListener = dragItemListener; 
        this.mOnBlockEditInterface = blockEditListener;
        this.mLimitTextInterface = limitTextInterface;
        this.mOnClickLinkInterface = clickLinkInterface;
        this.mOnDeleteBlockListener = deleteItemListener;
    }
    
    

}
