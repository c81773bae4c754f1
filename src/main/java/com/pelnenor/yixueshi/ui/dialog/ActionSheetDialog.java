/*
 * A bottom-anchored dialog that lists text rows, each with a color and a click callback. Callers
 * set the title and queue SheetItems through the addSheetItem and addStringArrayItem methods
 * before the dialog is first shown. onCreate reads the screen metrics, binds the layout and calls
 * setSheetItems once, so later additions or title changes do not appear. Tapping a row passes its
 * index to that row's listener and then dismisses the dialog.
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog {

    /**
     * Each constant holds a hex string that Color.parseColor reads in setSheetItems. setName
     * changes the shared constant, and with it the color of that option in every dialog.
     */
    public enum SheetItemColor {
        Gray("#4C4C4C"),
        Blue("#037BFF"),
        Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private TextView dialog_title;
    private ScrollView dialog_scrollView;
    private LinearLayout dialog_items;
    private ImageView dialog_btn_cancel;

    /**
     * Kept here and applied only in onCreate, because setTitle can be called before the views
     * exist.
     */
    private CharSequence mTitle;

    private List<SheetItem> mSheetItemList;
    /**
     * Empty until onCreate fills it from the default display; setSheetItems reads its height
     * afterwards.
     */
    private DisplayMetrics mMetrics;

    public ActionSheetDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
        mMetrics = new DisplayMetrics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The back key can close the dialog but a touch outside it cannot; the cancel image also
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_actionsheet);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(mMetrics);
        Window window = getWindow();
        // Makes the window span the full width, wrap its content and sit at the bottom of the
        // screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialog_title = (TextView) findViewById(R.id.dialog_title);

        dialog_scrollView = (ScrollView) findViewById(R.id.dialog_scrollView);
        dialog_items = (LinearLayout) findViewById(R.id.dialog_items);

        dialog_btn_cancel = (ImageView) findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog_title.setText(mTitle);

        // Runs after the metrics are filled, because setSheetItems needs heightPixels to cap the
        // list height.
        setSheetItems();
    }

    public void setTitle(int titleId) {
        setTitle(getContext().getResources().getString(titleId));
    }

    /**
     * Only stores the text; it does not call Dialog's own setTitle.
     */
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    public void addSheetItem(String title, SheetItemColor itemColor, OnSheetItemClickListener listener) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }
        mSheetItemList.add(new SheetItem(title, itemColor, listener));
    }

    /**
     * 此方法颜色默认使用灰色
     */
    public void addSheetItem(String title, OnSheetItemClickListener listener) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }
        mSheetItemList.add(new SheetItem(title, ActionSheetDialog.SheetItemColor.Gray, listener));
    }

    /**
     * itemColors must have at least as many entries as sheetItems, or the loop throws an index
     * error. Every entry shares one listener, which tells rows apart by position.
     */
    public void addStringArrayItem(String[] sheetItems, SheetItemColor[] itemColors, OnSheetItemClickListener listener) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }
        int size = sheetItems.length;
        for (int i = 0; i < size; i++) {
            mSheetItemList.add(new SheetItem(sheetItems[i], itemColors[i], listener));
        }
    }

    /**
     * Array entries default to Blue, while the single-item addSheetItem overload defaults to Gray.
     */
    public void addStringArrayItem(String[] sheetItems, OnSheetItemClickListener listener) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }
        int size = sheetItems.length;
        for (int i = 0; i < size; i++) {
            mSheetItemList.add(new SheetItem(sheetItems[i], ActionSheetDialog.SheetItemColor.Blue, listener));
        }
    }

    private void setSheetItems() {
        // With no items queued, the dialog shows only its title and the cancel button.
        if (mSheetItemList == null || mSheetItemList.size() <= 0) {
            return;
        }

        int size = mSheetItemList.size();

        // 高度设置
        if (size >= 6) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog_scrollView.getLayoutParams();
            params.height = mMetrics.heightPixels / 2;
            dialog_scrollView.setLayoutParams(params);
        }

        // One 1 px divider shape with 15 dp side margins, reused by every separator line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = DensityUtils.dipToPx(getContext(), 15);
        layoutParams.rightMargin = DensityUtils.dipToPx(getContext(), 15);

        for (int i = 0; i < size; i++) {
            SheetItem sheetItem = mSheetItemList.get(i);
            final String title = sheetItem.name;
            SheetItemColor itemColor = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            TextView btn = new TextView(getContext());
            // The tag stores the row's index, which the click handler reads back as the position
            // it reports.
            btn.setTag(i);
            btn.setText(title);
            btn.setTextSize(16);
            btn.setGravity(Gravity.CENTER);

            // A null color from addStringArrayItem's color array falls back to Blue.
            if (itemColor == null) {
                btn.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
            } else {
                btn.setTextColor(Color.parseColor(itemColor.getName()));
            }

            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 70 dp to pixels and rounds it, for example density 3 gives 210.5, which
            // becomes 210.
            int height = (int) (70 * scale + 0.5f);
            btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    listener.onClick(position);
                    dismiss();
                }
            });

            dialog_items.addView(btn);

            // add line
            if (i < size - 1) {
                View line = new View(getContext());
                line.setBackgroundResource(R.color.common_line);
                line.setLayoutParams(layoutParams);
                dialog_items.addView(line);
            }
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int position);
    }

    public class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
