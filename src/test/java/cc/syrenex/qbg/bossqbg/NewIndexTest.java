/*
 * Covers the v2 home fragments by hosting one of them in each test through host(). host() builds a
 * bare FragmentActivity, commits the fragment into android.R.id.content synchronously with
 * commitNow, and idles so the fragment's requests can return and bind. Assertions read counts and
 * labels from the views the fragments expose: getQuestionView, getJingtaiView and the bottom pages
 * of getAdapter. requested() confirms that a path was asked for with a given fragment of body
 * text. A fresh backend is started and the user signed in before each test, and the backend is
 * stopped afterwards.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.TongjiProblemActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.AllUtilFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.index.ChooseQuYuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.NewIndexFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.index.NewIndexFragmentParent;
import cc.syrenex.qbg.bossqbg.ui.screen.index.NewIndexFragmentTwo;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older home page v2 (NewIndexFragmentParent, NewIndexFragment, AllUtilFragment, NewIndexFragmentTwo). Nothing in
 * the app hosts these fragments, so each is hosted here in a plain FragmentActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class NewIndexTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host()
        // returns and getView() is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The long idle lets every plate's request finish and bind before the test reads any
        // counts.
        Host.idle(1500);
        return fragment;
    }

    /**
     * Searches all recorded requests rather than only the last one, so it proves a matching
     * request was sent at some point but not its order or how many times.
     */
    private boolean requested(String path, String bodyPart) {
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path) && r[1].contains(bodyPart)) return true;
        }
        return false;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerHoldsIndexAndToolPagesAndItsAreaLabelOpensThePicker() throws Exception {
        NewIndexFragmentParent parent = host(NewIndexFragmentParent.Companion.newInstance());
        ViewPager pager = parent.getView().findViewById(R.id.vp_viewpager);
        // The pager holds two pages, and choosing the rb_all_util button moves it to page 1.
        assertEquals(2, pager.getAdapter().getCount());
        TextView area = parent.getView().findViewById(R.id.tvQuyu);
        assertEquals("全部区域", area.getText().toString());
        Host.click(parent.getView().findViewById(R.id.rb_all_util));
        assertEquals(1, pager.getCurrentItem());
        Host.click(area);
        assertEquals(ChooseQuYuActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void platesShowTheProblemCountsKeywordsShopsAndTheDailyMessage() throws Exception {
        NewIndexFragment index = host(NewIndexFragment.Companion.newInstance());
        View question = index.getQuestionView();
        assertEquals("12", text(question, R.id.tvChupinNum));
        assertEquals("8", text(question, R.id.tvFuwuNum));
        assertEquals("3", text(question, R.id.tvhunajingNum));
        LinearLayout keywords = question.findViewById(R.id.llLeft);
        // Each list holds one leading child before its rows, so three keywords give four children
        // and the first row is at index 1; the shop list follows the same pattern.
        assertEquals(1 + 3, keywords.getChildCount());
        assertEquals("上菜慢问题较多的门店", text(question, R.id.tvShizz));
        LinearLayout shops = question.findViewById(R.id.llRight);
        assertEquals(1 + 3, shops.getChildCount());
        assertEquals("样例餐饮(中关村店)", text(shops.getChildAt(1), R.id.tvQuest_tcv));
        assertEquals("毛肚", text(((LinearLayout) question.findViewById(R.id.llDanpinLeft)).getChildAt(1), R.id.tvQuest_tcv));
        assertEquals("昨日收到差评5条，其中偏咸提及最多",
                text(question.findViewById(R.id.topMsgProblem), R.id.tvMsgtext));
        // the customer and public-opinion plates (KequnView, YuqingView) of the bottom pager
        View customers = index.getAdapter().getBottom().get(0);
        assertEquals("46", text(customers, R.id.huitouRenNum));
        assertEquals("960", text(customers, R.id.sunshiNum));
        assertEquals(3, ((LinearLayout) customers.findViewById(R.id.llOfenGoContent)).getChildCount());
        View opinion = index.getAdapter().getBottom().get(1);
        // The same layout is included twice, as viewOto and viewWaimai, so the shared id is looked
        // up inside each include separately.
        assertEquals("92.5%", text(opinion.findViewById(R.id.viewOto), R.id.tvXinzengCommentNum));
        assertEquals("88.0%", text(opinion.findViewById(R.id.viewWaimai), R.id.tvXinzengCommentNum));
        assertEquals("4.6", text(opinion, R.id.tvPingtaixingjiNum));
        assertEquals("128", text(opinion, R.id.tvWeiboNum));
        // each platform's stars, by its code; the delivery switch asks for the delivery platforms
        assertEquals("4.5", text(opinion, R.id.tvNumXing));
        assertEquals("4.2", text(opinion, R.id.tvNumXing4));
        // The delivery switch requests the delivery platforms, and their stars fill tvNumXing3.
        Host.click(opinion.findViewById(R.id.tvwaimai));
        assertEquals("4.8", text(opinion, R.id.tvNumXing3));
        // the 门店三公里 plate: a row per shop of the reply, each opening that shop's comparison
        LinearLayout km = index.getJingtaiView().findViewById(R.id.llMendianContent);
        // One leading child plus one row per shop in the reply; clicking a row starts a screen
        // with that shop's name as the branch extra.
        assertEquals(2, km.getChildCount());
        assertEquals("解放路店", text(km.getChildAt(1), R.id.tvCaipinNameJinPing));
        assertEquals("4.4", text(km.getChildAt(1), R.id.tvjintaio));
        Host.click(km.getChildAt(1));
        assertEquals("解放路店", Host.nextStarted().getStringExtra("branch"));

        // another keyword: the shop list is asked again for it; the chosen one opens its bad comments
        Host.click(keywords.getChildAt(2));
        assertTrue(requested("plate/KeywordShopLs", "偏咸"));
        assertEquals("样例餐饮(五道口店)", text(shops.getChildAt(2), R.id.tvQuest_tcv));
        assertEquals("偏咸问题较多的门店", text(question, R.id.tvShizz));
        Host.click(keywords.getChildAt(2));
        Intent next = Host.nextStarted();
        assertEquals(FumianpingjiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("偏咸", next.getStringExtra("keyword"));
        assertEquals(0, next.getIntExtra("d", -1));
    }

    @Test
    public void problemPeriodsCompareOnlyWithACompletedPeriodAndAFailedLoadShowsTheError() throws Exception {
        NewIndexFragment index = host(NewIndexFragment.Companion.newInstance());
        View question = index.getQuestionView();
        // the default "近7天" has nothing to compare with
        assertEquals(View.GONE, question.findViewById(R.id.bi11).getVisibility());
        // The previous-week period requests day "7" and fills each comparison label with its
        // signed change, for example +20%, +0% or -10%.
        Host.click(question.findViewById(R.id.tvShangZhouQuest));
        assertTrue(requested("plate/ProblemAn", "\"day\":\"7\""));
        assertEquals("较上周+20%", text(question, R.id.bi11));
        assertEquals("较上周+0%", text(question, R.id.bi13));
        assertEquals("较上周-10%", text(question, R.id.bi12));
        // The previous-month load fails in this run, and the fragment shows the load_error string
        // in tvErrorTop44 instead of the figures.
        Host.click(question.findViewById(R.id.tvShangyueQuest));
        TextView error = question.findViewById(R.id.tvErrorTop44);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(index.getString(R.string.load_error), error.getText().toString());
    }

    @Test
    public void itemRatesAskForTheRateStatisticAndShowPercentages() throws Exception {
        NewIndexFragment index = host(NewIndexFragment.Companion.newInstance());
        View question = index.getQuestionView();
        Host.click(question.findViewById(R.id.tvZengfutongji));
        assertTrue(requested("plate/Item", "\"type\":\"rate\""));
        assertEquals("顾客提及增幅Top5", text(question, R.id.tvDanpinQusstiem));
        LinearLayout up = question.findViewById(R.id.llDanpinLeft);
        // The rate statistic lists five items per side, giving the leading child plus five rows;
        // rises show a plus sign and falls a minus sign.
        assertEquals(1 + 5, up.getChildCount());
        assertEquals("+30%", text(up.getChildAt(1), R.id.tvQuest_tcvNum));
        assertEquals("-8%", text(((LinearLayout) question.findViewById(R.id.llDanpinRight)).getChildAt(1), R.id.tvQuest_tcvNum));
    }

    @Test
    public void toolGridTilesOpenTheirScreens() throws Exception {
        AllUtilFragment tools = host(AllUtilFragment.Companion.newInstance());
        Host.click(tools.getView().findViewById(R.id.tvFuwuWenti));
        Intent next = Host.nextStarted();
        assertEquals(TongjiProblemActivity.class.getName(), next.getComponent().getClassName());
        // The service-problem tile opens TongjiProblemActivity with fromType 2.
        assertEquals(2, next.getIntExtra("fromType", -1));
        Host.click(tools.getView().findViewById(R.id.tvKequnhuaxiang));
        assertEquals(KequnActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unfinishedVariantPagesItsTopIconsEndlessly() throws Exception {
        NewIndexFragmentTwo two = host(NewIndexFragmentTwo.Companion.newInstance());
        ViewPager top = two.getView().findViewById(R.id.topVp);
        // Reporting Integer.MAX_VALUE pages makes the top pager effectively endless. After
        // setCurrentItem(2) and an idle, the fragment's getCurrentPos reflects the new page.
        assertEquals(Integer.MAX_VALUE, top.getAdapter().getCount());
        top.setCurrentItem(2);
        Host.idle(300);
        assertEquals(2, two.getCurrentPos());
    }
}
