/*
 * Builds a dashboard of review cards for four platforms, social feeds and a news list, all fetched
 * through the injected presenter, which answers through the three load...Success callbacks.
 * Loading starts with ref(), called once at the end of onViewCreated and again on each
 * pull-to-refresh. It requests comments at once, social data 500 ms later, and the news list at
 * the same time. The star field is shared state. It decides which filter label is highlighted,
 * what the comment request asks for, and what each card's footer says and passes on. Each callback
 * clears its containers before refilling them, so repeated loads replace content instead of
 * stacking it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboDetailActivity
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.weixinText
import cc.syrenex.qbg.bossqbg.util.weixinTextBg
import cc.syrenex.qbg.bossqbg.util.weixinTextColor
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.fr_yuqing.*
import kotlinx.android.synthetic.main.item_empty.view.name
import kotlinx.android.synthetic.main.item_shejiao.view.mParent
import kotlinx.android.synthetic.main.item_shejiao.view.tvComment
import kotlinx.android.synthetic.main.item_shejiao.view.tvContent
import kotlinx.android.synthetic.main.item_shejiao.view.tvDate
import kotlinx.android.synthetic.main.item_shejiao.view.tvGood
import kotlinx.android.synthetic.main.item_shejiao.view.tvShare
import kotlinx.android.synthetic.main.item_shejiao.view.tvShop
import kotlinx.android.synthetic.main.item_single_comment.view.ratingBar
import kotlinx.android.synthetic.main.item_single_comment.view.tvPlace
import kotlinx.android.synthetic.main.item_single_comment.view.tvShopName
import kotlinx.android.synthetic.main.item_single_comment.view.tvTime
import kotlinx.android.synthetic.main.item_zixun.view.ivImageZixuan
import kotlinx.android.synthetic.main.item_zixun.view.tvMyTitleDesc
import kotlinx.android.synthetic.main.item_zixun.view.tvTimeZixuan
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor

/**
 * Fragment that acts as the contract's view. Every request goes through mPresenter, and results
 * come back through the overridden load callbacks below.
 */
class YuqingFragment:BaseFragment<YuqingContract.View, YuqingContract.Presenter>() ,YuqingContract.View{

   /**
    * initPresenter returns this same injected instance, so the base class and this fragment share
    * one presenter.
    */
   @Inject
   lateinit var mPresenter:YuqingPresenter

   /**
    * Inflater for weibo tiles, "more" tiles and news rows. Views are inflated with a null parent,
    * so their size comes from the LayoutParams given to addView.
    */
   @Inject
   lateinit var inf:LayoutInflater

   companion object{
      /**
       * The arguments Bundle is always set but empty; nothing here reads it back.
       */
      fun newInstance():YuqingFragment =
              YuqingFragment().apply {
                  arguments = Bundle()
              }
   }
   /**
    * Starts a comment load for the current star filter. The spinner is switched on here and
    * switched off at the top of loadGoodBadCommentSuccess. Setting it through post queues the
    * change on the view's message queue instead of applying it at once.
    */
   private fun getCommentData(){
      swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
      // Swaps whole SpannableStrings so only the active filter is underlined and green. For
      // example, star=3 puts highlighted s1 on tvBadLow and plain s2 on tvGoodHigh; star=0 puts
      // plain s3 and highlighted s4.
      if(3==star){
          tvBadLow.text=s1
          tvGoodHigh.text =s2

      }else{
          tvBadLow.text=s3
          tvGoodHigh.text=s4

      }
      // The same star value is read again later by the card footers, so a request and its footers
      // always agree.
      mPresenter.o2oComment(star )
   }
   override fun initPresenter(): YuqingPresenter  =mPresenter

   /**
    * Must run before initPresenter can hand back mPresenter, since that property is lateinit.
    */
   override fun injectDependencies()=  activityComponent.inject(this)

   override val layoutResId: Int = R.layout.fr_yuqing

   /**
    * Colors the refresh spinner before calling super, wires every listener, and only then calls
    * ref(). Results that arrive therefore find the listeners already attached.
    */
   override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
      swipeRefreshLayout.initColor()
      super.onViewCreated(view, savedInstanceState)
       tvBadLow.setOnClickListener {
          // Changing the filter reloads only the comment cards; social and news sections stay as
          // they are.
          star =3
           getCommentData()
       }
       tvGoodHigh.setOnClickListener {
           star=0
           getCommentData()
       }
       swipeRefreshLayout.setOnRefreshListener{ref()}
       // The extras keys and the "tag" values ("3" for other sources, "1" for news) are read by
       // the started activities to choose what to list.
       tvSeeMoreComment.setOnClickListener { startActivity<OTwoOActivity>("qijin" to true) }
       tvSeeMoreShejiao.setOnClickListener { startActivity<ShejiaoActivity>() }
       tvSeeMoreOther.setOnClickListener { startActivity<ArticleListActivity>("title" to "其他网络来源","tag" to "3") }
       tvSeeMoreZixun.setOnClickListener { startActivity<ArticleListActivity>("title" to "零售及餐饮资讯","isNews" to true,"tag" to "1"  ) }
       ref()




   }

   /**
    * Full reload used by both the first load and pull-to-refresh: comments and social data through
    * loadData, plus the news list.
    */
   fun ref() {
       loadData()
       mPresenter.jianbaoList()
   }

   private fun loadData() {
       getCommentData()
       // Handler() binds to the looper of the calling thread, here the UI thread. The social
       // request therefore goes out 500 ms after the comment request, on the main thread.
       Handler().postDelayed(
               {
                   mPresenter.sns()

               }
               , 500)

   }

   /**
    * A null result changes nothing, so the previous content stays. Weibo and weixin cards hide
    * when their list is empty; the other-sources list is only touched when it has entries.
    */
   override fun loadSnsSuccess(sns: Sns?) {
       sns?.let {
           if(it.weibo.list.isEmpty()){
                weibo.visibility=View.GONE
           }else{
               GlideUtil.loadCircle(mActivity ,it.weibo.sourceLogo, weibo.findViewById<ImageView>(R.id.ivLogo))
               weibo.findViewById<TextView>(R.id.title).text="新浪微博"
               // Cleared before refilling so a refresh does not append a second copy of the tiles.
               weibo.findViewById<LinearLayout>(R.id.llInnerContent).removeAllViews()
               weibo.visibility=View.VISIBLE
               it.weibo.list.forEach {
                   val view = initWeiboView(it )
                   weibo.findViewById<LinearLayout>(R.id.llInnerContent).addView(view   ,itemLp )
               }
               // The trailing tile is added after all posts, so it is always the last, rightmost
               // item in the horizontal strip.
               val view = iniMoredata("点击查看\n全部微博")
               view.setOnClickListener { startActivity<ShejiaoActivity>() }
               weibo.findViewById<LinearLayout>(R.id.llInnerContent).addView(view ,itemLp )

           }

           //微信添加一个查看更多数据占位
           if(it.weixin.list.isEmpty()){
              weixin.visibility=View.GONE
           }else{
               // Appends a placeholder item of type 11 to the received list itself. WeiXinAdapter
               // shows it with small_empty_view, and the click handler routes on that type. For
               // example, 3 articles become 4 rows, and row 3 opens ShejiaoActivity with isTwo.
               it.weixin.list.add(Weixin(desc = "点击查看\n全部微信文章", mItemType = 11))
               GlideUtil.loadCircle(mActivity ,it.weixin.sourceIco, weixin.findViewById<ImageView>(R.id.ivLogos))
               weixin.findViewById<TextView>(R.id.titles).text="微信公众号"
               weixin.visibility=View.VISIBLE
                // A new layout manager and adapter are created on every load, replacing the
                // previous ones instead of updating them.
                with(weixin.findViewById<RecyclerView>(R.id.recyclerView) ) {
                    layoutManager = LinearLayoutManager(this@YuqingFragment.mActivity, LinearLayoutManager.HORIZONTAL, false)

                    WeiXinAdapter(it.weixin.list).apply {
                        setOnItemClickListener { baseQuickAdapter, view, i ->
                              val itemViewType = baseQuickAdapter.getItemViewType(i)
                              if(11==itemViewType){
                                  startActivity<ShejiaoActivity>("isTwo" to true)
                              }else{
                                  // Rows of any type other than 11 are treated as articles, and
                                  // their fields are forwarded as H5Activity extras.
                                  val tttt = baseQuickAdapter.data[i] as Weixin
                                  startActivity<H5Activity>(
                                          "datas" to tttt.detail,
                                          "url" to tttt.url,
                                          "isCollection" to tttt.isCollection,
                                          "mId" to tttt.id,
                                          "title" to tttt.title,
                                          "desc"  to tttt.desc)
                              }
                        }
                    }.let { adapter = it }

                }

           }
           //其他 来源
           if(it.other.isNotEmpty()){
              // Retags every entry as type 33 so the adapter binds it with item_other_lay,
              // whatever type it arrived with.
              it.other.forEach { it.mItemType=33 }
              with(otherRecycle ){
                  layoutManager = LinearLayoutManager(this@YuqingFragment.mActivity, LinearLayoutManager.HORIZONTAL, false)
                  WeiXinAdapter(it.other).apply {
                      setOnItemClickListener { baseQuickAdapter, view, i ->
                          val data = baseQuickAdapter.data[i] as Weixin
                          // Same extras as a weixin article, plus tag "3" to mark the
                          // other-sources origin.
                          startActivity<H5Activity>(
                                  "datas" to data.detail,
                                      "url" to data.url,
                                      "isCollection" to data.isCollection,
                                      "mId" to data.id ,
                                  "tag" to "3",
                                  "title" to data.title,
                                  "desc"  to data.desc)
                      }
                  } .let { adapter = it }
              }
           }



       }
   }
  /**
   * Either 3 (the first label) or 0 (the second label), set only by the two label clicks; it
   * starts at 3.
   */
  private var star=3
  /**
   * Each span covers indices 0 to 4, which is the full four-character text. s1 and s4 are the
   * highlighted forms; s2 and s3 are plain. lazy builds each one on first use inside
   * getCommentData.
   */
  private val s1 by lazy { SpannableString("三星以下").apply {   setSpan(UnderlineSpan(), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);setSpan(ForegroundColorSpan(color( R.color.mainGreen)), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE) } }
  private val s2 by lazy { SpannableString("全部星级") }
  private val s3 by lazy { SpannableString("三星以下") }
  private val s4 by lazy { SpannableString("全部星级").apply {   setSpan(UnderlineSpan(), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);setSpan(ForegroundColorSpan(color( R.color.mainGreen)), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE) } }

  /**
   * Width in dp of every tile, and height of a card's scroll strip when it has comments.
   */
  private var  itemH=150
   /**
    * Stops the spinner first, even for a null or empty result; in that case every card keeps its
    * previous state. Otherwise each platform takes the first entry whose sourceEn matches, and is
    * hidden if there is none.
    */
   override fun loadGoodBadCommentSuccess(otOComment: ArrayList<OtOComment>?) {
       /* daZhong dazhong meituan nuomi koubei */
       swipeRefreshLayout.isRefreshing=false
       otOComment?.takeIf { it.isNotEmpty()  }?.let {
           // Chooses between footer texts that mention the three-star filter and plain "see all"
           // texts.
           val is3X= 3==star

           //bindData
           val dDazhong = it.filter { "dazhongdianping" == it.sourceEn }.getOrNull(0)
           if (null==dDazhong){
               // With no entry for this source, its whole card is hidden until a later load
               // returns data for it.
               daZhong.visibility=View.GONE
           }else{
               daZhong.visibility=View.VISIBLE
               daZhong.findViewById<LinearLayout>(R.id.llInnerContent).removeAllViews()
               daZhong.findViewById<TextView>(R.id.title).text=dDazhong.sourceZh
               GlideUtil.loadCircle(mActivity ,dDazhong.sourceLogo  ,daZhong.findViewById<ImageView>(R.id.ivLogo) )
               if(dDazhong.list.isEmpty()){
                   // With no comments the strip shrinks to fit the no-data text instead of staying
                   // itemH tall.
                   daZhong.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT
                   daZhong.findViewById<LinearLayout>(R.id.llInnerContent).addView( iniNoDataTexview(),leftMarinLp )
               }else {
                   daZhong.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=dp(itemH)
                   dDazhong.list.forEach {
                       val itemView = initCommentView(it )
                       daZhong.findViewById<LinearLayout>(R.id.llInnerContent).addView(itemView  ,itemLp)
                   }
                   val text  =   if(is3X) "点击查看全部\n大众点评\n3星以下评论" else "点击查看全部\n大众点评评论"
                   //更多 不能修改item数据
                   val footView = iniMoredata( text )
                   footView.setOnClickListener {
                       // Platform codes passed to OTwoOActivity: 1 for this platform, 2 for
                       // meituan, 3 for nuomi, 4 for koubei. The star filter is passed as a
                       // string.
                       startActivity<OTwoOActivity>("qijin" to true ,"pingtai" to 1 ,"star" to star.toString())
                   }
                   daZhong.findViewById<LinearLayout>(R.id.llInnerContent).addView(footView   ,itemLp )
               }
           }


           // Same flow as the card above: pick the entry, show or hide the card, then fill it with
           // tiles plus a footer or a no-data text.
           val mtt = it.filter { "meituan" == it.sourceEn }.getOrNull(0)
           if (null==mtt){
               meituan.visibility=View.GONE

           }else{
               meituan.visibility=View.VISIBLE
               GlideUtil.loadCircle(mActivity,mtt.sourceLogo, meituan.findViewById<ImageView>(R.id.ivLogo))
               meituan.findViewById<TextView>(R.id.title).text=mtt.sourceZh
               meituan.findViewById<LinearLayout>(R.id.llInnerContent).removeAllViews()
               if(mtt.list.isEmpty()){
                   meituan.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT
                   meituan.findViewById<LinearLayout>(R.id.llInnerContent).addView( iniNoDataTexview() ,leftMarinLp)

               }else{
                   meituan.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=dp(itemH)
                   mtt.list.forEach {
                       val view =initCommentView( it  )
                       meituan.findViewById<LinearLayout>(R.id.llInnerContent).addView(view   ,itemLp )
                   }
                   //更多
                   val text =   if(is3X) "点击查看全部\n美团\n3星以下评论" else "点击查看全部\n美团评论"
                   //更多 不能修改item数据
                   val footView = iniMoredata( text )
                   footView.setOnClickListener { startActivity<OTwoOActivity> ("qijin" to true ,"pingtai" to 2,"star" to star.toString() ) }
                   meituan.findViewById<LinearLayout>(R.id.llInnerContent).addView(footView   ,itemLp )
               }
           }


           val dKou = it.filter { "koubei" == it.sourceEn }.getOrNull(0)
           if (null==dKou){
               koubei.visibility=View.GONE

           }else{
               koubei.visibility=View.VISIBLE
              // Inside apply, sourceZh and list resolve to dKou's members.
              dKou.apply {
                  koubei.findViewById<TextView>(R.id.title).text=sourceZh

                  GlideUtil.loadCircle(mActivity ,dKou.sourceLogo  ,koubei.findViewById<ImageView>(R.id.ivLogo) )
                  koubei.findViewById<LinearLayout>(R.id.llInnerContent).removeAllViews()
                  if(list.isEmpty()){
                      koubei.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT
                      koubei.findViewById<LinearLayout>(R.id.llInnerContent).addView( iniNoDataTexview() ,leftMarinLp)
                  }else {
                      koubei.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=dp(itemH)
                      list.forEach {
                          val view =initCommentView( it  )
                          koubei.findViewById<LinearLayout>(R.id.llInnerContent).addView(view   ,itemLp )
                      }
                      //更多
                      val text =   if(is3X) "点击查看全部\n口碑\n3星以下评论" else "点击查看全部\n口碑评论"
                      //更多 不能修改item数据
                      val footView = iniMoredata( text )
                      footView.setOnClickListener {
                          startActivity<OTwoOActivity>("qijin" to true ,"pingtai" to 4 ,"star" to star.toString())
                      }
                      koubei.findViewById<LinearLayout>(R.id.llInnerContent).addView(footView   ,itemLp )
                  }
              }
           }

           val dnuomi = it.filter { "nuomi" == it.sourceEn }.getOrNull(0)
           if (null==dnuomi){
               nuomi.visibility=View.GONE

           }else{
               nuomi.visibility=View.VISIBLE
               nuomi.findViewById<TextView>(R.id.title).text=dnuomi.sourceZh
               GlideUtil.loadCircle(mActivity ,dnuomi.sourceLogo  ,nuomi.findViewById<ImageView>(R.id.ivLogo) )
               nuomi.findViewById<LinearLayout>(R.id.llInnerContent).removeAllViews()
               if(dnuomi.list.isEmpty()){
                   nuomi.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT
                   nuomi.findViewById<LinearLayout>(R.id.llInnerContent).addView( iniNoDataTexview(),leftMarinLp )
                 // Leaves the whole let block, skipping only the footer code below. Because nuomi
                 // is handled last, no other card is affected; a card added after this point would
                 // be skipped whenever nuomi has no comments.
                 return@let
               }
               nuomi.findViewById<HorizontalScrollView>(R.id.hsv).layoutParams.height=dp(itemH)
               dnuomi.list.forEach {
                   val view =initCommentView(it )
                 nuomi.findViewById<LinearLayout>(R.id.llInnerContent).addView(view ,itemLp)
               }
               //更多
               val text =   if(is3X) "点击查看全部\n糯米\n3星以下评论" else "点击查看全部\n糯米评论"
               //更多 不能修改item数据
               val footView = iniMoredata( text )
               footView.setOnClickListener {     startActivity<OTwoOActivity>("qijin" to true,"pingtai" to 3 ,"star" to star.toString()) }
               nuomi.findViewById<LinearLayout>(R.id.llInnerContent).addView(footView  ,itemLp)


           }


       }
   }

    /**
     * A null list leaves the old rows in place. Otherwise all rows are removed and one item_zixun
     * row is added per article. Each row's click opens H5Activity with the "jinabo" flag and that
     * article's id.
     */
    override fun loadWenzhangSuccess(wenzhangs: ArrayList<Wenzhang>?) {
        wenzhangs?.let {
            llZixun.removeAllViews()
            it.forEach {
                val zzView = inf.inflate(R.layout.item_zixun, null)
                zzView.tvMyTitleDesc.text=it.title
                zzView.tvTimeZixuan.text=it.date
                val pic = it.pic
                GlideUtil.load(mActivity ,pic  , zzView.ivImageZixuan)
                // Copied into a local so each row's click listener holds its own article's id.
                val id = it.id
                zzView.setOnClickListener { startActivity<H5Activity>("jinabo" to true ,"mId" to id) }
                llZixun.addView(zzView )
            }
        }
    }

    /**
     * Multi-type adapter shared by the weixin strip and the other-sources strip. Each item's type
     * picks its layout: 11 for the placeholder, 22 for a weixin article, 33 for another source.
     */
    class WeiXinAdapter(data:ArrayList<Weixin>):BaseMultiItemQuickAdapter<Weixin,BaseViewHolder>(data){
       init {
           //存在 ：没有数据占位部分
           addItemType(11, R.layout.small_empty_view)
           addItemType(22, R.layout.item_weixin_lay)
           addItemType(33, R.layout.item_other_lay)
       }

        /**
         * Type 22 shows the tag as a badge, with text, color and background all derived from the
         * same tag value. Type 33 shows the source icon instead. Any other type, such as the
         * placeholder, only puts desc into R.id.name.
         */
        override fun convert(helper: BaseViewHolder, item: Weixin) {
            when(helper.itemViewType ){
                22 ->item.apply {
                    helper.setText(R.id.tvMyTitleDesc,desc)

                    helper.setText(R.id.tvTime,date)
                    GlideUtil.load(mContext ,pic  ,helper.getView(R.id.ivImage))
                    helper.setText(R.id.tvFrom, tag.weixinText())
                    helper.setTextColor(R.id.tvFrom, mContext.color( tag.weixinTextColor()))
                    helper.setBackgroundRes(R.id.tvFrom, tag.weixinTextBg())
                }
                33 ->{
                    item.apply {
                        helper.setText(R.id.tvMyTitleDesc,desc)

                        helper.setText(R.id.tvTime,date)
                        GlideUtil.load(mContext ,pic  ,helper.getView(R.id.ivImage))
                        GlideUtil.load(mContext ,sourceIco  ,helper.getView(R.id.ivFrom))
                    }

                }
                else -> helper.setText(R.id.name,item.desc)
            }


        }

    }

    /**
     * Used only for the no-data text, which gets 10 dp left and top margins instead of a fixed
     * tile size.
     */
    val leftMarinLp by lazy { LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin=dp(10);topMargin=dp(10) } }
    /**
     * Built on first use from itemH: itemH dp wide and as tall as the strip. Changing itemH after
     * that first use would not resize tiles.
     */
    val itemLp by lazy { LinearLayout.LayoutParams( dp(itemH), ViewGroup.LayoutParams.MATCH_PARENT ) }

    /**
     * Fills one weibo tile. Clicking it passes the whole Weibo object as an extra, so that type
     * must be one an Intent can carry.
     */
    private  fun  initWeiboView(ttt:Weibo):View{
        val weiboView = inf.inflate(R.layout.item_shejiao, null)
        weiboView.tvContent.text=ttt.comment

        weiboView.mParent.tvShare.text=ttt .forwardNum
        weiboView.mParent.tvComment.text=ttt.commentsNum
         weiboView.mParent.tvGood.text=ttt.goodNum
        weiboView.tvDate.text=ttt.time
        weiboView.tvShop.text=ttt.shop
        weiboView.setOnClickListener {
            startActivity<WeiboDetailActivity>("weibo" to ttt)
        }
        return  weiboView
    }

    /**
     * 没有数据占位view
     */
    private fun  iniNoDataTexview():TextView{
        // Built in code rather than inflated, at 12 sp in a grey color, and added with
        // leftMarinLp.
        return  TextView(mActivity).apply {
                  text="暂无评论"
                  textSize=12f
                  textColor = color(R.color.black9)
              }
    }

    /**
     * Inflates a "see more" tile showing the given text. Callers set its click action and add it
     * with itemLp.
     */
    private fun  iniMoredata(string: String):View{
        val itemView = inf.inflate(R.layout.item_empty, null)
        itemView.name.text=string
        return itemView
    }

    /**
     * Builds one comment tile. stars is divided by 10 for the rating bar, so 45 shows as 4.5. The
     * click handler then opens the detail screen for this bean.
     */
    private fun  initCommentView(ttt:CommentBean):  View{
        return  View.inflate(mActivity  ,R.layout.item_single_comment,null ).apply {
                      tvShopName.text=ttt.commentEntry
                      ratingBar.rating=ttt.stars/ 10f
                      tvTime.text=ttt.time
                      tvPlace.text=ttt.shop
                    setOnClickListener {
                        ttt.apply {
                            // Replaces null fields with empty strings on the bean itself, so the
                            // change persists for later clicks and for anything else holding that
                            // bean.
                            if (null == replyDesc) replyDesc = ""
                            if (null == sourceEn) sourceEn = ""
                            if (null == sourceZh) sourceZh = ""
                        }
                        startActivity<CommenDetailActivity>("comment" to ttt.safe())}
                  }

    }



}
