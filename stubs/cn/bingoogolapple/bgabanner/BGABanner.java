/*
 * Stand-in for BGABanner-Android (cn.bingoogolapple.bgabanner.BGABanner), which no registry
 * serves: only the members the app calls. A ViewPager of ImageViews, one a model, each filled by
 * the Adapter when the pager makes it; while attached it turns to the next page every 3 s and
 * wraps round after the last. Tips are not shown.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private Adapter adapter;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                // After the last page, the pager scrolls back across every page to the first,
                // where BGABanner's looping pager keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    /**
     * Only RelativeLayout reads attrs. BGABanner's own banner attributes, such as its autoplay
     * switch and interval, have no effect here, so every banner autoplays every 3 s.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, itemView, models.get(position), position);
                }
                container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one page a model, from the first. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    /** Fills the pages made from now on; the pages already made are made again. */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }
}
