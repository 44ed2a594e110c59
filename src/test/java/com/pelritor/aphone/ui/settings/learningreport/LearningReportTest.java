/*
 * Tests the learning report list and its detail pages against the test server. The list test waits
 * for the adapter and summary text, taps the second month, and builds the detail activity from the
 * started intent. Each of the four menu buttons must select only itself and move the pager to its
 * own index. Pages are found by their content, because page only searches the pages the ViewPager
 * holds at that moment.
 */
package com.pelritor.aphone.ui.settings.learningreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.pelritor.aphone.R;
import com.pelritor.aphone.TestSupport;
import com.pelritor.aphone.common.api.cms.bean.LearningReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LearningReportTest {

  @Before
  public void setUp() {
    TestSupport.startServer();
    TestSupport.signIn();
  }

  private static LearningReportDetailActivity detail(Intent intent) {
    return Robolectric.buildActivity(LearningReportDetailActivity.class, intent).setup().get();
  }

  private static Intent intent(LearningReport r) {
    return new Intent(RuntimeEnvironment.getApplication(), LearningReportDetailActivity.class)
        .putExtra("report", r);
  }

  /** The pager's page that matches, among those it holds now. */
  private static View page(ViewGroup vp, Predicate<View> p) {
    for (int i = 0; i < vp.getChildCount(); i++) {
      if (p.test(vp.getChildAt(i))) {
        return vp.getChildAt(i);
      }
    }
    // Throwing here makes a missing page fail the test, since callers ignore the returned view.
    throw new AssertionError("no such page");
  }

  @Test
  public void signedInListsMonthsAndOpensTheDetailPages() {
    LearningReportListActivity list =
        Robolectric.buildActivity(LearningReportListActivity.class).setup().get();
    ListView lv = list.findViewById(R.id.learning_report_list);
    TextView time = list.findViewById(R.id.learning_report_time);
    // Both the adapter and the summary text are set after the server answers, so the test waits
    // for both.
    TestSupport.waitFor(() -> lv.getAdapter() != null && time.length() > 0);
    assertTrue(((TextView) list.findViewById(R.id.learning_report_user)).getText().toString().contains("xiaoming"));
    assertEquals("当前观影：25分钟    答题：4    正确率：75%", time.getText().toString());
    assertEquals(2, lv.getAdapter().getCount());
    TextView row = lv.getAdapter().getView(1, null, lv).findViewById(R.id.learning_report_text);
    assertEquals("2026年11月", row.getText().toString());

    // Position 1 is the month row checked above, and it is also passed as the id.
    lv.performItemClick(null, 1, 1);
    Intent next = shadowOf(list).getNextStartedActivity();
    assertEquals(LearningReportDetailActivity.class.getName(), next.getComponent().getClassName());
    LearningReportDetailActivity d = detail(next);
    ViewPager vp = d.findViewById(R.id.vp);
    int[] menus = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4};
    // The first two pages are recognised by their views rather than by text, so they have no
    // expected text.
    String[] texts = {null, null, "总共完成：24道", "这个月答题更认真了，继续加油！"};
    for (int i = 0; i < 4; i++) {
      d.findViewById(menus[i]).performClick();
      assertEquals(i, vp.getCurrentItem());
      for (int j = 0; j < 4; j++) {
        assertEquals(i == j, d.findViewById(menus[j]).isSelected());
      }
      String text = texts[i];
      // ViewPager keeps only pages near the current one as children, so each page is looked up
      // right after switching to it.
      page(vp, i == 0 ? v -> v instanceof PieChart
          : i == 1 ? v -> v instanceof ViewGroup && ((ViewGroup) v).getChildAt(5) instanceof PolygonView
          : v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }
  }

  @Test
  public void signedOutShowsTheEmptyViewAndAsksNothing() throws Exception {
    TestSupport.signIn().setUserName(null); // member id kept, but not signed in
    LearningReportListActivity list =
        Robolectric.buildActivity(LearningReportListActivity.class).setup().get();
    // Gives any request time to answer. The summary text staying empty afterwards shows that no
    // report data was shown.
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    assertEquals(View.GONE, list.findViewById(R.id.learning_report_container).getVisibility());
    assertEquals("", ((TextView) list.findViewById(R.id.learning_report_time)).getText().toString());
  }

  @Test
  public void pieHoldsNamedSeasonsWithTimeAndOthers() {
    // Seasons 1 and 3 have names, while seasons 2 and 4 have only times. The pie is expected to
    // label the named seasons and put the unnamed times into one extra slice, three slices in all.
    LearningReport r = new LearningReport();
    r.season_1 = "第一季";
    r.season_time_1 = "30";
    r.season_time_2 = "20";
    r.season_3 = "第三季";
    r.season_time_3 = "10";
    r.season_time_4 = "5";
    ViewGroup vp = detail(intent(r)).findViewById(R.id.vp);
    PieChart pie = (PieChart) page(vp, v -> v instanceof PieChart);
    assertEquals(Arrays.asList("第一季", "第三季", "其他"), pie.getData().getXVals());
    assertEquals(3, pie.getData().getDataSet().getYVals().size());
  }

  @Test
  public void noTimeGivesABlankFirstPage() {
    // With no season time at all, the first page is expected to be a bare View instead of a pie.
    ViewGroup vp = detail(intent(new LearningReport())).findViewById(R.id.vp);
    page(vp, v -> v.getClass() == View.class);
  }
}
