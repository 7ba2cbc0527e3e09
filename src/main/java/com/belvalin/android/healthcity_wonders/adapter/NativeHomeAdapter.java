/*
 * Binds home-screen list rows of four view types: the constructor maps each type number to a
 * layout, and convert fills a row from the payload returned by item.getT(). Type 1 becomes an
 * auto-playing image banner. Type 3 becomes a vertical notice ticker whose taps post a
 * NoticeMessage on the default EventBus. Types 2 and 4 show icons and text and register a child
 * view for clicks, so taps reach the adapter's item-child click listener. Each case checks the
 * payload's class before casting, so a payload of the wrong class leaves that row unbound instead
 * of throwing.
 */
package com.belvalin.android.healthcity_wonders.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.entity.MultipleQuickEntity;
import com.belvalin.android.healthcity_wonders.entity.Type1Bean;
import com.belvalin.android.healthcity_wonders.entity.Type2Bean;
import com.belvalin.android.healthcity_wonders.entity.Type3Bean;
import com.belvalin.android.healthcity_wonders.entity.Type4Bean;
import com.belvalin.android.healthcity_wonders.eventbus.NoticeMessage;
import com.belvalin.android.healthcity_wonders.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeHomeAdapter extends BaseMultiItemQuickAdapter<MultipleQuickEntity, BaseViewHolder> {
    private static final String TAG = "NativeHomeAdapter";

    /**
     * The type numbers registered here must match the case labels in convert for a row to be
     * filled.
     */
    public NativeHomeAdapter(List<MultipleQuickEntity> data) {
        super(data);
        addItemType(1, R.layout.item_native_home_type1);
        addItemType(2, R.layout.item_native_home_type2);
        addItemType(3, R.layout.item_native_home_type3);
        addItemType(4, R.layout.item_native_home_type4);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleQuickEntity item) {
        // The payload is read once, and each case checks its class before casting it.
        Object object = item.getT();
        switch (helper.getItemViewType()) {
            case 1: {
                if (object instanceof Type1Bean) {
                    Type1Bean data = (Type1Bean) object;
                    // Every banner setting comes before start(), and this whole block runs again
                    // on each bind of the row.
                    Banner banner = helper.getView(R.id.banner);
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new GlideImageLoader());
                    // images must not be null, because Arrays.asList on a null array throws.
                    banner.setImages(Arrays.asList(data.images));
                    banner.setBannerAnimation(Transformer.DepthPage);
                    banner.isAutoPlay(true);
                    // Each image stays up for 3000 ms before the banner moves on.
                    banner.setDelayTime(3000);
                    banner.setIndicatorGravity(1);
                    banner.start();
                }
                break;
            }
            case 2: {
                if (object instanceof Type2Bean) {
                    Type2Bean data = (Type2Bean) object;
                    // data.id is used as an image resource ID for the icon, not as a record key.
                    helper.setImageResource(R.id.ivIcon, data.id)
                            .setText(R.id.tvName, data.name);
                    // Registering the container routes its taps to the adapter's child-click
                    // listener, which gets the row position.
                    helper.addOnClickListener(R.id.llFunLayout);
                }
                break;
            }
            case 3: {
                if (object instanceof Type3Bean) {
                    Type3Bean data = (Type3Bean) object;
                    // list must not be null, because size() is called on it below.
                    List<String> noticeList = data.list;
                    ViewFlipper mViewFlipper = helper.getView(R.id.viewFlipper);
                    // A recycled holder still holds the pages of its last bind.
                    mViewFlipper.removeAllViews();
                    // An empty list leaves the flipper with no pages, and no animation or
                    // auto-start is set on it.
                    if (noticeList.size() > 0) {
                        // Each page shows a pair of notices starting at i, so pages overlap: for 3
                        // notices the pages are (0,1) and (1,2). A single notice gets one page.
                        for (int i = 0, len = Math.max(noticeList.size() - 1, 1); i < len; i++) {
                            final int first = i;
                            // first and second are final copies so the click lambdas post the index
                            // each title was built from, not the loop's final value.
                            final int second = i + 1;
                            // The page is inflated with no parent, and addView below attaches it
                            // to the flipper.
                            View view = View.inflate(mContext, R.layout.view_flipper_view, null);
                            TextView tv_title1 = view.findViewById(R.id.tv_title1);
                            TextView tv_title2 = view.findViewById(R.id.tv_title2);
                            LinearLayout ll_second = view.findViewById(R.id.ll_second);
                            //第二行没有数据时隐藏第二行
                            tv_title1.setText(noticeList.get(i));
                            // Only a single notice leaves second past the end: its page hides the
                            // second row.
                            if (second < noticeList.size()) {
                                tv_title2.setText(noticeList.get(i + 1));
                            } else {
                                ll_second.setVisibility(View.GONE);
                            }
                            // The posted value is an index into noticeList, so a subscriber can
                            // look up the tapped notice in the same list.
                            tv_title1.setOnClickListener(v -> EventBus.getDefault().post(new NoticeMessage(first)));
                            tv_title2.setOnClickListener(v -> EventBus.getDefault().post(new NoticeMessage(second)));
                            mViewFlipper.addView(view);
                        }
                        // Animations, auto-start and interval are set after all pages are added.
                        // With auto-start on, the flipper begins flipping once it is attached to a
                        // window, and it shows each page for 4000 ms.
                        mViewFlipper.setInAnimation(mContext, R.anim.flipper_bottom_in);
                        mViewFlipper.setOutAnimation(mContext, R.anim.flipper_bottom_out);
                        mViewFlipper.setAutoStart(true);
                        mViewFlipper.setFlipInterval(4000);
                    }
                }
                break;
            }
            case 4: {
                if (object instanceof Type4Bean) {
                    Type4Bean data = (Type4Bean) object;
                    // backgroundId and iconId are drawable resource IDs, while bigText and
                    // smallText are shown as they are.
                    helper.setImageResource(R.id.ivBackground, data.backgroundId)
                            .setImageResource(R.id.ivIcon, data.iconId)
                            .setText(R.id.bigText, data.bigText)
                            .setText(R.id.smallText, data.smallText);
                    // Only the rlFunction container is registered, so taps on other parts of the
                    // row are not reported.
                    helper.addOnClickListener(R.id.rlFunction);
                }
                break;
            }
        }
    }

}
