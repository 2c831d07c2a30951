/*
 * Shows the album list passed by the grid screen as a full-screen pager, with one PhotosFragment
 * per photo, starting at the tapped index under a "current/total" title. Deleting removes the
 * current page's fragment at once and posts that photo's id as deleteIds to the album update
 * endpoint. The grid screen then picks up the change because it reloads from the server on resume.
 * The page listener, the title and the delete dialog all share the position field.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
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
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.fragment.PhotosFragment;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhotosDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    /**
     * Received through the data extra and used only to build the fragments; deletions change the
     * fragments list, not this one.
     */
    private ArrayList<PicturesBean> mDates;
    /**
     * One fragment per photo in list order; deletion removes entries here, so its size is the live
     * count shown in the title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyPhotoPageAdapter adapter;
    /**
     * Index of the page on screen. It starts from the position extra, defaulting to 0, and
     * onPageSelected keeps it current.
     */
    private int position;
    private CustomDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_photos_detail;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        mDates = (ArrayList<PicturesBean>) intent.getSerializableExtra("data");
        // The title is 1-based, so index 2 of 5 photos shows "3/5".
        mTitle.setText((position + 1) + "/" + mDates.size());
        ViewPager viewPager = findViewById(R.id.viewPage);

        for (int i = 0; i < mDates.size(); i++) {
            PhotosFragment fragment = new PhotosFragment();
            fragment.setNeedDate(mDates.get(i));
            fragments.add(fragment);
        }

        adapter = new MyPhotoPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                position = pos;
                mTitle.setText((position + 1) + "/" + fragments.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the starting index points into pages that already exist.
        viewPager.setCurrentItem(position);
    }

    /**
     * 删除照片确认弹框
     **/
    private void createDeleteDialog() {
        // Built once with a shared confirm layout; its title text is replaced with the delete
        // question on every show.
        if (deleteDialog == null) {
            deleteDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_login_out_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                            // The id must be read from the current fragment before the fragment is
                            // removed. With 3 pages and position 1, removal leaves 2 and the title
                            // shows "2/2". Deleting the only page gives a current value of -1, so
                            // the title shows "0/0".
                            PhotosFragment fragment = (PhotosFragment) fragments.get(position);
                            deletePhoto(fragment.getPictureId());
                            fragments.remove(position);
                            adapter.notifyDataSetChanged();
                            int current = fragments.size() == 0 ? -1 : position;
                            mTitle.setText((current + 1) + "/" + fragments.size());

                        }
                    })
                    .build();

            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(MyPhotosDetailActivity.this);
                }
            });
        }

        TextView textView = deleteDialog.getView(R.id.title);
        textView.setText("确定删除这张照片吗?");

        WindowsHelper.setPopupWindowBg(MyPhotosDetailActivity.this);
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // With no pages left, a toast is shown instead of the dialog.
                if (fragments.size() == 0) {
                    ToastUtils.showShortToast(MyPhotosDetailActivity.this, "没有可删除的图片");
                    return;
                }
                createDeleteDialog();
                break;

        }
    }

    /**
     * Posts the id as deleteIds to the endpoint the grid uses with addIds. The success toast
     * appears only when subCode equals BaseResult.OK, but the page has already been removed
     * locally either way.
     */
    public void deletePhoto(String ids) {
        Map<String, String> map = new HashMap<>();
        map.put("deleteIds", ids);
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UploadImgBean>>post("https://203.0.113.10/dating/app/my/updatePhotoAlbum").tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UploadImgBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UploadImgBean>> response) {
                        BaseResult<UploadImgBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK)
                            ToastUtils.showShortToast(mContext, "删除成功");
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UploadImgBean>> response) {
                        handleError(response);
                        MLog.d("ttt", "上传失败");
                    }
                });
    }
}
