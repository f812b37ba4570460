package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ChangeDuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.Geo
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopSadRespon
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_duibi.*

import javax.inject.Inject

/**
 * Hosts two comparison pages in a ViewPager. Index 0 is the comment page and index 1 is the cai
 * page, and the tab and arrow handling relies on that order.
 */
class DuibiActivity : BaseActivity<DuibiContract.View, DuibiContract.Presenter>(), DuibiContract.View {

     override fun loadCityShopSuccess(getContrastShop: CityAndShop?) {
    }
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
    private var needRefresh = false
    private var branch=""
    private var pid=""
    private var marketId = -1
    private var latlng: String?=null
    lateinit var item:ShopSadRespon
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_duibi)
        StatusBarUtil.setColor(this, color(this, R.color.mainGreen))
       ivBack.setOnClickListener { finish() }

        branch=intent.getStringExtra("branch")?:""
        pid=intent.getStringExtra("pid")?:""
        this.marketId = intent.getIntExtra("marketId",-1)
        // Same extra as the field above. This local is passed to the comment page, and the field
        // is used by the edit button. A missing extra gives -1.
        val marketId = intent.getIntExtra("marketId",-1)
        val geo = intent.getParcelableExtra<Geo>("geo")
        item=intent.getParcelableExtra("item")
        mPresenter.getBranchShop()
        val a=ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(a.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(a.toColor(Color.WHITE))
        tvTopLeft.isSelected=true
        val fs= arrayListOf<Fragment>()
        commentDuibiFragment = CommentDuibiFragment.newInstance(branch, pid,marketId,geo)
        caiDuibiFragment =CaiDuibiFragment.newInstance(branch, pid)
        fs.add(commentDuibiFragment)
        fs.add(caiDuibiFragment)
        val adapter = OTwoOActivity.PagerAdapter(fs, supportFragmentManager)
        viewPager.adapter = adapter
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 1 }
        // Swipes also change the page, so tab selection and arrows are synced here rather than in
        // the tab click handlers.
        viewPager.addOnPageChangeListener {
            onPageSelected {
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
        // The title and the edit button are set up only when a branch was passed. Otherwise the
        // edit button has no listener.
        if(branch.isNotEmpty()){
            ini(false)
        }
    }
    private fun ini(selectShop: Boolean){
        ivXiugai.setOnClickListener {ChangeDuibiActivity.start(mActivity,commentDuibiFragment.mShops,item,marketId) }
        // selectShop true appends the arrow to the title.
        tvTitle.text=if(selectShop){branch.withMyArrow()}else{branch}
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads both pages and marks needRefresh, so the caller is told to refresh
        // as well.
        if (resultCode == Activity.RESULT_OK) {
            needRefresh = true
            commentDuibiFragment.reload()
            caiDuibiFragment.reload()
        }
    }

    override fun onBackPressed() {
        if (needRefresh) {
            // Must run before super.onBackPressed(), which finishes the activity and delivers the
            // result.
            setResult(Activity.RESULT_OK)

        }
        super.onBackPressed()
    }
}
