/*
 * Builds the text, image and video views that make up a consultation's content, all sized to one
 * shared default width kept in a lazily created single instance. The constructor computes that
 * width once from the application's screen width minus 30dp, so every view built later keeps it
 * even if the screen changes. Image heights follow a "width*height" string, and video heights use
 * a fixed 1.8 ratio. Tapping an image opens the image browser on that single URL.
 */
package com.pelnenor.yixueshi.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

import java.util.ArrayList;

public class ConsultationUtils {

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static ConsultationUtils INSTANCE = null;

    /**
     * One LayoutParams object is shared by every text view from getTextView, so changing it
     * changes all of them.
     */
    private LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    private int mDefaultWidth;
    private int mDefaultHeight;

    private ConsultationUtils() {
        mLayoutParams.setMargins(0, 8, 0, 8);
        // For example, a 1080px screen at density 3 gives 1080 - 90 = 990px, the width used by
        // every image and video view.
        mDefaultWidth = DensityUtils.getScreenWidth(PelnenorApplication.getInstance()) - DensityUtils.dipToPx(PelnenorApplication.getInstance(), 30f);
    }

    public static ConsultationUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConsultationUtils();
        }

        return INSTANCE;
    }

    public View getTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(mLayoutParams);
        textView.setText(text);
        textView.setLineSpacing(0, 1.3f);
        textView.setTextAppearance(context, R.style.ts_66_14);
        textView.setPadding(0, 8, 0, 8);

        return textView;
    }

    public View getImageView(final Context context, final String url, String widthHeight) {

        ImageView imageView = new ImageView(context);

        // Height starts equal to the width, so the box stays square when widthHeight has no "*" or
        // does not split into exactly two parts.
        int w = mDefaultWidth;
        int h = w;
        // widthHeight is "width*height"; keep the aspect ratio at the default width
        if (widthHeight.contains("*")) {
            String[] str = widthHeight.split("\\*");
            if (str.length == 2) {
                float width = StringUtils.parseInt(str[0]);
                float height = StringUtils.parseInt(str[1]);
                // The division is done in float, so "600*400" with a default width of 990 gives
                // 990 / 600 * 400 = 660.
                h = (int) (mDefaultWidth / width * height);
            }
        }

        LayoutParams lp = new LayoutParams(w, h);
        lp.setMargins(0, 8, 0, 8);
        imageView.setLayoutParams(lp);
        // FIT_CENTER scales the bitmap to fit inside the computed box, keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(url);
                // The browser gets a one-element list and opens at index 0.
                AppController.startImageBrowseActivity(context, list, 0);
            }
        });

        ImageLoader.loadPlaceholder(context, imageView, url, R.mipmap.global_default);
        return imageView;
    }

    public View getVideoView(final Context context, String coverUrl, final String videoUrl) {

        int w = mDefaultWidth;
        // With a default width of 990 this gives 550, and the int cast drops any fraction.
        int h = (int) (mDefaultWidth / 1.8);

        CoverImageVideoPlayer videoPlayer = new CoverImageVideoPlayer(context);
        LayoutParams lp = new LayoutParams(w, h);
        lp.setMargins(0, 8, 0, 8);
        videoPlayer.setLayoutParams(lp);
        videoPlayer.setPadding(0, 8, 0, 8);
        videoPlayer.loadCoverImage(coverUrl, R.mipmap.global_default);
        videoPlayer.setUp(videoUrl, true, "");
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setLooping(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setUp(videoUrl, true, "");

        return videoPlayer;
    }
}
