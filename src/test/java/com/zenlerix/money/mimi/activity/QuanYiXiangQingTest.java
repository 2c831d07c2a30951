package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.youth.banner.Banner;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

/** Job 40: the VIP level rights page, reached from the VIP centre's "rights" link; each banner page shows its level. */
public class QuanYiXiangQingTest extends AppTestBase {
    @Test
    public void eachLevelPageShowsItsRights() {
        signIn("13800000401", "M");
        HuiYuanCenterActivity centre = start(HuiYuanCenterActivity.class, new Intent());
        click(centre, R.id.quanyi);
        Intent intent = next(centre);
        assertEquals(QuanYiXiangQingActivity.class.getName(), intent.getComponent().getClassName());
        QuanYiXiangQingActivity page = start(QuanYiXiangQingActivity.class, intent);

        // the first page: levels 1-9
        waitFor(() -> "提升至4秒".equals(text(page, R.id.yuehoujifennum)));
        assertEquals("每天共享3次机会", text(page, R.id.xiancejiesuo));
        assertEquals("每天共享3次机会", text(page, R.id.mianfeiliaotian));
        assertEquals("每月3条", text(page, R.id.mianfeilaba));
        assertEquals("每月3条", text(page, R.id.fabuhuodong));
        assertEquals(View.GONE, page.findViewById(R.id.shifouzhuanshu).getVisibility());

        // the last page: levels 40-50, unlimited unlocks and a personal service
        Banner banner = page.findViewById(R.id.bannner);
        // Index 5 is the sixth and last page; smooth scrolling stands in for the swipe.
        banner.setCurrentItem(5, true);   // as a swipe settles on the last page
        waitFor(() -> "提升至12秒".equals(text(page, R.id.yuehoujifennum)));
        assertEquals("无限次机会", text(page, R.id.chaknaxinxi));
        assertEquals("每月30条", text(page, R.id.fabuhuodong));
        // Of the two pages checked, only the last one shows shifouzhuanshu.
        assertEquals(View.VISIBLE, page.findViewById(R.id.shifouzhuanshu).getVisibility());

        // bakc closes the page.
        click(page, R.id.bakc);
        assertEquals(true, page.isFinishing());
    }
}
