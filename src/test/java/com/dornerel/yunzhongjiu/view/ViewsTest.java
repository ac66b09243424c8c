/*
 * Builds the shared views in a live Robolectric activity and drives them as a user and the clock
 * would: clicks on AmountView's buttons, and main-looper time for CycleViewPager's autoplay. The
 * carousel is attached as a fragment before it gets any data. It is then checked by the pager's
 * current item and by the ad each page reports when tapped.
 */
package com.dornerel.yunzhongjiu.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.AdResponse;
import com.dornerel.yunzhongjiu.view.CycleViewPager.CycleViewPager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The rules the shared views keep: AmountView's bounds and reports, CycleViewPager's wrap-around. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void amountStaysWithinOneAndStorageAndReportsChanges() {
        // The view needs a set-up activity's context so that its buttons and number field are
        // inflated and can be found by id.
        AmountView view = new AmountView(Robolectric.buildActivity(Activity.class).setup().get());
        final List<Integer> reported = new ArrayList<>();
        view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View v, int amount) {
                reported.add(amount);
            }
        });
        // Starting from 1 with a storage of 2, the first increase reports 2 and the second is
        // stopped at the cap. The first decrease reports 1 and the second is stopped at 1. So only
        // two reports arrive and the field ends at 1.
        view.setGoods_storage(2);
        for (int id : new int[]{R.id.amount_increase, R.id.amount_increase, R.id.amount_decrease, R.id.amount_decrease}) {
            view.findViewById(id).performClick();
        }
        assertEquals("1", ((TextView) view.findViewById(R.id.amount_num)).getText().toString());
        assertEquals(Arrays.asList(2, 1), reported);
    }

    @Test
    public void cycleWrapsFromTheLastPageToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CycleViewPager cycle = new CycleViewPager();
        // commitNow creates the fragment's view at once, so setData and the pager lookup below can
        // find it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, cycle).commitNow();
        // ads A, B as the callers give them: pages B, A, B, A
        List<AdResponse.DataBean> ads = Arrays.asList(new Gson().fromJson("{ad_code:A}", AdResponse.DataBean.class),
                new Gson().fromJson("{ad_code:B}", AdResponse.DataBean.class));
        // Two ads take four pages. The two real pages sit at 1 and 2, and a copy at each end (0
        // and 3) lets the carousel wrap.
        List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(new ImageView(activity));
        }
        final List<String> tapped = new ArrayList<>();
        cycle.setCycle(true);
        cycle.setData(pages, ads, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(AdResponse.DataBean info, int position, View imageView) {
                tapped.add(info.getAd_code());
            }
        });
        cycle.setWheel(true);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.cycle_view_pager);
        // Records the item shown at the start and after each 3000 ms tick. The expected sequence
        // is 1, 2, 3, then 2, so from the trailing copy at 3 the pager returns to the real pages
        // instead of running off the end.
        StringBuilder shown = new StringBuilder().append(pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            shown.append(pager.getCurrentItem());
        }
        assertEquals("1232", shown.toString());
        // The end copies report the ad they mirror: page 3 gives A and page 0 gives B.
        Host.click(pages.get(3));
        Host.click(pages.get(0));
        assertEquals(Arrays.asList("A", "B"), tapped);
    }
}
