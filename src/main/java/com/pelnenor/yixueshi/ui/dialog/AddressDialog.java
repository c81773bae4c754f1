/*
 * Two-wheel province and city picker over an in-memory list of Province objects, each carrying its
 * cities. The initView override builds one WheelAreaAdapter per wheel, and the province wheel's
 * changing and scroll-finished listeners call updateCity, which binds a new city adapter and
 * resets the city wheel to 0. The ok button dismisses the dialog, then reports the selected
 * Province and City with a null county; cancel dismisses and notifies. setTitle only stores the
 * text, so a title set after initView has run is not shown.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialog;
import com.qualedex.component.widget.wheelview.OnWheelChangedListener;
import com.qualedex.component.widget.wheelview.OnWheelScrollListener;
import com.qualedex.component.widget.wheelview.WheelSpinner;
import com.qualedex.component.widget.wheelview.WheelVerticalView;
import com.qualedex.component.widget.wheelview.adapter.WheelTextAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.City;
import com.pelnenor.yixueshi.model.County;
import com.pelnenor.yixueshi.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 两项式地址选择dialog
 */
public class AddressDialog extends FrameDialog {

    /**
     * Number of rows shown on each wheel.
     */
    private static final int WHEEL_VISIBLE_ITEMS = 5;

    private TextView dialog_tv_title;
    private Button dialog_btn_ensure;
    private ImageView dialog_btn_cancel;
    private CharSequence mTitle;
    private OnAddressListener mOnAddressListener;
    private WheelVerticalView wv_province;
    private WheelVerticalView wv_city;
    /**
     * Same scroll-flag scheme as the province/city/county dialog: while true, the changing
     * listener does not reload.
     */
    private boolean scrollingProvince = false;
    private boolean scrollingCity = false;

    /**
     * The list passed to the constructor, kept as given; each Province's getCities must not return
     * null, since the city adapter reads its size.
     */
    private List<Province> mData = new ArrayList<>();
    /**
     * Both wheels stop at their ends instead of wrapping around.
     */
    private boolean mWheelCyclic = false;

    public AddressDialog(Context context) {
        super(context, R.style.WheelVerticalViewDialog);
    }

    public AddressDialog(Context context, List<Province> provinceList) {
        super(context, R.style.WheelVerticalViewDialog);
        this.mData = provinceList;
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.dialog_address;
    }

    @Override
    protected void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(onBindLayoutResId());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialog_tv_title = (TextView) findViewById(R.id.dialog_tv_title);
        dialog_btn_ensure = (Button) findViewById(R.id.dialog_btn_ensure);
        dialog_btn_ensure.setVisibility(View.VISIBLE);
        dialog_btn_cancel = (ImageView) findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setVisibility(View.VISIBLE);

        wv_province = (WheelVerticalView) this.findViewById(R.id.wv_province);
        wv_city = (WheelVerticalView) this.findViewById(R.id.wv_city);

        // Adapter in province mode, showing the names from mData.
        final WheelAreaAdapter provinceAdapter = new WheelAreaAdapter(getContext());
        provinceAdapter.setListProvince(mData);
        provinceAdapter.setItemResource(R.layout.adapter_wheelview_item);
        provinceAdapter.setItemTextResource(R.id.tv_title);

        wv_province.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelSpinner wheel, int oldValue, int newValue) {
                if (!scrollingProvince) {
                    updateCity(newValue);
                }
            }
        });
        wv_province.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelSpinner wheel) {
                scrollingProvince = true;
            }

            @Override
            public void onScrollingFinished(WheelSpinner wheel) {
                scrollingProvince = false;
                // Reloads the cities for the province the wheel stopped on.
                updateCity(wv_province.getCurrentItem());
            }
        });
        wv_province.setViewAdapter(provinceAdapter);
        wv_province.setCyclic(mWheelCyclic);
        wv_province.setVisibleItems(WHEEL_VISIBLE_ITEMS);
        wv_province.setCurrentItem(0);


        final WheelAreaAdapter cityAdapter = new WheelAreaAdapter(getContext());
        // The city wheel starts with the first province's cities, or with an empty list when there
        // are no provinces.
        cityAdapter.setListCity(mData.isEmpty() ? new ArrayList<City>() : mData.get(0).getCities());
        cityAdapter.setItemResource(R.layout.adapter_wheelview_item);
        cityAdapter.setItemTextResource(R.id.tv_title);

        wv_city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelSpinner wheel, int oldValue, int newValue) {
                if (!scrollingCity) {
                }
            }
        });
        wv_city.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelSpinner wheel) {
                scrollingCity = true;
            }

            @Override
            public void onScrollingFinished(WheelSpinner wheel) {
                scrollingCity = false;
            }
        });
        wv_city.setViewAdapter(cityAdapter);
        wv_city.setCyclic(mWheelCyclic);
        wv_city.setVisibleItems(WHEEL_VISIBLE_ITEMS);
        wv_city.setCurrentItem(0);


        // The title view is shown only when a non-empty title was stored; otherwise the layout's
        // own visibility stands.
        if (!TextUtils.isEmpty(mTitle)) {
            dialog_tv_title.setVisibility(View.VISIBLE);
            dialog_tv_title.setText(mTitle);
        }

        dialog_btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reading the wheels; both current items must be valid indices,
                // so an empty province or city list makes get throw here.
                dismiss();
                if (mOnAddressListener != null) {
                    Province province = mData.get(wv_province.getCurrentItem());
                    City city = province.getCities().get(wv_city.getCurrentItem());
                    // This picker has no county wheel, so the third argument is always null.
                    mOnAddressListener.onOkListener(province, city, null);
                }
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnAddressListener != null) {
                    mOnAddressListener.onCancelListener();
                }
            }
        });
    }

    /**
     * index must be valid in mData. The city wheel is reset to 0 because its old position may lie
     * past the end of the new list, for example item 7 when the new province has only 3 cities.
     */
    private void updateCity(int index) {
        WheelAreaAdapter cityAdapter = new WheelAreaAdapter(getContext());
        cityAdapter.setListCity(mData.get(index).getCities());
        cityAdapter.setItemResource(R.layout.adapter_wheelview_item);
        cityAdapter.setItemTextResource(R.id.tv_title);
        wv_city.setViewAdapter(cityAdapter);
        wv_city.setCurrentItem(0);
    }

    /**
     * Does not call the superclass, so only the title view inside the layout is used.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        mTitle = charSequence;
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.mOnAddressListener = onAddressListener;
    }

    public interface OnAddressListener {

        void onOkListener(Province province, City city, County area);

        void onCancelListener();
    }

    /**
     * One adapter class serves either wheel; the setter called last decides whether it reads
     * provinces (type 1) or cities (type 2).
     */
    public class WheelAreaAdapter extends WheelTextAdapter {
        /**
         * 区域类型   1:省份   2:城市
         */
        private int mType = 1;
        private List<Province> mProvinceList;
        private List<City> mCityList;

        public WheelAreaAdapter(Context context) {
            super(context);
        }

        public void setListProvince(List<Province> provinceList) {
            this.mProvinceList = provinceList;
            mType = 1;
        }

        public void setListCity(List<City> cityList) {
            this.mCityList = cityList;
            mType = 2;
        }

        /**
         * Text size shrinks with name length: 8 or more characters give 12, 6 or 7 give 13, 4 or 5
         * give 14 and anything shorter 16, so a 5-character name is drawn at 14.
         * itemTextResourceId is the id set through setItemTextResource.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            TextView mTitleTextView = ((TextView) view.findViewById(itemTextResourceId));
            if (getItemText(index).length() >= 8) {
                mTitleTextView.setTextSize(12);
            } else if (getItemText(index).length() >= 6) {
                mTitleTextView.setTextSize(13);
            } else if (getItemText(index).length() >= 4) {
                mTitleTextView.setTextSize(14);
            } else {
                mTitleTextView.setTextSize(16);
            }
            return view;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Returns null for an index outside the active list or for any type other than 1 or 2.
            switch (mType) {
                case 1:
                    if (index >= 0 && index < mProvinceList.size()) {
                        return mProvinceList.get(index).getProvinceName();
                    }
                    break;
                case 2:
                    if (index >= 0 && index < mCityList.size()) {
                        return mCityList.get(index).getCityName();
                    }
                    break;
            }
            return null;
        }

        @Override
        public int getItemsCount() {
            // Stays 0 for any type other than 1 or 2, so such an adapter shows no rows.
            int sum = 0;
            switch (mType) {
                case 1:
                    sum = mProvinceList.size();
                    break;
                case 2:
                    sum = mCityList.size();
                    break;
            }
            return sum;
        }
    }

}
