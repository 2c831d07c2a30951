/*
 * Pages through a serialized list of MomentsPhotoBean, one DynamicPictureDetailFragment per photo,
 * starting at the index passed as "position". A title shows the 1-based current index over the
 * total. Each page change updates the stored position and the title and calls setStatus on every
 * fragment.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyPhotoPageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.MomentsPhotoBean;
import com.zenlerix.money.mimi.fragment.DynamicPictureDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamiacPictureDetailActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<MomentsPhotoBean> mDates;
    private List<Fragment> fragments = new ArrayList<>();
    private MyPhotoPageAdapter adapter;
    private TextView mTitle;
    /**
     * Index of the photo on screen; seeded from the Intent, with 0 as default, and overwritten on
     * each page selection.
     */
    private int position;

    @Override
    protected int getLayout() {
        return R.layout.activity_dynamiac_picture_detail;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        mTitle = findViewById(R.id.title);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        mDates = (ArrayList<MomentsPhotoBean>) intent.getSerializableExtra("data");
        // Shown 1-based: position 2 in a list of 5 photos gives "3/5". size() is read directly, so
        // mDates must be present in the Intent.
        mTitle.setText((position + 1) + "/" + mDates.size());


        ViewPager viewPage = findViewById(R.id.viewPage);

        // All fragments are built up front, so the fragment list matches mDates in length and
        // order.
        for (int i = 0; i < mDates.size(); i++) {
            DynamicPictureDetailFragment fragment = new DynamicPictureDetailFragment();
            fragment.setNeedDate(mDates.get(i));
            fragments.add(fragment);
        }
        adapter = new MyPhotoPageAdapter(getSupportFragmentManager(), fragments);
        // The listener is added before the adapter and setCurrentItem, so the jump to a non-zero
        // starting page still reaches onPageSelected.
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Qualified with the class name because the parameter shadows the field.
                DynamiacPictureDetailActivity.this.position = position;
                mTitle.setText((DynamiacPictureDetailActivity.this.position + 1) + "/" + fragments.size());
                // Every fragment gets setStatus, not only the selected one.
                for (int i = 0; i < fragments.size(); i++) {
                    DynamicPictureDetailFragment fragment = (DynamicPictureDetailFragment) fragments.get(i);
                    fragment.setStatus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPage.setAdapter(adapter);
        // Applied after setAdapter so the pager opens on the tapped photo rather than the first.
        viewPage.setCurrentItem(position);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
