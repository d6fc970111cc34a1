package app.support;

import base.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.ImageOptions;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.live.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChannelCategoryAdapter;
import app.channel.ChannelController;
import app.util2.AppUtils2;
import binding.ChannelFragmentBinding;

/**
 * 直播 fragment
 *
 */
public class BannerFragment extends BaseFragment {
    public Context context;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is set here and read by every setup method, so those must only run after
        // this view exists.
        binding = ChannelFragmentBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }

    public ChannelFragmentBinding binding;

    public ChannelCategoryAdapter adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captureContext();
        setupViews();
    }

    /**
     * Captures the context required for Glide and adapter initialization.
     */
    public final void captureContext() {
        // Must run before setupViews, which reads context for the device check, the image loads
        // and the adapter.
        context = n1();
    }

    /**
     * Configures all UI components.
     */
    public final void setupViews() {
        if (AppUtils2.isAmlogicDevice(context)) {
            binding.lvCategory.setSelector(context.getDrawable(R.drawable.selector_transparent_corners0_orange_tv));
            binding.lvList.setSelector(context.getDrawable(R.drawable.selector_transparent_corners0_orange_tv));
        }
        setupBanner();
        setupList();
    }

    /**
     * Builds the promo banner carousel.
     */
    public final void setupBanner() {
        // Six banner images, shown in list order.
        List<String> list = new ArrayList<>();
        list.add("http://cdn.example:8080/banners/Sports_Eurocopa:America/copa1.png");
        list.add("http://cdn.example:8080/banners/Sports_Eurocopa:America/copa2.png");
        list.add("http://cdn.example:8080/banners/Sports_Eurocopa:America/copa3.png");
        list.add("http://cdn.example:8080/banners/Sports_Eurocopa:America/copa4.png");
        list.add("http://cdn.example:8080/banners/Sports_Eurocopa:America/copa5.png");
        list.add("http://cdn.example:8080/banners/Sports_Eurocopa:America/copa6.png");

        binding.banner.setData(list, null);
        binding.banner.setAdapter((BGABanner.Adapter<ImageView, String>) this::loadBannerImage);
        // Neither the pager nor its item views take focus, so key focus stays on the lists.
        binding.banner.getViewPager().setFocusable(false);
    }

    private void loadBannerImage(BGABanner banner, ImageView itemView, String model, int position) {
        itemView.setFocusable(false);
        // A null model leaves the item view without an image.
        if (model != null)
            Glide.with(context).load(model).e(ImageOptions.options).into(itemView);
    }

    /**
     * Configures the category sidebar list and its click handling.
     */
    public final void setupList() {
        adapter = new ChannelCategoryAdapter(context, ChannelController.getInstance(null).getGroups());

        binding.lvCategory.setAdapter(adapter);
        // Clicks and selection changes both end in onItemPicked, so key movement and clicks are
        // handled alike.
        binding.lvCategory.setOnItemClickListener(this::onItemClicked);
        binding.lvCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BannerFragment.selectItem(BannerFragment.this, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        onItemPicked(view, position);
    }

    /**
     * Static entry used by the selection listener; it passes its arguments unchanged to
     * onItemPicked.
     */
    public static void selectItem(BannerFragment fragment, View view, int position) {
        fragment.onItemPicked(view, position);
    }

    public final void onItemPicked(View view, int position) {
    }
}
