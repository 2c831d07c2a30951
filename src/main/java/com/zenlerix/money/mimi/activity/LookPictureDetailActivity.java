/*
 * Shows the photos passed in the intent as a swipeable pager and lets the user delete the one on
 * screen. initEventAndData builds one LookPictureDetailFragment per PicturesBean in list order, so
 * fragment index equals list index, and opens at the "position" extra. A page listener keeps the
 * position field and the "n/total" title in step. The delete button uses position to choose the
 * fragment whose picture id is posted for deletion.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyPhotoPageAdapter;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PicturesBean;
import com.zenlerix.money.mimi.bean.UploadImgBean;
import com.zenlerix.money.mimi.fragment.LookPictureDetailFragment;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookPictureDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based index of the page on screen. It is set from the intent and updated in
     * onPageSelected; the title shows it plus one.
     */
    private int position;
    private TextView mTitle;
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<PicturesBean> mDates;
    private MyPhotoPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        Intent intent = getIntent();
        // Defaults to 0, the first photo, when the extra is absent.
        position = intent.getIntExtra("position", 0);
        mDates = (ArrayList<PicturesBean>) intent.getSerializableExtra("data");
        // The int addition is evaluated before the string concatenation, so position 2 with 5
        // pictures shows "3/5", not "21/5".
        mTitle.setText(position + 1 + "/" + mDates.size());
        ViewPager viewPager = findViewById(R.id.viewPage);
        for (int i = 0; i < mDates.size(); i++) {
            LookPictureDetailFragment lookPictureDetailFragment = new LookPictureDetailFragment();
            lookPictureDetailFragment.setNeedDate(mDates.get(i));
            fragments.add(lookPictureDetailFragment);
        }
        adapter = new MyPhotoPageAdapter(getSupportFragmentManager(), fragments);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, so the qualified this is needed to update the
                // field that onClick reads.
                LookPictureDetailActivity.this.position = position;
                // fragments.size equals mDates.size because the loop adds one fragment per
                // picture.
                mTitle.setText(LookPictureDetailActivity.this.position + 1 + "/" + fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_look_picutre_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Relies on position matching the index in fragments, which onPageSelected keeps
                // true.
                deletePhoto(((LookPictureDetailFragment) fragments.get(position)).getPictureId());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the single id as deleteIds together with the login token. Only an OK sub-code shows
     * "删除成功", while handleRefreshResponse runs for every successful response.
     */
    public void deletePhoto(String attachmentId) {
        Map<String, String> map = new HashMap<>();
        map.put("deleteIds", attachmentId);
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.1/dating/app/my/updatePhotoAlbum")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {


                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> baseResult = response.body();
                        if (baseResult.getSubCode() == BaseResult.OK)
                            ToastUtils.showShortToast(mContext, "删除成功");
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        // Logged after handleError has already dealt with the failed response.
                        MLog.d("ttt", "上传失败");
                    }

                });

    }
}
