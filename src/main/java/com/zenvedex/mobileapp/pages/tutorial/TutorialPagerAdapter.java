/*
 * Supplies a ViewPager with one full-size ImageView per TutorialPage, each showing that page's
 * image. The pager creates and removes these views as the user pages.
 */
package com.zenvedex.mobileapp.pages.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class TutorialPagerAdapter extends PagerAdapter {

    private TutorialPage[] mPages;
    private Context mContext;

    public TutorialPagerAdapter(Context context, TutorialPage[] pages) {
        this.mContext = context;
        this.mPages = pages;
    }

    @Override
    public int getCount() {
        return this.mPages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(this.mPages[position].imageResId);

        // The adapter has to add the view to the container itself, because the pager does not do
        // it.
        container.addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

}
