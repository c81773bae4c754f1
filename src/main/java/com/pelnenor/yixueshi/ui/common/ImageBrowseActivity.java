/*
 * Shows full-screen, swipeable images from a list of URLs passed in the intent, starting at a
 * chosen index, with an "n/total" indicator. Tapping an image closes the screen, and a long press
 * offers to save the current image or all of them. A save runs on a worker thread. There it loads
 * each bitmap at original size with Glide's blocking get, writes it as a JPEG into
 * "com.pelnenor.yixueshi/image/" and adds it to the album. Progress and the result reach the UI as
 * messages 0, 1 and 2 on mHandler. The page listener writes mCurIndex and clickSave reads it, so a
 * single save uses the page shown when the worker runs.
 */
package com.pelnenor.yixueshi.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.HackyViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity {

    /**
     * Extra key for the ArrayList of image URLs to browse.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Extra key for the index of the first page to show; it defaults to 0.
     */
    public static final String EXTRA_IMAGE_SELECTED_INDEX = "image_selected_index";
    public static final String EXTRA_IMAGE_BLOG_SAVE = "image_blog_save";

    private ViewPager mViewPager;
    private TextView tv_indicator;
    private List<String> mImageUrlList;
    private ImageBrowsePagerAdapter mImageBrowsePagerAdapter;
    /**
     * Index of the page on screen; set from the intent, then updated by onPageSelected and read on
     * the worker thread by clickSave.
     */
    private int mCurIndex = 0;
    /**
     * Fixed in initData from the list size; used as the indicator's denominator.
     */
    private int mSize = 0;

    /**
     * Created with the no-argument Handler while the activity is constructed, so it runs on that
     * thread's looper; workers post here instead of touching the UI directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Workers send 0 first, then 1, and send 2 only when at least one file was written, so
            // the progress dialog closes even when every save fails.
            switch (msg.what) {
                case 0:// 保存开始
                    showProgressDialog();
                    break;
                case 1:// 保存完成
                    dismissProgressDialog();
                    break;
                case 2:// 保存完成
                    showToast("图片已保存到相册");
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        mImageUrlList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        mCurIndex = getIntent().getIntExtra(EXTRA_IMAGE_SELECTED_INDEX, 0);
        // With no list the screen shows a toast and finishes, and an empty list replaces null so
        // mSize and the pager adapter below still get a list.
        if (mImageUrlList == null) {
            showToast("数据错误");
            finish();
            mImageUrlList = new ArrayList<>();
        }
        mSize = mImageUrlList.size();
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected void initActionBar() {
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());
    }

    @Override
    protected int onBindLayoutResId() {
        // The layout is set directly with setContentView in initView instead of through this id.
        return 0;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_browse);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mImageBrowsePagerAdapter = new ImageBrowsePagerAdapter(this, mImageUrlList);
        mImageBrowsePagerAdapter.setCurrentActivity(this);
        mViewPager.setAdapter(mImageBrowsePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page index 2 of 5 shows "3/5".
                tv_indicator.setText((position + 1) + "/" + mSize);
                mCurIndex = position;
            }
        });

        // The field is assigned before setCurrentItem, because that call may trigger
        // onPageSelected, which writes to tv_indicator.
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        tv_indicator.setText((mCurIndex + 1) + "/" + mSize);
        mViewPager.setCurrentItem(mCurIndex);
    }

    private void clickSave() {
        // Glide's get() blocks until the bitmap loads, so the save runs off the UI thread.
        ThreadUtils.runOnNUITask(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                // The index is read when the worker runs, and true also adds the written file to
                // the album.
                File file = getImageFile(mImageUrlList.get(mCurIndex), true);
                mHandler.sendEmptyMessage(1);
                if (file != null) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void clickSaveAll() {
        ThreadUtils.runOnNUITask(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                int size = mImageUrlList.size();
                boolean saved = false;
                // A failed URL is skipped and the rest still run; for 3 URLs where one fails, two
                // files are written and the toast is still shown.
                for (int i = 0; i < size; i++) {
                    if (getImageFile(mImageUrlList.get(i), true) != null) {
                        saved = true;
                    }
                }
                mHandler.sendEmptyMessage(1);
                if (saved) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Returns the written file, or null when the load or the write fails; exceptions are printed,
     * not thrown.
     */
    private File getImageFile(String url, boolean isGif) {
        Bitmap bitmap = null;
        File file = null;
        try {
            // SIZE_ORIGINAL in both dimensions asks for the full-size bitmap, and get() throws on
            // a failed load, which the catch below handles.
            bitmap = Glide.with(getActivity()).asBitmap().load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (bitmap != null) {
                file = saveImage(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a file that was actually written is added to the album.
        if (isGif && file != null) {
            PelnenorUtils.insertImageToAlbum(getActivity(), file);
        }
        return file;
    }

    private File saveImage(Bitmap bitmap) {
        // Makes sure the image folder exists before the file is created in it.
        FileUtils.createSDFile("com.pelnenor.yixueshi/image/");
        // The file name is the current time in milliseconds, with ".jpg" added below.
        String fileName = System.currentTimeMillis() + "";
        File vfileimage = FileUtils.createFile(getActivity(), "com.pelnenor.yixueshi/image/", fileName + ".jpg");
        try {
            FileOutputStream fs = new FileOutputStream(vfileimage);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs); //质量压缩方法，把压缩后的数据存放到fs中  (100表示不压缩)
            fs.flush();
            fs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The File is returned only when the write above succeeded.
        return vfileimage;
    }

    /**
     * An inner class, so its long-press sheet can call the activity's clickSave and clickSaveAll;
     * it makes one page per URL.
     */
    class ImageBrowsePagerAdapter extends PagerAdapter {
        private LayoutInflater mLayoutInflater;
        private List<String> mList;
        /**
         * Set through setCurrentActivity; if it is null, a tap does nothing.
         */
        private Activity mCurrentActivity;

        public ImageBrowsePagerAdapter(Context context, List<String> list) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mList = list;
        }

        // 描述：是否等于。
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches a page to its key.
            return view == object;
        }

        // 描述：获取图片数量
        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * 描述：销毁对应位置上的object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        /**
         * 描述：创建指定位置的界面
         */
        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            //将布局文件转化为view对象
            View view = mLayoutInflater.inflate(R.layout.adapter_image_browse_item, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
            // A single tap on the image closes the browser.
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (mCurrentActivity != null) {
                        mCurrentActivity.finish();
                    }
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActionSheetDialog dialog = new ActionSheetDialog(mCurrentActivity);
                    dialog.setTitle("编辑");
                    dialog.addSheetItem("保存单张图片", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            clickSave();
                        }
                    });
                    dialog.addSheetItem("保存所有图片", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            clickSaveAll();
                        }
                    });
                    dialog.show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            String url = mList.get(position);
            // Loads this page's URL into the zoomable PhotoView.
            ImageLoader.load(ImageBrowseActivity.this, photoView, url);
            //将view对象添加到ViewGroup中去
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The returned view is the key that isViewFromObject and destroyItem receive.
            return view;
        }

        public void setCurrentActivity(Activity activity) {
            mCurrentActivity = activity;
        }
    }
}
