/*
 * Shows a swipeable gallery of a user's photos, starting at a chosen index. initEventAndData reads
 * the start index, the user id and the serialized photo list from the launching Intent. It stamps
 * the user id onto each photo and wraps each photo in a PhotoFragment for MyPhotoPageAdapter. A
 * current/total title follows the selected page, and the back view closes the screen.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyPhotoPageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.UserDetailBean;
import com.zenlerix.money.mimi.fragment.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<Fragment> fragments = new ArrayList<>();
    private int position;
    private ArrayList<UserDetailBean.PhotoListBean> mDates;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_photo_detail;
    }
    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener(this);

        final TextView mTitle = findViewById(R.id.title);
        Intent intent = getIntent();
        // The start index is zero-based and defaults to 0 when absent. The "data" extra must be
        // present, because its size is read with no null check.
        position = intent.getIntExtra("position", 0);
        userID = intent.getStringExtra("userId");
        mDates = (ArrayList<UserDetailBean.PhotoListBean>) intent.getSerializableExtra("data");
        // The title is shown one-based, so start index 2 with five photos reads 3/5.
        mTitle.setText(position + 1 + "/" + mDates.size());

        ViewPager viewPage = findViewById(R.id.viewPage);
        for (int i = 0; i < mDates.size(); i++) {
            // Copies the user id onto each photo before its fragment receives it.
            mDates.get(i).setUserId(userID);

            PhotoFragment photoFragment = new PhotoFragment();
            photoFragment.setNeedDate(mDates.get(i));
            fragments.add(photoFragment);
        }

        MyPhotoPageAdapter adapter = new MyPhotoPageAdapter(getSupportFragmentManager(), fragments);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This parameter hides the field position, which keeps the starting index; the
                // title uses the newly selected page.
                mTitle.setText(position + 1 + "/" + mDates.size());
                // Calls setStatus on every page fragment, not only on the selected one.
                for (int i = 0; i < fragments.size(); i++) {
                    ((PhotoFragment)fragments.get(i)).setStatus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set before setCurrentItem so the start index refers to pages that exist.
        viewPage.setAdapter(adapter);
        viewPage.setCurrentItem(position);
        // The limit equals the photo count, so every page fragment stays alive off-screen; with
        // five photos, all five stay loaded.
        viewPage.setOffscreenPageLimit(mDates.size());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
