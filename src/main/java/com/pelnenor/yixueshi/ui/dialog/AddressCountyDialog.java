/*
 * Bottom-anchored dialog with three linked wheels for picking a province, a city and a county read
 * from CityDbHelper, reporting the choice through OnAddressListener. onCreate loads every
 * province, then updateCity loads the cities whose parent is the chosen province's code and calls
 * updateCounty, which loads the counties under the chosen city's code and pushes the three current
 * names to onScrollingListener. Each wheel's changing listener cascades only while no scroll is in
 * progress, and its scroll-finished listener cascades once the wheel stops, so a fling reloads the
 * lower wheels once rather than at every step. An Address given at construction preselects
 * matching names on each wheel, falling back to index 0.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.widget.wheelview.OnWheelChangedListener;
import com.qualedex.component.widget.wheelview.OnWheelScrollListener;
import com.qualedex.component.widget.wheelview.WheelSpinner;
import com.qualedex.component.widget.wheelview.WheelView;
import com.qualedex.component.widget.wheelview.adapter.WheelTextAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.db.CityDbHelper;
import com.pelnenor.yixueshi.db.DlgCity;
import com.pelnenor.yixueshi.model.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressCountyDialog extends Dialog {
    protected static final String TAG = "AddressCountyDialog";

    protected WheelView provinceView;
    protected WheelView cityView;
    protected WheelView countyView;
    /**
     * May stay null; every callback site checks it before calling.
     */
    private OnAddressListener mOnAddressListener;
    protected DialogAddressAdapter mProvinceAdapter, mCityAdapter, mCountyAdapter;
    /**
     * Each flag is true between onScrollingStarted and onScrollingFinished of its wheel, and while
     * it is true onChanged skips the reload.
     */
    private boolean scrollingProvince = false;
    private boolean scrollingCity = false;
    private boolean scrollingCounty = false;

    private CityDbHelper mCityDbHelper;

    /**
     * The adapters hold these same list instances, so clear and addAll here change what the wheels
     * read; the province list is filled once in onCreate.
     */
    protected ArrayList<DlgCity> mProvinceList = new ArrayList<>();
    protected ArrayList<DlgCity> mCityList = new ArrayList<>();
    protected ArrayList<DlgCity> mCountyList = new ArrayList<>();
    /**
     * Names to preselect; null when built through the one-argument or the three-argument
     * constructor.
     */
    private Address mCurrentAddress;

    public AddressCountyDialog(Context context) {
        this(context, null);
    }

    public AddressCountyDialog(Context context, Address address) {
        super(context, R.style.ActionSheetDialog);
        this.mCurrentAddress = address;
    }

    /**
     * Unlike the other constructors this one does not apply R.style.ActionSheetDialog and leaves
     * mCurrentAddress null.
     */
    public AddressCountyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back cancels the dialog, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_address_county);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        // Builds an Address from the item each wheel shows; if a list is empty or an index is out
        // of range, get throws, the exception is printed and the listener is not called. The
        // dialog is not dismissed here, so closing it is left to the listener.
        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressListener != null) {
                    try {
                        Address address = new Address();

                        DlgCity province = mProvinceList.get(provinceView.getCurrentItem());
                        address.setProvince(province.name);
                        address.setProvinceCode(province.code);

                        DlgCity city = mCityList.get(cityView.getCurrentItem());
                        address.setCity(city.name);
                        address.setCityCode(city.code);

                        DlgCity county = mCountyList.get(countyView.getCurrentItem());
                        address.setCounty(county.name);
                        address.setCountyCode(county.code);

                        mOnAddressListener.onOkListener(address);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Only notifies; this button does not dismiss the dialog either.
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressListener != null) {
                    mOnAddressListener.onCancelListener();
                }
            }
        });

        // Taken with the application context so the helper does not hold on to the dialog's
        // context.
        mCityDbHelper = CityDbHelper.getCityDbHelper(getContext().getApplicationContext());
        mProvinceList.addAll(mCityDbHelper.getAllProvince());

        provinceView = (WheelView) findViewById(R.id.province);
        cityView = (WheelView) findViewById(R.id.city);
        countyView = (WheelView) findViewById(R.id.country);
        provinceView.setVisibility(View.VISIBLE);
        cityView.setVisibility(View.VISIBLE);
        countyView.setVisibility(View.VISIBLE);

        mProvinceAdapter = new DialogAddressAdapter(getContext(), mProvinceList);
        provinceView.setViewAdapter(mProvinceAdapter);

        // 省
        provinceView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelSpinner wheel, int oldValue, int newValue) {
                if (!scrollingProvince) {
                    try {
                        // Anything thrown while reloading is swallowed so a wheel event cannot
                        // crash the dialog.
                        updateCity(newValue);
                    } catch (Throwable throwable) {
                    }
                }
            }
        });
        provinceView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelSpinner wheel) {
                scrollingProvince = true;
            }

            @Override
            public void onScrollingFinished(WheelSpinner wheel) {
                scrollingProvince = false;
                try {
                    // Reloads once, from the item the wheel came to rest on.
                    updateCity(provinceView.getCurrentItem());
                } catch (Throwable throwable) {

                }
            }
        });

        //市
        cityView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelSpinner wheel, int oldValue, int newValue) {
                if (!scrollingCity) {
                    //市的回调
                    updateCounty(newValue);
                    Logger.i(TAG, "newValue ------------------" + newValue);
                }
            }
        });
        cityView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelSpinner wheel) {
                scrollingCity = true;
            }

            @Override
            public void onScrollingFinished(WheelSpinner wheel) {
                scrollingCity = false;
                //市的回调
                try {
                    Logger.i(TAG, "newValue ------------------" + cityView.getCurrentItem());
                    updateCounty(cityView.getCurrentItem());
                } catch (Throwable throwable) {

                }
            }
        });

        // updateCity is called directly so the city and county wheels are filled whether or not
        // setCurrentItem fires the changing listener.
        int provinceIndex = getCurrentProvinceIndex();
        provinceView.setCurrentItem(provinceIndex);
        updateCity(provinceIndex);
    }

    /**
     * Returns the index of the first province whose name equals the preset one, or 0 when there is
     * no preset, its name is empty or nothing matches; for example a preset name at position 3
     * gives 3.
     */
    private int getCurrentProvinceIndex() {
        int index = 0;
        if (mCurrentAddress == null || TextUtils.isEmpty(mCurrentAddress.getProvince())) {
            return index;
        }
        for (int i = 0, n = mProvinceList.size(); i < n; i++) {
            if (mProvinceList.get(i).name.equals(mCurrentAddress.getProvince())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reports the names under the three wheels, using an empty string for any list that is empty
     * so no get is made on it.
     */
    private void scrollListener() {
        String province = "";
        if (mProvinceList != null && mProvinceList.size() > 0) {
            province = mProvinceList.get(provinceView.getCurrentItem()).name;
        }
        String city = "";
        if (mCityList != null && mCityList.size() > 0) {
            city = mCityList.get(cityView.getCurrentItem()).name;
        }
        String county = "";
        if (mCountyList != null && mCountyList.size() > 0) {
            county = mCountyList.get(countyView.getCurrentItem()).name;
        }
        if (mOnAddressListener != null) {
            mOnAddressListener.onScrollingListener(province, city, county);
        }
    }

    /**
     * newValue must be a valid index into mProvinceList, otherwise get throws; the county list is
     * cleared too because it belongs to the previous city.
     */
    private void updateCity(int newValue) {
        DlgCity province = mProvinceList.get(newValue);
        Logger.i(TAG, province.toString());
        mCityList.clear();
        mCountyList.clear();
        // Recreates the helper if the field is still unset.
        if (mCityDbHelper == null) {
            mCityDbHelper = CityDbHelper.getCityDbHelper(getContext().getApplicationContext());
        }
        List<DlgCity> cityList = mCityDbHelper.getAllCityByParentId(province.code);
        // The preset city is looked up in the fresh list before it is copied into mCityList.
        int cityIndex = getCurrentCityIndex(cityList);
        mCityList.addAll(cityList);
        // A new adapter is bound each time so the wheel reads the new item count.
        mCityAdapter = new DialogAddressAdapter(getContext(), mCityList);
        cityView.setViewAdapter(mCityAdapter);
        cityView.setCurrentItem(cityIndex);
        // Cascades to the counties with the item the city wheel now shows.
        updateCounty(cityView.getCurrentItem());
    }

    /**
     * Same lookup as for provinces, but by city name within the given list; the first match wins
     * among duplicates.
     */
    private int getCurrentCityIndex(List<DlgCity> cityList) {
        int index = 0;
        if (mCurrentAddress == null || TextUtils.isEmpty(mCurrentAddress.getCity())) {
            return index;
        }
        for (int i = 0, n = cityList.size(); i < n; i++) {
            if (cityList.get(i).name.equals(mCurrentAddress.getCity())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * With no cities the county wheel is emptied; otherwise it gets the children of the selected
     * city's code. Either way it is rebound, set to the preset county or 0, and the listener is
     * told the current names.
     */
    private void updateCounty(int newValue) {
        if (mCityList.size() == 0) {
            mCountyList.clear();
        } else {
            DlgCity city = mCityList.get(newValue);
            Logger.i(TAG, city.toString());
            mCountyList.clear();
            if (mCityDbHelper == null) {
                mCityDbHelper = CityDbHelper.getCityDbHelper(getContext().getApplicationContext());
            }
            List<DlgCity> countyList = mCityDbHelper.getAllCityByParentId(city.code);
            mCountyList.addAll(countyList);
        }
        // Looked up after the list is refilled, so the index refers to the new counties.
        int countyIndex = getCurrentCountyIndex(mCountyList);
        mCountyAdapter = new DialogAddressAdapter(getContext(), mCountyList);
        countyView.setViewAdapter(mCountyAdapter);
        countyView.setCurrentItem(countyIndex);
        scrollListener();
    }

    private int getCurrentCountyIndex(List<DlgCity> cityList) {
        int index = 0;
        if (mCurrentAddress == null || TextUtils.isEmpty(mCurrentAddress.getCounty())) {
            return index;
        }
        for (int i = 0, n = cityList.size(); i < n; i++) {
            if (cityList.get(i).name.equals(mCurrentAddress.getCounty())) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.mOnAddressListener = onAddressListener;
    }

    /**
     * onScrollingListener is called after each county reload, including the first one in onCreate,
     * before any button is pressed.
     */
    public interface OnAddressListener {

        void onOkListener(Address address);

        void onCancelListener();

        void onScrollingListener(String province, String city, String county);
    }

    /**
     * Shows the name of each entry of the shared list, inflating adapter_wheelview_item and
     * writing into its tv_title view.
     */
    private class DialogAddressAdapter extends WheelTextAdapter {
        protected ArrayList<DlgCity> list;

        protected DialogAddressAdapter(Context context, ArrayList<DlgCity> list) {
            super(context, R.layout.adapter_wheelview_item, 0);
            this.list = list;
            setItemTextResource(R.id.tv_title);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index).name;
        }

    }
}
