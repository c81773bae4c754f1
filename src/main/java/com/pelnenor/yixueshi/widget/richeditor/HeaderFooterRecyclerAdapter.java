/*
 * Lays out a RecyclerView as header rows, then content rows, then footer rows, and routes each
 * adapter callback to the right group by position. Header and footer rows use the hashCode of
 * their IRichEditorHeaderFooter object as view type, so onCreateViewHolder first searches for an
 * object with that hash. It falls back to the subclass's content factory only when none matches.
 * Subclasses supply the content count, view types, holders and binding, and share the focus
 * listener and selection fields held here.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

import java.util.List;

abstract class HeaderFooterRecyclerAdapter extends RecyclerView.Adapter<AbstractItem> {
    /**
     * Handed to every header and footer on bind; this class never assigns it, so it stays null
     * unless a subclass sets it.
     */
    protected OnRichFocusChangeListener mOnRichEditFocusListener;
    /**
     * Stored by setSelectItem and never read in this class; it is kept for subclasses.
     */
    protected SelectItem mSelectItem;
    /**
     * Kept by reference, and sizes are read on every count, so changes to the caller's lists shift
     * positions immediately.
     */
    private List<IRichEditorHeaderFooter> mHeaders;
    private List<IRichEditorHeaderFooter> mFooters;

    /**
     * Receives the full adapter position, headers included, not an index into the content data.
     */
    protected abstract int getContentViewType(int position);
    protected abstract int getItemsDataCount();

    public HeaderFooterRecyclerAdapter(List<IRichEditorHeaderFooter> headers, List<IRichEditorHeaderFooter> footers) {
        mHeaders = headers;
        mFooters = footers;
    }

    /**
     * 创建自定义顶部/底部 View
     */
    private HeaderFooterItem onCreateHeaderAndFooter(final ViewGroup parent, int viewType) {
        int length = mHeaders.size();

        // 创建 Header
        for (int i = 0; i < length; i++) {
            IRichEditorHeaderFooter item = mHeaders.get(i);
            if (item.hashCode() == viewType) {
                // Headers of this interface get the dedicated title/introduction holder; all other
                // headers and footers get a plain wrapper around their created view.
                if (item instanceof TitleAndIntroductionInterface) {
                    return new TitleAndIntroductionItem(parent, (TitleAndIntroductionInterface) item);
                } else {
                    return new HeaderFooterItem(item.createHeaderFooter(parent, false));
                }
            }
        }

        // 创建 Footer
        for (IRichEditorHeaderFooter item : mFooters) {
            if (item.hashCode() == viewType) {
                return new HeaderFooterItem(item.createHeaderFooter(parent, false));
            }
        }

        // Null tells onCreateViewHolder that the type belongs to content rows.
        return  null;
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

    @Override
    public int getItemCount() {
        // Header + Content + Footer
        return getHeaderViewCount() + getFooterViewCount() + getItemsDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 items and 1 footer, positions 0-1 are headers, 2-4 are content, and
        // position 5 maps to footer index 5-2-3=0.
        if (position < getHeaderViewCount()) {
            return mHeaders.get(position).hashCode();
        } else if (position < getHeaderViewCount() + getItemsDataCount()) {
            return getContentViewType(position);
        }

        return mFooters.get(position - getHeaderViewCount() - getItemsDataCount()).hashCode();
    }

    protected abstract void onBindContentViewHolder(AbstractItem holder, int viewType, int position);

    @Override
    public void onBindViewHolder(AbstractItem holder, int position) {
        int mHeaderSize = getHeaderViewCount();
        int mDataSize = getItemsDataCount();

        if (position < mHeaderSize) {
            IRichEditorHeaderFooter item = mHeaders.get(position);
            if (item != null) {
                item.bindHeaderFooter(position, mOnRichEditFocusListener);
            }
        } else if (position >= mHeaderSize && position < mHeaderSize + mDataSize) {
            // Passes the view type of the row above, not of this row; at position 0 it is NONE,
            // and for the first content row after headers it is a header's hashCode.
            int previousViewType = position > 0 ? getItemViewType(position - 1) : RichEditItemType.NONE.value();
            onBindContentViewHolder(holder, previousViewType, position);
        } else {
            IRichEditorHeaderFooter item = mFooters.get(position - getHeaderViewCount() - getItemsDataCount());
            if (item != null) {
                item.bindHeaderFooter(position, mOnRichEditFocusListener);
            }
        }
    }

    protected abstract AbstractItem onCreateContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public AbstractItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header/footer lookup must run first, because content view types are only recognised by
        // elimination.
        HeaderFooterItem item = onCreateHeaderAndFooter(parent, viewType);
        if (item != null) {
            return item;
        }

        return onCreateContentViewHolder(parent, viewType);
    }

    public void setSelectItem(SelectItem selectItem) {
        mSelectItem = selectItem;
    }
}
