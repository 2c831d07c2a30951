package com.zenlerix.money.mimi.activity;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;

/**真人认证
 * */
public class RealPersonRecognitionActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_real_person_recognition;
    }

    @Override
    protected void initEventAndData() {


    }
}
