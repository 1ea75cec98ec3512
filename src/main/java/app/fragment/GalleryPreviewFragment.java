/*
 * Swipeable full-screen image viewer. A PhotoViewPager pages through image URLs, the fragment
 * tracks the current index and reports page changes to a GalleryPreviewListener, and a bottom
 * button can save the shown image. Setters may be called before the views exist. They store the
 * URLs, start index, direct listener and button visibility, and afterViewInit applies these once
 * the pager and button are built.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.GalleryPreviewAdapter;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.PhotoViewPager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图滑动Fragment
 */

public class GalleryPreviewFragment extends BaseFragment implements
    ViewPager.OnPageChangeListener
{
    public interface GalleryPreviewListener {
        void onPreviewChanged(int currentIndex, List<String> urls);
    }

    private PhotoViewPager viewPager;
    private GalleryPreviewAdapter adapter;

    private int currentIndex = 0;
    private List<String> imageUrls;
    private GalleryPreviewListener listener;
    private PhotoViewPager.OnDirectListener directListener;

    private boolean showSaveButton;
    private TextView saveButton;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerypre;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        viewPager = findView(R.id.gallerypreview_viewpager);
        saveButton = findView(R.id.photo_save_bottom);
        // The fragment is the click handler; onClick routes this button's id to saveCurrentImage.
        saveButton.setOnClickListener(this);
        BgTool.setTextBgIcon(currentActivity, saveButton, R.string.txicon_down, R.color.color_666666);
    }

    @Override
    protected void afterViewInit() {
        // A missing URL list becomes an empty one, so the adapter never gets null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        adapter = new GalleryPreviewAdapter(imageUrls);
        adapter.setData(imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        if (directListener != null) {//setDirectListener()在afterViewInit()前调用无效，
            //因为这时PhotoViewPager还没初始化成功，需要在afterViewInit()中写
            viewPager.setMyDirectListener(directListener);
        }

        // Moves to an index stored by setImagesAt before the pager existed.
        viewPager.setCurrentItem(currentIndex);
        // Applies a visibility set by setSaveButtonVisible before initView.
        saveButton.setVisibility(showSaveButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_save_bottom) {
            saveCurrentImage();
        }
    }

    private void saveCurrentImage() {
        // With 3 URLs and currentIndex 3, or an empty URL, nothing is loaded.
        if (imageUrls != null &&
            imageUrls.size() > currentIndex &&
            !StringUtils.isEmpty(imageUrls.get(currentIndex))) {
            AppImageUtils.loadGalleryPic(currentActivity, imageUrls.get(currentIndex));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentIndex in step with the pager lets saving and getCurrentIndex act on the
        // page being shown.
        currentIndex = position;
        if (listener != null) {
            listener.onPreviewChanged(position, imageUrls);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setPageListener(GalleryPreviewListener listener) {
        this.listener = listener;
    }

    public void setImageUrls(List<String> imageUrls) {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        // The copy keeps later changes to the caller's list away from the pager. The adapter is
        // updated only if afterViewInit has already built it.
        this.imageUrls = new ArrayList<>(imageUrls);
        if (adapter != null) {
            adapter.setData(this.imageUrls);
        }
    }

    public void setImagesAt(List<String> imageUrls, int position) {
        // The index is stored first so afterViewInit can apply it when the pager is not ready. If
        // the pager exists, it moves now.
        this.currentIndex = position;
        setImageUrls(imageUrls);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setDirectListener(PhotoViewPager.OnDirectListener directListener) {
        this.directListener = directListener;
        if (viewPager != null) {
            viewPager.setMyDirectListener(directListener);
        }
    }

    public void setSaveButtonVisible(boolean isVisible) {
        // The flag is kept for afterViewInit in case the button does not exist yet.
        this.showSaveButton = isVisible;
        if (saveButton != null) {
            saveButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
