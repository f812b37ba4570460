/*
 * Shows two comparison pages for one shop, a comment page and a "cai" page, in a ViewPager
 * switched by two top tabs. onCreate reads branch, pid, marketId, geo and item from the intent,
 * builds both fragments with them and asks the presenter for the city and shop lists. The reply,
 * loadCityShopSuccess, may pick a shop through choose, which pushes branch, pid and geo into both
 * fragments. With no branch passed it also builds a city and shop picker popup opened from the
 * title. A RESULT_OK from the edit screen reloads both pages and makes leaving report RESULT_OK.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ChangeDuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.Geo
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopSadRespon
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_duibi.*
import kotlinx.android.synthetic.main.re_shop.view.*

import javax.inject.Inject

class DuibiActivity : BaseActivity<DuibiContract.View, DuibiContract.Presenter>(), DuibiContract.View {

    /**
     * Only JingduiAnaActivity passes the pid. Other callers pass a branch, whose pid and position
     * are looked up here, or nothing: then the first listed shop is shown and the title picks another.
     */
     override fun loadCityShopSuccess(getContrastShop: CityAndShop?) {
        if (pid.isNotEmpty() || getContrastShop == null) return
        // c is the city whose shop list holds branch, or with no branch the first city with any
        // shop: shops [[], ["A","B"]] and an empty branch give c = 1.
        val c = getContrastShop.shops.indexOfFirst { if (branch.isEmpty()) it.isNotEmpty() else branch in it }
        // No matching city leaves both fragments as they were built from the intent.
        if (c < 0) return
        if (branch.isNotEmpty()) {
            // The title and edit button were already set up in onCreate, since branch was not
            // empty.
            choose(getContrastShop, c, getContrastShop.shops[c].indexOf(branch))
        } else {
            choose(getContrastShop, c, 0)
            ini(true)
            iniShop(getContrastShop, c)
        }
    }

    /**
     * Takes the name, pid and "lat,lng" from the same position in the parallel lists shops, cpids
     * and geo, so c and i must be in range for all three.
     */
    private fun choose(data: CityAndShop, c: Int, i: Int) {
        branch = data.shops[c][i]
        pid = data.cpids[c][i]
        // geo is listed as "lat,lng"
        geo = data.geo[c][i].split(",").let { Geo(it[0].toDouble(), it[1].toDouble()) }
        // The cai fragment gets the branch as a field before its reload, which takes only the pid;
        // the comment fragment takes both in reload.
        caiDuibiFragment.branch = branch
        commentDuibiFragment.reload(branch, pid)
        caiDuibiFragment.reload(pid)
    }

    /**
     * Builds the picker: cities on the left, shops of the current city on the right.
     */
    private fun iniShop(data: CityAndShop, city: Int) {
        val view = inf.inflate(R.layout.re_shop, null)
        view.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        view.rightRecycle.layoutManager = LinearLayoutManager(mActivity)
        // c is shared by both listeners: a city tap only changes which shops are listed, and a
        // shop tap then chooses within that city, so tapping city 2 then shop 0 calls choose(data,
        // 2, 0).
        var c = city
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(data.citys, c)
        view.leftRecycle.adapter = leftAdapter
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(data.shops[c], branch)
        leftAdapter.setOnItemClickListener { _, _, position ->
            c = position
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(data.shops[c])
        }
        view.rightRecycle.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { _, _, position ->
            choose(data, c, position)
            rightAdapter.setCheck(branch)
            ini(true)
            // pop is assigned below, before the popup can be shown, so it is set by the time a
            // shop is tapped.
            pop!!.dismiss()
        }
        pop = BgPopWindow(WPX, mActivity)
        pop!!.setSelfView(view, dp(300))
    }

    private var pop: BgPopWindow? = null
    @Inject
    lateinit var inf: LayoutInflater
    @Inject
    lateinit var mPresenter: DuibiPresenter
    override fun initPresenter(): DuibiPresenter {
        return mPresenter
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    private lateinit var commentDuibiFragment: CommentDuibiFragment
    private lateinit var caiDuibiFragment: CaiDuibiFragment
    /**
     * Set once the edit screen returns RESULT_OK; both ways of leaving then pass RESULT_OK to the
     * caller.
     */
    private var needRefresh = false
    /**
     * branch and pid stay empty when the intent lacks them, and marketId stays -1.
     */
    private var branch=""
    private var pid=""
    private var marketId = -1
    private var latlng: String?=null
    /**
     * Replaced by the intent's "geo" when present, and later by choose.
     */
    private var geo = Geo()
    /**
     * Passed on to the edit screen; when null, ini builds a ShopSadRespon from the current pid,
     * branch and geo.
     */
    var item:ShopSadRespon?=null
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_duibi)
        StatusBarUtil.setColor(this, color(this, R.color.mainGreen))
       // Same result handling as onBackPressed.
       ivBack.setOnClickListener { if (needRefresh) setResult(Activity.RESULT_OK); finish() }

        branch=intent.getStringExtra("branch")?:""
        pid=intent.getStringExtra("pid")?:""
        this.marketId = intent.getIntExtra("marketId",-1)
        val marketId = intent.getIntExtra("marketId",-1)
        // Keeps the default Geo() when the intent has no "geo".
        geo = intent.getParcelableExtra("geo") ?: geo
        item=intent.getParcelableExtra("item")
        // Asked once the pager is laid out, so that the pages exist when the reply reloads them.
        viewPager.post { mPresenter.getBranchShop() }
        // One arrow drawable, tinted white, marks whichever tab is selected; the left tab starts
        // selected.
        val a=ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(a.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(a.toColor(Color.WHITE))
        tvTopLeft.isSelected=true
        val fs= arrayListOf<Fragment>()
        // Built with the intent values; if loadCityShopSuccess picks another shop, choose reloads
        // them.
        commentDuibiFragment = CommentDuibiFragment.newInstance(branch, pid,marketId,geo)
        caiDuibiFragment =CaiDuibiFragment.newInstance(branch, pid)
        fs.add(commentDuibiFragment)
        fs.add(caiDuibiFragment)
        val adapter = OTwoOActivity.PagerAdapter(fs, supportFragmentManager)
        viewPager.adapter = adapter
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 1 }
        viewPager.addOnPageChangeListener {
            onPageSelected {
                // Page 1 selects the right tab and its arrow; any other page selects the left.
                if(it==1){
                    ivArrowRight.visibility= View.VISIBLE
                    ivArrowLeft.visibility= View.GONE
                    tvTopLeft.isSelected=false
                    tvTopRight.isSelected=true
                }else{
                    ivArrowRight.visibility= View.GONE
                    ivArrowLeft.visibility= View.VISIBLE
                    tvTopLeft.isSelected=true
                    tvTopRight.isSelected=false
                }
            }
        }
        // The title and the edit button are set up here when a branch was passed. Otherwise
        // loadCityShopSuccess sets them up once it has picked a shop, and the title opens the picker.
        if(branch.isNotEmpty()){
            ini(false)
        }
        // pop is null unless iniShop ran, so when a branch or pid was passed the title tap does
        // nothing.
        tvTitle.setOnClickListener { pop?.show(tvTitle) }
    }
    private fun ini(selectShop: Boolean){
        // pid, branch, geo and item are read when the button is tapped, so a shop picked later is
        // what is edited.
        ivXiugai.setOnClickListener {ChangeDuibiActivity.start(mActivity,commentDuibiFragment.mShops,item?:ShopSadRespon(pid,branch,geo=geo),marketId) }
        // selectShop true adds the arrow to the title, marking it as the way to open the picker.
        tvTitle.text=if(selectShop){branch.withMyArrow()}else{branch}
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts; both fragments reload with their current values.
        if (resultCode == Activity.RESULT_OK) {
            needRefresh = true
            commentDuibiFragment.reload()
            caiDuibiFragment.reload()
        }
    }

    override fun onBackPressed() {
        if (needRefresh) {
            setResult(Activity.RESULT_OK)

        }
        super.onBackPressed()
    }
}
