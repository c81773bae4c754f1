/*
 * Lists top-level categories, each row showing the category name above a nested three-column grid
 * of that category's detail entries. Binding a row builds a fresh CategoryAdapter5 over the
 * category's detail list. Taps in the grid are forwarded to the listener set by
 * setOnChildItemClickListener, which receives the tapped detail Category rather than a position. A
 * view tag on the nested RecyclerView records that its grid decoration is already attached, so a
 * recycled row is not decorated twice.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class CategoryAdapter4 extends BaseRecyclerAdapter<Category> {

    /**
     * Receives the detail Category picked inside any row's nested grid. It may stay null, and then
     * taps are ignored.
     */
    private ItemChildClickListener mItemClickListener;

    public CategoryAdapter4(Context context) {
        super(context);
    }

    public void setOnChildItemClickListener(ItemChildClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item4;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Category category) {
        holder.setText(R.id.tv_title, category.getName());

        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // The grid has three columns, matching the span count passed to the decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        final CategoryAdapter5 adapter = new CategoryAdapter5(mContext, category.getDetailList());
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mItemClickListener != null) {
                    // The item is looked up in the nested adapter, so the position indexes the
                    // detail list, not this adapter's rows.
                    Category obj = adapter.getItem(position);
                    mItemClickListener.onItemClick(obj);
                }
            }
        });
        // Row views are recycled, and each call to addItemDecoration adds one more decoration. The
        // tag, keyed by the view's own id, marks that one is already attached. For example, a row
        // bound three times still carries one decoration.
        if (recyclerView.getTag(R.id.recycler_view) == null) {
            recyclerView.addItemDecoration(new GridItemDecoration(mContext, 3, 15, false)); //显示网格分割线
            recyclerView.setTag(R.id.recycler_view, Boolean.TRUE);
        }
        recyclerView.setAdapter(adapter);
    }

    public interface ItemChildClickListener {
        void onItemClick(Category category);
    }
}
