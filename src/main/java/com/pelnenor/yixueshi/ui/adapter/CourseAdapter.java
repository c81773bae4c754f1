/*
 * Binds courses into rows showing name and price, sign-up window, remaining seats, up to three
 * addresses, and a bullet list cut from the introduction text. Two pieces of row state live here:
 * mCurrentIndex marks the one selected data position and decides the checkbox image, and
 * mToggleMap holds a per-position expanded flag that decides whether the remark block shows.
 * toggle flips a flag and redraws only that row, while setCurrentIndex only stores the index and
 * leaves redrawing to the caller. getCurrentItem reads the course at the stored index.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAdapter extends BaseRecyclerAdapter<Course> {

    /**
     * Expanded flags keyed by data position, not by course, so flags stay on their positions if
     * the list is replaced or reordered; a missing key counts as collapsed.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();
    /**
     * Data position of the selected course; it starts at 0, so the first row shows as selected
     * until a caller sets another index.
     */
    private int mCurrentIndex;

    public CourseAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index and calls no notify method, so rows already on screen keep their old
     * checkbox image until they are bound again.
     */
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_course_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Course item) {
        // The price goes through FormatUtils.formatMoneyMinUnit and follows the name after the
        // fixed "  售价" text.
        viewHolder.setText(R.id.tv_title, item.getName() + "  售价" + FormatUtils.formatMoneyMinUnit(item.getPrice()));
        viewHolder.setText(R.id.tv_sign_date, mContext.getString(R.string.course_clazz_sign_date,
                item.getSignUpStart(), item.getSignUpEnd()));
        viewHolder.setText(R.id.tv_remain_number, mContext.getString(R.string.course_clazz_remain_number, item.getRemainingNum()));
        viewHolder.setText(R.id.tv_address, mContext.getString(R.string.course_address,
                getAddress(item.getAddressList())));

        ViewGroup remarkLayout = viewHolder.getView(R.id.layout_remark);
        // Recycled holders still carry the remark lines of the item they showed before, so they
        // are removed first; without this, lines from several courses would pile up in one row.
        remarkLayout.removeAllViews();
        // Each "/"-separated part becomes one bullet line, so "A/B" gives "• A" and "• B";
        // String.split drops trailing empty parts, so "A/" gives one line, while an empty
        // introduction still gives one empty bullet.
        String[] remarks = item.getIntroduce().split("/");
        for (int i = 0; i < remarks.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_item, null);
            TextView textView = view.findViewById(R.id.tv_title);
            textView.setText("• " + remarks[i]);
            remarkLayout.addView(view);
        }

        // Only the row whose data position equals mCurrentIndex gets the ic_select_2 image; every
        // other row is reset to ic_select_1.
        if (mCurrentIndex == viewHolder.getDataPosition()) {
            viewHolder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
        } else {
            viewHolder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
        }

        // A position that was never toggled returns null, and both null and false count as
        // collapsed, showing the down arrow with the remarks hidden.
        Boolean toggle = mToggleMap.get(viewHolder.getDataPosition());
        if (toggle != null && toggle) {
            viewHolder.setVisible(R.id.ll_remark, true);
            viewHolder.setImageResource(R.id.iv_toggle, R.mipmap.ic_left_arrow);
        } else {
            viewHolder.setVisible(R.id.ll_remark, false);
            viewHolder.setImageResource(R.id.iv_toggle, R.mipmap.ic_down_arrow);
        }

        // Clicks on the checkbox, toggle arrow and detail button all go to
        // OnAdapterItemChildClickListener; the selection and expansion changes themselves happen
        // only through setCurrentIndex and toggle.
        viewHolder.setOnClickListener(R.id.iv_checkbox, new OnAdapterItemChildClickListener());
        viewHolder.setOnClickListener(R.id.iv_toggle, new OnAdapterItemChildClickListener());
        viewHolder.setOnClickListener(R.id.btn_detail, new OnAdapterItemChildClickListener());
    }

    /**
     * Joins at most the first three addresses with "、": a list of A, B, C, D gives "A、B、C", one
     * entry gives "A", and a null or empty list gives an empty string.
     */
    private String getAddress(List<Address> addressList) {
        StringBuilder address = new StringBuilder();
        if (addressList != null) {
            int size = addressList.size();
            if (size > 3) {
                size = 3;
            }

            for (int i = 0; i < size; i++) {
                // The separator is written before every entry except the first, so the text never
                // starts or ends with "、".
                if (i > 0) {
                    address.append("、");
                    address.append(addressList.get(i).getAddress());
                } else {
                    address.append(addressList.get(i).getAddress());
                }
            }
        }
        return address.toString();
    }

    /**
     * Absent or false becomes true and true becomes false; notifyItemChanged then rebinds only
     * this row, and onBindItemViewData reads the new flag to set remark visibility and the arrow
     * image.
     */
    public void toggle(int position) {
        Boolean toggle = mToggleMap.get(position);
        if (toggle != null && toggle) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Reads the stored selection through getItem; nothing here compares mCurrentIndex with the
     * list size.
     */
    public Course getCurrentItem() {
        return getItem(mCurrentIndex);
    }
}
