/*
 * Pages through the images from the liveness library's last detection, one ImageView per image
 * decoded from its bytes, with PointSelectorView marking the current page. onCreateView binds the
 * views and links page changes to the dot selector. onResume installs a new adapter and resets the
 * dots on every resume. The adapter keeps the list reference fetched in that onResume call.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.motion.view.PointSelectorView;
import com.sensetime.library.liveness.liveness.MotionLivenessApi;

import java.util.List;

/**
 * Pages through the images of the last detection, with a dot per image as the page indicator.
 */
public class ResultFragment extends BaseFragment {
    /**
     * Set in onCreateView and used in onResume, which runs after it.
     */
    private ViewPager mPager = null;
    private PointSelectorView mPointSelector = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_motion_result, container, false);
        mPager = (ViewPager) view.findViewById(R.id.motion_result_pager);
        mPointSelector = (PointSelectorView) view.findViewById(R.id.motion_result_points);
        // Swipes move the highlighted dot. onResume highlights dot 0 for the initial page.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPointSelector.select(position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Read in onResume: this instance is reused for every new detection.
        super.onResume();
        // Declared final so the anonymous adapter can capture it.
        final List<byte[]> images = MotionLivenessApi.getInstance().getLastDetectImages();
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                byte[] image = images.get(position);
                ImageView imageView = new ImageView(container.getContext());
                // decodeByteArray returns null for bytes it cannot decode, and the page then shows
                // nothing.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this page.
                container.removeView((View) object);
            }
        });
        // One dot per image. Dot 0 is selected because a freshly set adapter starts on page 0.
        mPointSelector.init(images.size());
        mPointSelector.select(0);
    }
}
