/*
 * Shows a three-image swipe introduction with a row of dot indicators, then sends the user to
 * LoginActivity. initEventAndData builds the pager pages first and then the dots, which are sized
 * from the page list, so initViewPager must run before initPoint. A page-change listener keeps the
 * dot row and the entry button in step with the current page: the last page hides the dots and
 * shows the button. The skip area and the entry button both start login and finish this screen.
 * Back needs a second press within two seconds to close it.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {


    /**
     * Tappable area that skips straight to login from any page.
     */
    private RelativeLayout relative_click;

    //引导页界面组件
    private ViewPager viewPager_guide;
    private ImageView imageView_point;
    private LinearLayout linearLayout_point;
    private RelativeLayout relative_button;

    //布局View的list
    private List<ImageView> imageView_list;

    //引导图资源id数组
    private int[] imageViewIdArray;

    //小圆点View数组
    private ImageView[] imageViewArray_point;



    @Override
    protected void initEventAndData() {

        // The status bar is set up here, because initImmersionBar is left empty in this class.
        ImmersionBar.with(this).init();

        relative_click = findViewById(R.id.relative_click);
        relative_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                // finish() removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });

        viewPager_guide = findViewById(R.id.viewPager_guide);
        linearLayout_point = findViewById(R.id.linearLayout_point);
        relative_button = findViewById(R.id.relative_button);
        // Order matters: initPoint sizes its dot array from imageView_list, which initViewPager
        // fills.
        initViewPager();
        initPoint();

        relative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                finish();
            }
        });


    }

    @Override
    protected void initImmersionBar() {

    }

    private void initViewPager() {
        // Three guide images; their count sets the page count, the dot count and which page counts
        // as last.
        imageViewIdArray = new int[]{
                R.mipmap.guide_one , R.mipmap.guide_two, R.mipmap.guide_three
        };

        imageView_list = new ArrayList<ImageView>();
        ImageView imageView_guide;

        // One layout params object is shared by every page image so each fills the pager.
        LinearLayout.LayoutParams lp_imageView_guide =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < imageViewIdArray.length; i++) {
            imageView_guide = new ImageView(this);
            imageView_guide.setLayoutParams(lp_imageView_guide);
            imageView_guide.setScaleType(ImageView.ScaleType.FIT_XY);
            // The first page image is set synchronously, while later pages are loaded through
            // Glide asynchronously.
            if (i == 0) {
                imageView_guide.setImageResource(imageViewIdArray[i]);
            } else {

                Glide.with(GuideActivity.this).load(imageViewIdArray[i]).into(imageView_guide);
            }

            imageView_list.add(imageView_guide);
        }

        viewPager_guide.setAdapter(new GuidePageAdapter(imageView_list));
        viewPager_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Marks the dot at position as checked and every other dot as normal; e.g. position 1
            // of 3 leaves dot 1 checked and dots 0 and 2 normal.
            public void onPageSelected(int position) {


                for (int i = 0; i < imageViewIdArray.length; i++) {
                    imageViewArray_point[position].setBackgroundResource(R.mipmap.icon_check_checked);
                    if (position != i) {
                        imageViewArray_point[i].setBackgroundResource(R.mipmap.icon_check_normal);
                    }
                }

                // On the last page (index 2 with three images) the entry button replaces the dot
                // row; swiping back restores the dots and hides the button.
                if (position == imageViewIdArray.length - 1) {
                    relative_button.setVisibility(View.VISIBLE);
                    linearLayout_point.setVisibility(View.GONE);
                } else {
                    relative_button.setVisibility(View.GONE);
                    linearLayout_point.setVisibility(View.VISIBLE);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Adapter over a fixed list of prebuilt views: each page's key object is the ImageView itself,
     * which is why isViewFromObject compares by identity.
     */
    class GuidePageAdapter extends PagerAdapter {
        private List<ImageView> viewList;

        public GuidePageAdapter(List<ImageView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return (this.viewList != null) ? this.viewList.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the prebuilt view to the pager container and returns that same view as the page
            // key.
            container.addView(this.viewList.get(position));
            return this.viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view so it can be added again when the page comes back into range.
            container.removeView(this.viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    private void initPoint() {
        // One dot per page image.
        imageViewArray_point = new ImageView[imageView_list.size()];

        int len = imageView_list.size();

        ViewGroup.LayoutParams lp_imageView =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A single wrap-content LinearLayout params object is reused for every dot, each getting a
        // 9dp left margin.
        LinearLayout.LayoutParams lp_point =
                new LinearLayout.LayoutParams(lp_imageView);


        for (int i = 0; i < len; i++) {
            imageView_point = new ImageView(this);
            // These params are replaced when addView below is passed lp_point.
            imageView_point.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageViewArray_point[i] = imageView_point;
            // The first dot starts checked to match the pager's initial page 0.
            if (i == 0) {
                imageViewArray_point[i].setBackgroundResource(R.mipmap.icon_check_checked);
            } else {
                imageViewArray_point[i].setBackgroundResource(R.mipmap.icon_check_normal);
            }

            lp_point.leftMargin = SystemUtil.dp2px(9);
            linearLayout_point.addView(imageViewArray_point[i], lp_point);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and records the time; a second press within 2000 ms
        // finishes. E.g. presses at t and t+1500 ms close the screen, while t and t+2500 ms show
        // the toast again. Returning true consumes the event so default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {

                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_guide;
    }

    /**
     * Time in ms of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

}
