/*
 * Declares the app's HTTP endpoints as one Retrofit interface, so Retrofit.create supplies the
 * implementation and no method here has a body. Each method turns one request object into the body
 * of a POST to a path relative to the Retrofit base URL. Each returns an RxJava Observable of a
 * raw Gson JsonObject, which the caller reads field by field. Many paths are declared several
 * times, as Kotlin overloads or as names that differ only in case, each taking a different request
 * class. The compiler picks the declaration, and so the path, from the method name and the
 * argument's static type. Nothing is sent until a returned Observable is subscribed, and each
 * subscription sends its own POST.
 */
package cc.syrenex.qbg.bossqbg.ni

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithMarket
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithPageNo
import cc.syrenex.qbg.bossqbg.ni.bean.BrandNoteReq
import cc.syrenex.qbg.bossqbg.ni.bean.BrandReq
import cc.syrenex.qbg.bossqbg.ni.bean.CommentTrendReq
import cc.syrenex.qbg.bossqbg.ni.bean.CompareCommentReq
import cc.syrenex.qbg.bossqbg.ni.bean.ComparedSameReq
import cc.syrenex.qbg.bossqbg.ni.bean.DDDReq
import cc.syrenex.qbg.bossqbg.ni.bean.GetTokenBean
import cc.syrenex.qbg.bossqbg.ni.bean.HotCai
import cc.syrenex.qbg.bossqbg.ni.bean.ImparentMsadg
import cc.syrenex.qbg.bossqbg.ni.bean.ImparentMsgReadMsg
import cc.syrenex.qbg.bossqbg.ni.bean.IndexOffenGo
import cc.syrenex.qbg.bossqbg.ni.bean.IndexReqReq
import cc.syrenex.qbg.bossqbg.ni.bean.JihuoReq
import cc.syrenex.qbg.bossqbg.ni.bean.LoginBean
import cc.syrenex.qbg.bossqbg.ni.bean.LoginOutReq
import cc.syrenex.qbg.bossqbg.ni.bean.MonthListReq
import cc.syrenex.qbg.bossqbg.ni.bean.MoudleSelect
import cc.syrenex.qbg.bossqbg.ni.bean.NewTicketReq
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOCommentBean
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOReqBean
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOReqBeanTwo
import cc.syrenex.qbg.bossqbg.ni.bean.OfenGOReq
import cc.syrenex.qbg.bossqbg.ni.bean.ProblemAnaReq
import cc.syrenex.qbg.bossqbg.ni.bean.ProblemReq
import cc.syrenex.qbg.bossqbg.ni.bean.Qiut
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestCodeReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestCommentReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestCommentSReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestNewListReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestShopReq
import cc.syrenex.qbg.bossqbg.ni.bean.ReadMsg
import cc.syrenex.qbg.bossqbg.ni.bean.ReplyCommentBean
import cc.syrenex.qbg.bossqbg.ni.bean.ReplyRateReqBean
import cc.syrenex.qbg.bossqbg.ni.bean.SD
import cc.syrenex.qbg.bossqbg.ni.bean.SSSReq
import cc.syrenex.qbg.bossqbg.ni.bean.ShejiaoReq
import cc.syrenex.qbg.bossqbg.ni.bean.SingleId
import cc.syrenex.qbg.bossqbg.ni.bean.SingleType
import cc.syrenex.qbg.bossqbg.ni.bean.SortAndMarket
import cc.syrenex.qbg.bossqbg.ni.bean.SubmitBrandReq
import cc.syrenex.qbg.bossqbg.ni.bean.SubmitContrastShopRespon
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiCommentReq
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiDetailReq
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiReq
import cc.syrenex.qbg.bossqbg.ni.bean.TopShopReq
import cc.syrenex.qbg.bossqbg.ni.bean.TotallistNewReq
import cc.syrenex.qbg.bossqbg.ni.bean.UpdateReq
import cc.syrenex.qbg.bossqbg.ni.bean.WaimaiCommentBean
import cc.syrenex.qbg.bossqbg.ni.bean.WakeApp
import cc.syrenex.qbg.bossqbg.ni.bean.WebComment2Req
import cc.syrenex.qbg.bossqbg.ni.bean.WebComment3Req
import cc.syrenex.qbg.bossqbg.ni.bean.WebCommentReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteListWaimai
import cc.syrenex.qbg.bossqbg.ni.bean.YuqingReq
import cc.syrenex.qbg.bossqbg.ni.bean.ZiReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.BrandArticalNewReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.BrandArticalReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CatMapReqBean
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CatMapReqNewBean
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentCommentReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentTrendReqq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CompareCommentReqT
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CouponReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ReplyRateReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopLayoutReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopsReqBean
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopsReqBeanN
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TagCloudReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TotallistReq
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QuestionTrendNotypeReq
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QuestionTrendReq
import cc.syrenex.qbg.bossqbg.ui.screen.index.StarReq
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ChangPSWReq
import cc.syrenex.qbg.bossqbg.ui.screen.mine.CollectReq
import cc.syrenex.qbg.bossqbg.ui.screen.mine.IdeaReq
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ResetPassReq
import cc.syrenex.qbg.bossqbg.ui.screen.mine.VrCode
import cc.syrenex.qbg.bossqbg.ui.screen.mine.VrPhone
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.BackLossDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.BackLosssssReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.BacklossReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ContrastShopNameReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DetailReqNew
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ExportCoreCustomerReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.GoBackDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.H5Req
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.HHReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.IDReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReqNew
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReqTwo
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.JianbaoDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.KeyContrastReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.KeyContrastReqNew
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DayReq2
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OffenGoNewReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OffenGoReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OffenGoReqTwo
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OtherShopReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OtherShopReqT
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.PerBrandNewReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.PerBrandReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.PurposeReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestListReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestListReqT
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ReturnReqS
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.SexAgePortraitReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShopHotFoodListReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.SubmitContrastShopReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TopStrongKmReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalMenuReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalMenuReqT
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalNews
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuanPanleReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuisongBackLossDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuisongBacklossReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.VipDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WaimReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiXinReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.BusinessSleepReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.CommenReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.CommentSortShopReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.DayReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.DianPBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.HuifuReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.ProblemInnerThreeReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.ProblemInnerTwoReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.ProblemReqN
import cc.syrenex.qbg.bossqbg.ui.screen.views.ProblemTwoReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.ShopKeysBranch
import cc.syrenex.qbg.bossqbg.ui.screen.views.ShopKeysBranchPaw
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleBranch
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleBrand
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleDayAndNarket
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleDayAndNarketAndType
import cc.syrenex.qbg.bossqbg.ui.screen.views.SinglePid
import cc.syrenex.qbg.bossqbg.ui.screen.views.TypeReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.V
import cc.syrenex.qbg.bossqbg.ui.screen.views.WeiboReqN
import cc.syrenex.qbg.bossqbg.ui.screen.views.WeiboReqNT

import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 封装 Retrofit 服务接口
 *
 */
interface ApiService {
    /*************************** 用 户 登 录 注 册 模 块 *******************************/


    /**
     * 用户登录
     * @param tokenBean 提交参数
     */
    @POST("user/login")
    fun login(@Body tokenBean: LoginBean): Observable<JsonObject>

    //  用户退出
    @POST("user/logout")
    fun logout(@Body yuqingReq: LoginOutReq): Observable<JsonObject>

    //     退出账号
    @POST("user/TestQuit")
    fun testQuit(@Body yuqingReq: Qiut): Observable<JsonObject>

    //  修改密码
    @POST("user/ModPass")
    fun ModPass(@Body yuqingReq: ChangPSWReq): Observable<JsonObject>

    //     忘记密码
    @POST("user/ResetPass")
    fun ResetPass(@Body yuqingReq: ResetPassReq): Observable<JsonObject>

    //     发送验证码
    @POST("user/SendVerification")
    fun SendVerification(@Body yuqingReq: VrPhone): Observable<JsonObject>

    //   验证是否是这个用户
    @POST("user/IsLook")
    fun IsLook(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //   验证码，是否可以修改手机号
    @POST("user/MobileVer")
    fun MobileVer(@Body yuqingReq: VrCode): Observable<JsonObject>

    //    修改手机号
    @POST("user/ModMobile")
    fun ModMobile(@Body yuqingReq: VrCode): Observable<JsonObject>

    //    手机号验证状态
    @POST("user/VerPhoneStatus")
    fun VerPhoneStatus(@Body yuqingReq: V): Observable<JsonObject>

    //  激活可爆客码
    @POST("user/AccountActivation")
    fun AccountActivation(@Body yuqingReq: JihuoReq): Observable<JsonObject>

    //    问题反馈
    @POST("user/idea")
    fun idea(@Body yuqingReq: IdeaReq): Observable<JsonObject>

    //检查更新
    @POST("user/CheckUpdate")
    fun CheckUpdate(@Body yuqingReq: UpdateReq): Observable<JsonObject>

    //    获取客服电话
    @POST("user/GetKF")
    fun GetKF(@Body yuqingReq: ZiReq): Observable<JsonObject>

    /**
     * Posts a BusinessSleepReq to user/BusinessSleep. Like every method here, it returns the
     * server's reply as an untyped JsonObject, so the caller decides which fields to read and must
     * handle missing ones itself.
     */
    @POST("user/BusinessSleep")
    fun businessSleep(@Body yuqingReq: BusinessSleepReq): Observable<JsonObject>

    /**
     * This is the first of two GetPerBrand overloads on user/GetPerBrand. Kotlin picks it when the
     * argument's static type is PerBrandNewReq, so both request shapes reach the same path.
     */
    @POST("user/GetPerBrand")
    fun GetPerBrand(@Body yuqingReq: PerBrandNewReq): Observable<JsonObject>

    /**
     * This overload is chosen when a PerBrandReq is passed. The two declarations differ only by
     * parameter type, so giving both the same parameter class would make them clash.
     */
    @POST("user/GetPerBrand")
    fun GetPerBrand(@Body yuqingReq: PerBrandReq): Observable<JsonObject>

    //     获取新 token
    @POST("user/GetNewTicket")
    fun GetNewTicket(@Body yuqingReq: NewTicketReq): Observable<JsonObject>


    //    通知
    @POST("message/Read")
    fun Read(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //    通知
    @POST("message/Notice")
    fun Notice(@Body yuqingReq: BaseReqWithPageNo): Observable<JsonObject>

    //    通知
    @POST("message/Push")
    fun Push(@Body yuqingReq: BaseReqWithPageNo): Observable<JsonObject>

    //    通知
    @POST("message/Report")
    fun report(@Body yuqingReq: BaseReqWithPageNo): Observable<JsonObject>

    //    昨天日报列表
    @POST("message/YesterdayWebData")
    fun YesterdayWebData(@Body yuqingReq: TongzhiReq): Observable<JsonObject>

    // 前一天数据列表
    @POST("module/YesterdayFuList")
    fun YesterdayFuList(@Body yuqingReq: TongzhiReq): Observable<JsonObject>

    // 昨日数据详情
    @POST("module/YesterdayFu")
    fun YesterdayFu(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //    昨天日报详情
    @POST("message/YesterdayDaily")
    fun YesterdayDaily(@Body yuqingReq: TongzhiDetailReq): Observable<JsonObject>

    //    昨天日报评论
    @POST("message/DayMessComment")
    fun DayMessComment(@Body yuqingReq: TongzhiCommentReq): Observable<JsonObject>

    //    查看通知，查看一条消息，带消息id
    @POST("message/Important")
    fun important(@Body yuqingReq: ImparentMsgReadMsg): Observable<JsonObject>

    //    重要消息
    @POST("message/ImportantMessage")
    fun importantMessage(@Body req: BaseReq): Observable<JsonObject>

    //    已读消息
    @POST("message/ReadOver")
    fun readOver(@Body yuqingReq: ReadMsg): Observable<JsonObject>

    //消息中心 评论
    @POST("message/CommentList")
    fun CommentList(@Body yuqingReq: ImparentMsadg): Observable<JsonObject>


    /*************************** 品 牌 翻 牌 模 块 *******************************/
    //    获取某品牌下面的门店列表
    @POST("brand/GetBrandList")
    fun GetBrandList(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //    品牌汇总
    @POST("Signing/Manger")
    fun Manger(@Body yuqingReq: BaseReq): Observable<JsonObject>


    //    关注某品牌
    @POST("brand/GetFocusBrand")
    fun GetFocusBrand(@Body yuqingReq: BaseReq): Observable<JsonObject>


    //    取消关注某品牌
    @POST("brand/CancelBrand")
    fun CancelBrand(@Body yuqingReq: SingleId): Observable<JsonObject>

    //    品牌收藏
    @POST("Collection/Save")
    fun save(@Body yuqingReq: H5Req): Observable<JsonObject>

    //    我的收藏列表
    @POST("Collection/GetCollectionList")
    fun GetCollectionList(@Body yuqingReq: CollectReq): Observable<JsonObject>

    //    舆情总览
    @POST("content/SNSMediaPanel")
    fun SNSMediaPanel(@Body yuqingReq: ShejiaoReq): Observable<JsonObject>

    //    获取品牌市
    @POST("brand/GetCity")
    fun GetCity(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //    品牌资讯
    @POST("brand/BrandArticle")
    fun BrandArticle(@Body yuqingReq: BrandReq): Observable<JsonObject>

    //    品牌资讯
    @POST("brand/BrandArticle")
    fun BrandArticle(@Body req: BrandArticalReq): Observable<JsonObject>

    //    品牌资讯
    @POST("Brand/BrandArticle")
    fun BrandArticle(@Body req: BrandArticalNewReq): Observable<JsonObject>

    /**
     * Sends a BrandNoteReq to brand/DataNote. The request object becomes the whole POST body
     * through the converter the Retrofit instance is built with, so its serialized field names are
     * exactly what the server receives.
     */
    @POST("brand/DataNote")
    fun DataNote(@Body yuqingReq: BrandNoteReq): Observable<JsonObject>

    //    某品牌的员工微信营销 舆情总览 副页
    @POST("brand/WeixinMarketing")
    fun WeixinMarketing(@Body req: BaseReq): Observable<JsonObject>

//    某品牌的员工微信营销 舆情总览 副页
@POST("brand/WeixinMarketing")
fun WeixinMarketing(@Body req: ShopsReqBean): Observable<JsonObject>

    //舆情总览第四屏   门店总览
    @POST("brand/ShopLayout")
    fun ShopLayout(@Body req: ShopLayoutReq): Observable<JsonObject>

    //品牌管理 第一屏数据
    @POST("Intelligence/BrandBusiness")
    fun BrandBusiness(@Body req: BaseReq): Observable<JsonObject>

    //品牌管理 第二屏
    @POST("Intelligence/BusinessPermissions")
    fun BusinessPermissions(@Body req: BaseReq): Observable<JsonObject>

    //口味图谱
    @POST("brand/CatMap")
    fun CatMap(@Body req: CatMapReqBean): Observable<JsonObject>

    //口味图谱
    @POST("brand/CatMap")
    fun CatMap(@Body req: CatMapReqNewBean): Observable<JsonObject>

    //汉堡、西式快餐来源城市TOP20
    @POST("brand/CatMapCityList")
    fun CatMapCityList(@Body req: CatMapReqBean): Observable<JsonObject>

    //汉堡、西式快餐来源城市TOP20
    @POST("brand/CatMapCityList")
    fun CatMapCityList(@Body req: BaseReq): Observable<JsonObject>

    //美团热菜 品牌
    @POST("brand/BrandHotFood")
    fun BrandHotFood(@Body req: BaseReq): Observable<JsonObject>

    //美团热菜 品牌
    @POST("brand/BrandHotFood")
    fun BrandHotFood(@Body req: SingleBrand): Observable<JsonObject>

    /**
     * This is the only method here that takes a HotCai body, and it posts it to
     * brand/IndustryFood. IndustryFoodList below takes a plain BaseReq instead.
     */
    @POST("brand/IndustryFood")
    fun IndustryFood(@Body yuqingReq: HotCai): Observable<JsonObject>

    /**
     * Posts a BaseReq to brand/IndustryFoodList. Its request type differs from IndustryFood's, so
     * a HotCai object built for that call cannot be passed here.
     */
    @POST("brand/IndustryFoodList")
    fun IndustryFoodList(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //美团团购 当前团购排名
    @POST("brand/RecommendBrand")
    fun RecommendBrand(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //点评营销数据 舆情总览第二屏
    @POST("brand/DianpingStar")
    fun DianpingStar(@Body req: ShopsReqBeanN): Observable<JsonObject>

    //点评营销数据 舆情总览第二屏
    @POST("brand/DianpingStar")
    fun DianpingStar(@Body req: ShopsReqBean): Observable<JsonObject>

    //品牌列表
    @POST("stores/GetMarketList")
    fun getMarketList(@Body webSiteList: BaseReq): Observable<JsonObject>

    /**
     * This has the same path and the same BaseReq parameter as getMarketList above. The two
     * declarations can coexist only because Kotlin names are case-sensitive, and either one sends
     * an identical request.
     */
    @POST("stores/GetMarketList")
    fun GetMarketList(@Body tokenBean: BaseReq): Observable<JsonObject>

    //门店监察 (inferred: the tree names no endpoint for ShopJianchaActivity)
    @POST("stores/ShopJiancha")
    fun ShopJiancha(@Body req: BaseReq): Observable<JsonObject>

    //点评营销数据 舆情总览第二屏月末列表
    @POST("brand/DianpingStarMonthList")
    fun DianpingStarMonthList(@Body yuqingReq: SingleType): Observable<JsonObject>

    //增值产品-美团趋势-趋势图
    @POST("brand/TuanQuanIng")
    fun TuanQuanIng(@Body req: BaseReq): Observable<JsonObject>

    /**
     * Posts a CouponReq to brand/TotalTuanQuan. Despite the close name, this is a different path
     * from the TuanQuanIng overloads.
     */
    @POST("brand/TotalTuanQuan")
    fun TotalTuanQuan(@Body req: CouponReq): Observable<JsonObject>

    // 产品图
    @POST("plate/Shuffling")
    fun shuffling(@Body req: BaseReq): Observable<JsonObject>

    // 品牌评论对比
    @POST("brand/commentStarPare")
    fun commentStarPare(@Body req: HHReq): Observable<JsonObject>

    // 门店列表
    @POST("shopdetail/ShopBase")
    fun ShopBase(@Body req: SingleBranch): Observable<JsonObject>

    /**
     * This ShopBase overload on shopdetail/ShopBase takes a SinglePid body. The SingleBranch
     * overload above posts to the same path, and the argument's static type alone decides which
     * body shape is serialized.
     */
    @POST("shopdetail/ShopBase")
    fun ShopBase(@Body req: SinglePid): Observable<JsonObject>

    // 门店 星值
    @POST("shopdetail/stars")
    fun stars(@Body req: SingleBranch): Observable<JsonObject>

    /**
     * This follows the same pairing as ShopBase: shopdetail/stars accepts either a SingleBranch or
     * a SinglePid, and the compiler selects the declaration by argument type.
     */
    @POST("shopdetail/stars")
    fun stars(@Body req: SinglePid): Observable<JsonObject>

    // 关键数据
    @POST("shopdetail/TheKeyData")
    fun TheKeyData(@Body req: ShopKeysBranch): Observable<JsonObject>

    // 关键数据战力
    @POST("shopdetail/TheKeyDataPower")
    fun TheKeyDataPower(@Body req: ShopKeysBranchPaw): Observable<JsonObject>

    // 关键数据战力趋势
    @POST("shopdetail/3KmCompare")
    fun ThreeKmCompare(@Body req: SingleBranch): Observable<JsonObject>

    // 商户好差评
    @POST("shopdetail/ShopSortGoodRate")
    fun ShopSortGoodRate(@Body req: ShopKeysBranch): Observable<JsonObject>

    // 商户口碑
    @POST("shopdetail/ShopSortStar")
    fun ShopSortStar(@Body req: ShopKeysBranch): Observable<JsonObject>

        //  商户舆情列表
    @POST("stores/totallist")
    fun totallist(@Body totallistReq: TotallistReq): Observable<JsonObject>

    /**
     * This is the second overload on stores/totallist. TotallistReq comes from the activity
     * package and TotallistNewReq from the bean package, so the import at a call site decides
     * which class, and which declaration, a call resolves to.
     */
    @POST("stores/totallist")
    fun totallist(@Body totallistReq: TotallistNewReq): Observable<JsonObject>


    /**
     * Posts to brand/GetFousShopGeo with a ContrastShopNameReq. contrastShopName, getContrastShop
     * and hotFood take the same class, so one request object can be sent to any of these paths.
     */
    @POST("brand/GetFousShopGeo")
    fun getFousShopGeo(@Body yuqingReq: ContrastShopNameReq): Observable<JsonObject>


        //  商户输入同行
    @POST("contrast/ContrastShopName")
    fun contrastShopName(@Body yuqingReq: ContrastShopNameReq): Observable<JsonObject>

        //  商户输入同行
    @POST("contrast/GetContrastShop")
    fun getContrastShop(@Body yuqingReq: ContrastShopNameReq): Observable<JsonObject>

    /**
     * Posts a SubmitContrastShopReq to contrast/SubmitContrastShop. SubmitContrastShop further
     * down uses the capitalized path Contrast/SubmitContrastShop with a different body class.
     * Retrofit sends each path exactly as written, so whether both reach one handler depends on
     * the server.
     */
    @POST("contrast/SubmitContrastShop")
    fun submitContrastShop(@Body yuqingReq: SubmitContrastShopReq): Observable<JsonObject>



    /**
     * This overload takes a WebSiteList body. The BaseReq overload below and WebSiteList(BaseReq)
     * further down post to the same content/WebSiteList path.
     */
    @POST("content/WebSiteList")
    fun webSiteList(@Body webSiteList: WebSiteList): Observable<JsonObject>

    /**
     * This overload takes a BaseReq. WebSiteList, with a capital W, declares the same path and the
     * same parameter type, so the two methods send identical requests and differ only in name.
     */
    @POST("content/WebSiteList")
    fun webSiteList(@Body webSiteList: BaseReq): Observable<JsonObject>

    //  舆情总览
    @POST("stores/GetCityList")
    fun GetCityList(@Body webSiteList: BaseReqWithMarket): Observable<JsonObject>

    //  商户舆情舆情总览
    @POST("stores/ComparedSame")
    fun comparedSame(@Body webSiteList: ComparedSameReq): Observable<JsonObject>

        //  获取本地生活所有网站列表
    @POST("waimai/GetWaiMaiWebList")
    fun GetWaiMaiWebList(@Body webSiteList: BaseReq): Observable<JsonObject>

    //  获取所有网站列表
    @POST("waimai/GetWaiMaiWebList")
    fun GetWaiMaiWebList(@Body webSiteList: WebSiteListWaimai): Observable<JsonObject>

    //  好差评   ******************
    @POST("contrast/GoodBadComment")
    fun goodBadComment(@Body webSiteList: WebComment2Req): Observable<JsonObject>

    //  商户好差评   ******************
    @POST("contrast/GoodBadComment")
    fun goodBadComment(@Body webSiteList: WebCommentReq): Observable<JsonObject>

    /**
     * Takes WebCommentReq, the same body as webComment, one goodBadComment overload, qianweibo,
     * badThan and opinion. A single WebCommentReq instance can therefore be passed to each of
     * these paths, including stores/goback.
     */
    @POST("stores/goback")
    fun goback(@Body webSiteList: WebCommentReq): Observable<JsonObject>

    /**
     * Posts to stores/WebComment. The returned Observable is cold, so calling this method alone
     * sends nothing. The POST goes out on subscribe, and subscribing twice sends it twice.
     */
    @POST("stores/WebComment")
    fun webComment(@Body webSiteList: WebCommentReq): Observable<JsonObject>

    //  舆情总览  近一年
    @POST("content/CommentTrend")
    fun commentTrend(@Body webSiteList: CommentTrendReq): Observable<JsonObject>

    //  舆情总览  近三个月
    @POST("content/CommentTrend")
    fun commentTrend(@Body webSiteList: CommentTrendReqq): Observable<JsonObject>

    //  舆情总览
    @POST("content/SourceThan")
    fun sourceThan(@Body webSiteList: CommentTrendReq): Observable<JsonObject>

    //  舆情总览
    @POST("content/SourceThan")
    fun sourceThan(@Body webSiteList: CommentTrendReqq): Observable<JsonObject>

    //  差评物流
    @POST("stores/qianweibo")
    fun qianweibo(@Body webSiteList: WebCommentReq): Observable<JsonObject>

    //  差评消费
    @POST("stores/BadThan")
    fun badThan(@Body webSiteList: WebCommentReq): Observable<JsonObject>

    //  差评传达
    @POST("stores/opinion")
    fun opinion(@Body webSiteList: WebCommentReq): Observable<JsonObject>

    /**
     * Posts a WebSiteList body to content/GetBranchShop, reusing the class taken by one
     * webSiteList overload rather than a BaseReq.
     */
    @POST("content/GetBranchShop")
    fun getBranchShop(@Body webSiteList: WebSiteList): Observable<JsonObject>

    /**
     * Sends a WeiboReq from the shejiao package to content/weibo. The visualize endpoints
     * WeiboTrend and QianWeiBoSort take the separate classes WeiboReqN and WeiboReqNT.
     */
    @POST("content/weibo")
    fun weibo(@Body yuqingReq: WeiboReq): Observable<JsonObject>

    /**
     * Posts a WeiXinReq to content/WeiMedia. As with the rest of this interface, each subscription
     * delivers the reply as a single JsonObject.
     */
    @POST("content/WeiMedia")
    fun weiMedia(@Body yuqingReq: WeiXinReq): Observable<JsonObject>


    /*************************** 数据洞察 *******************************/


    /**
     * @param tokenBean  提交参数
     */
    @POST("getsign/accesstoken")
    fun getToken(@Body tokenBean: GetTokenBean): Observable<JsonObject>


    /**
     * 获取菜页面的热门点菜
     * @param tokenBean  提交参数
     */
    @POST("module/KeywordShopLs")
    fun KeywordShopLs(@Body tokenBean: IndexReqReq): Observable<JsonObject>

    /**
     * This takes the same IndexReqReq body as KeywordShopLs but posts to plate/KeywordShopLs
     * instead of module/KeywordShopLs. KeywordShopLsNew below posts the same type to this same
     * plate path, so those two send identical requests.
     */
    @POST("plate/KeywordShopLs")
    fun keywordShopLs(@Body tokenBean: IndexReqReq): Observable<JsonObject>


    /**
     * 获取菜页面的 type 和 item
     * @param tokenBean  提交参数
     */
    @POST("Module/OftenGo")
    fun OftenGo(@Body tokenBean: IndexOffenGo): Observable<JsonObject>

    /**
     * Module/OftenGo is declared four times: OftenGo takes an IndexOffenGo or an OfenGOReq, and
     * oftenGo takes an OffenGoNewReq or an OffenGoReq. For example, passing an OfenGOReq to
     * OftenGo selects this declaration, and all four send to the same path.
     */
    @POST("Module/OftenGo")
    fun OftenGo(@Body tokenBean: OfenGOReq): Observable<JsonObject>

    /**
     * The lower-case overloads take classes from the shejiao package, while OftenGo's take classes
     * from the bean package. All of them still reach Module/OftenGo.
     */
    @POST("Module/OftenGo")
    fun oftenGo(@Body yuqingReq: OffenGoNewReq): Observable<JsonObject>

    /**
     * This overload is chosen for an OffenGoReq. OffenGoReqTwo is a separate class, and it goes to
     * stores/GoBackList or customerportrait/OfenGoClass, not to this path.
     */
    @POST("Module/OftenGo")
    fun oftenGo(@Body yuqingReq: OffenGoReq): Observable<JsonObject>


    /**
     * 查看有份菜，门店关键词网状图
     */
    @POST("plate/KeywordShopLs")
    fun KeywordShopLsNew(@Body req: IndexReqReq): Observable<JsonObject>


    /**
     * @param tokenBean 提交参数
     */
    @POST("Module/ProductProblems")
    fun ProductProblems(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>

    //问题达意频次分析
    @POST("module/ProblemAn")
    fun ProblemAn(@Body tokenBean: ProblemReq): Observable<JsonObject>

    //问题达意频次分析
    @POST("plate/ProblemAn")
    fun ProblemAn(@Body tokenBean: SingleDayAndNarket): Observable<JsonObject>

    //问题达意频次分析
    @POST("plate/ProblemAn")
    fun ProblemAn(@Body tokenBean: DayReq): Observable<JsonObject>


    /**
     * 每日待办
     * @param tokenBean
     */
    @POST("module/WaimaiComment")
    fun WaimaiComment(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>
 /**
     * 每日待办-外卖评论点击进入详情接口
     * @param tokenBean
     */
    @POST("waimai/CommentList")
    fun CommentList(@Body tokenBean: WaimaiCommentBean): Observable<JsonObject>
/**
     * 每日待办-外卖评论点击进入详情接口-回复
     * @param tokenBean
     */
    @POST("content/ReplyComment")
    fun ReplyComment(@Body tokenBean: ReplyCommentBean): Observable<JsonObject>
    /**
     * 每日待办-外卖评论点击进入详情页面-回复评论合并推文--好评回复或差评回复
     */
    @POST("content/comment")
    fun commentList(@Body tokenBean: CommentCommentReq): Observable<JsonObject>
    /**
     * 每日待办-外卖评论点击进入详情页面-回复评价-不合并推文--评分回复
     */
    @POST("content/ReplyRate")
    fun ReplyRate(@Body tokenBean: ReplyRateReqBean): Observable<JsonObject>

    /**
     * This lower-case variant on content/ReplyRate takes ReplyRateReq from the activity package,
     * while ReplyRate above takes ReplyRateReqBean. Both post to the same path, so the name and
     * the argument type together pick the declaration.
     */
    @POST("content/ReplyRate")
    fun replyRate(@Body tokenBean: ReplyRateReq): Observable<JsonObject>
    /**
     * 综合表现品质体验
     * @param tokenBean
     */
    @POST("Module/GoodRate")
    fun GoodRate(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>


    /**
     * 新曾评论
     * @param tokenBean
     */
    @POST("Module/NewAddComment")
    fun newAddComment(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>


    /**
     * @param tokenBean
     */
    @POST("Module/ServiceEnvironment")
    fun ServiceEnvironment(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>

    /**
     * 挽回顾客
     * @param tokenBean
     */
    @POST("Module/BackLoss")
    fun BackLoss(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>

    /**
     * This Module/BackLoss overload takes a SingleDayAndNarket body, alongside the OTwoOReqBean
     * overload above.
     */
    @POST("Module/BackLoss")
    fun BackLoss(@Body tokenBean: SingleDayAndNarket): Observable<JsonObject>

    /**
     * This has the same method name but a different path. A BackLosssssReq argument sends to
     * export/BackLoss, whereas an OTwoOReqBean or a SingleDayAndNarket goes to Module/BackLoss.
     * Changing the declared type at a call site therefore changes the endpoint with no visible
     * change to the call itself.
     */
    @POST("export/BackLoss")
    fun BackLoss(@Body yuqingReq: BackLosssssReq): Observable<JsonObject>

    /**
     * Posts a BaseReq to Module/Brand. BaseReq is the most widely shared body in this interface
     * and is accepted by more than thirty paths.
     */
    @POST("Module/Brand")
    fun Brand(@Body yuqingReq: BaseReq): Observable<JsonObject>

    /**
     * Posts a BaseReq to Module/GetModule. SaveModule posts a MoudleSelect to the sibling path, so
     * reading and saving use different request classes.
     */
    @POST("Module/GetModule")
    fun GetModule(@Body yuqingReq: BaseReq): Observable<JsonObject>

    /**
     * Sends a MoudleSelect body to Module/SaveModule. The reply is a raw JsonObject, so the caller
     * must read any success indicator from its fields.
     */
    @POST("Module/SaveModule")
    fun SaveModule(@Body yuqingReq: MoudleSelect): Observable<JsonObject>

    /**
     * 新的提问点
     * @param tokenBean
     */
    @POST("Module/Item")
    fun Item(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>

    /**
     * 新的提问点
     * @param req
     */
    @POST("plate/Item")
    fun Item(@Body req: SingleDayAndNarketAndType): Observable<JsonObject>

    /**
     * 新的提问点
     * @param req
     */
    @POST("plate/Item")
    fun Item(@Body req: TypeReq): Observable<JsonObject>

    /**
     * 稍微吐吐吧
     * @param tokenBean
     */
    @POST("Module/SnsMedia")
    fun SnsMedia(@Body tokenBean: OTwoOReqBean): Observable<JsonObject>

    /**
     * 三者对比
     * @param tokenBean
     */
    @POST("Module/Shop3race")
    fun Shop3race(@Body tokenBean: OTwoOReqBeanTwo): Observable<JsonObject>

    /**
     * 总揽消息
     */
    @POST("news/TotalNews")
    fun TotalNews(@Body yuqingReq: TotalNews): Observable<JsonObject>


    /**
     * 点赞
     */
    @POST("content/comment")
    fun comment(@Body tokenBean: OTwoOCommentBean): Observable<JsonObject>
    /**
     * content/comment is declared three times: comment with an OTwoOCommentBean, comment with a
     * HuifuReq, and commentList with a CommentCommentReq. This overload is chosen for a HuifuReq,
     * and the other two bodies go to the same path under their own declarations.
     */
    @POST("content/comment")
    fun comment(@Body yuqingReq: HuifuReq): Observable<JsonObject>

    /**
     * Posts an IDReq to content/UserReport. No other method in this interface takes IDReq.
     */
    @POST("content/UserReport")
    fun UserReport(@Body req: IDReq): Observable<JsonObject>

    /**
     * analysis/ItemTrend is reached from three declarations: ItemTrend with an ItemQueTrendReqNew,
     * ItemQueTrendT with an ItemQueTrendReq, and ItemQueTrend with an ItemQueTrendReqTwo.
     */
    @POST("analysis/ItemTrend")
    fun ItemTrend(@Body yuqingReq: ItemQueTrendReqNew): Observable<JsonObject>
    /**
     * This takes the same ItemQueTrendReq as the ItemQueTrend overload further down but posts to
     * analysis/ItemTrend. With one ItemQueTrendReq in hand, the method name alone decides between
     * the two paths.
     */
    @POST("analysis/ItemTrend")
    fun ItemQueTrendT(@Body yuqingReq: ItemQueTrendReq): Observable<JsonObject>
    /**
     * Despite its name, this overload posts to analysis/ItemTrend.
     * ItemQueTrend(ItemQueTrendReqTwo) reaches ItemTrend, while ItemQueTrend(ItemQueTrendReq)
     * reaches ItemQueTrend, so the argument's type picks the path.
     */
    @POST("analysis/ItemTrend")
    fun ItemQueTrend(@Body yuqingReq: ItemQueTrendReqTwo): Observable<JsonObject>
    /**
     * This is the only declaration for analysis/ItemQueTrend. problem/ItemQueTrend is a separate
     * path, reached through itemQueTrend with a QuestAnaReq.
     */
    @POST("analysis/ItemQueTrend")
    fun ItemQueTrend(@Body yuqingReq: ItemQueTrendReq): Observable<JsonObject>

    /**
     * 解析总菜单
     * @param yuqingReq
     */
    @POST("Analysis/TotalMenu")
    fun TotalMenu(@Body yuqingReq: TotalMenuReq): Observable<JsonObject>
    /**
     * This is the second overload on Analysis/TotalMenu. TotalMenuReq is also accepted by weiboTi,
     * which posts to analysis/weiboTi, so the same object can be sent to both paths.
     */
    @POST("Analysis/TotalMenu")
    fun TotalMenu(@Body yuqingReq: TotalMenuReqT): Observable<JsonObject>

    /**
     * 事前/事中/事后
     * @param yuqingReq
     */
    @POST("analysis/Purpose")
    fun Purpose(@Body yuqingReq: PurposeReq): Observable<JsonObject>

    /**
     * 新增关键词分析
     */
    @POST("analysis/KeyContrast")
    fun KeyContrast(@Body yuqingReq: KeyContrastReq): Observable<JsonObject>
    /**
     * 新增关键词分析
     */
    @POST("analysis/KeyContrast")
    fun KeyContrast(@Body yuqingReq: KeyContrastReqNew): Observable<JsonObject>

    /**
     * 顾客问题观点分析
     */
    @POST("problem/KeywordAnal")
    fun keywordAnal(@Body yuqingReq: ProblemAnaReq): Observable<JsonObject>

    /**
     * Upper-case KeywordAnal posts a QuestReq to Analysis/KeywordAnal, while keywordAnal above
     * posts a ProblemAnaReq to problem/KeywordAnal. The two differ in both path and body despite
     * the similar names.
     */
    @POST("Analysis/KeywordAnal")
    fun KeywordAnal(@Body yuqingReq: QuestReq): Observable<JsonObject>

    /**
     * This is the first of three Detail overloads on Analysis/Detail, which take a
     * QuestNewListReq, a DetailReq or a DetailReqNew. The compiler resolves them by the argument's
     * static type, and an argument of any other type fails to compile rather than falling back to
     * one of them.
     */
    @POST("Analysis/Detail")
    fun Detail(@Body yuqingReq: QuestNewListReq): Observable<JsonObject>

    /**
     * This Detail overload is chosen for a DetailReq and posts to the same Analysis/Detail path as
     * the other two.
     */
    @POST("Analysis/Detail")
    fun Detail(@Body yuqingReq: DetailReq): Observable<JsonObject>

    /**
     * This overload is chosen for a DetailReqNew. Another body shape for this path would need one
     * more overload with a distinct parameter type.
     */
    @POST("Analysis/Detail")
    fun Detail(@Body yuqingReq: DetailReqNew): Observable<JsonObject>

    /**
     * Posts a QuestListReq to Analysis/QuestionList. QuestListReqT is a separate class and goes to
     * analysis/WeiBoTiDetail instead.
     */
    @POST("Analysis/QuestionList")
    fun QuestionList(@Body yuqingReq: QuestListReq): Observable<JsonObject>

    /**
     * 竞争影响分析
     */
    @POST("problem/ItemQueTrend")
    fun itemQueTrend(@Body yuqingReq: QuestAnaReq): Observable<JsonObject>

    /**
     * 问题解析问题详情评论列表
     */
    @POST("problem/QuestionCommentList")
    fun questionCommentList(@Body yuqingReq: QuestCommentReq): Observable<JsonObject>

    /**
     * 问题解析首页分页经过排序的问题列表
     */
    @POST("problem/ProblemSort")
    fun problemSort(@Body yuqingReq: QuestCommentSReq): Observable<JsonObject>

    /**
     *根据上一个接口返回的items下面的code去查商户列表
     */
    @POST("problem/ShopSortList")
    fun ShopSortList(@Body yuqingReq: QuestShopReq): Observable<JsonObject>


    /**
     *   舆情总览
     */
    @POST("content/WebSiteList")
    fun WebSiteList(@Body req: BaseReq): Observable<JsonObject>

    /**
     *   场景   共两屏
     *
     */

    @POST("plate/opinion")
    fun plateOpinion(@Body o: DayReq2): Observable<JsonObject>

    /**
     * Takes the same DayReq2 body class as plateOpinion and plateGoodRate.
     */
    @POST("plate/waimai")
    fun plateWaimai(@Body o: DayReq2): Observable<JsonObject>

    /**
     * Posts a StarReq from the index package to plate/star. Unlike plateOpinion, plateWaimai and
     * plateGoodRate, it does not take DayReq2.
     */
    @POST("plate/star")
    fun plateStar(@Body starReq: StarReq): Observable<JsonObject>

    /**
     * Takes the same DayReq2 body class as plateOpinion and plateWaimai.
     */
    @POST("plate/GoodRate")
    fun plateGoodRate(@Body o: DayReq2): Observable<JsonObject>

    /**
     * Posts a BaseReq to plate/SnsMedia. Module/SnsMedia above is a separate path that takes an
     * OTwoOReqBean.
     */
    @POST("plate/SnsMedia")
    fun plateSnsMedia(@Body req: BaseReq): Observable<JsonObject>

    /**
     * Sends a BaseReq to plate/OpinionTrend. plate/opinion takes a DayReq2 instead, so the two
     * calls cannot share one request object.
     */
    @POST("plate/OpinionTrend")
    fun plateOpinionTrend(@Body req: BaseReq): Observable<JsonObject>

    /**
     * Posts a BaseReq to plate/BrandOverview. Through Retrofit's RxJava call adapter, a successful
     * call emits one JsonObject and then completes.
     */
    @POST("plate/BrandOverview")
    fun brandOverview(@Body req: BaseReq): Observable<JsonObject>

    /**
     * plate/QuestionTrend accepts a BaseReq here or a SingleDayAndNarket below. data/QuestionTrend
     * is a different path, reached through DataQuestionTrend.
     */
    @POST("plate/QuestionTrend")
    fun QuestionTrend(@Body req: BaseReq): Observable<JsonObject>

    /**
     * This overload takes SingleDayAndNarket, a body type also accepted by ProblemAn, BackLoss,
     * marketPanel, ProblemTagCloud and problemLeiDa.
     */
    @POST("plate/QuestionTrend")
    fun QuestionTrend(@Body req: SingleDayAndNarket): Observable<JsonObject>

    /**
     *   问题列表
     *
     */
    @POST("public/ProblemList")
    fun problemList(@Body yuqingReq: BaseReq): Observable<JsonObject>

    /**
     *   首页  3km　
     *
     */
    @POST("plate/3kmCompare")
    fun kmCompare(@Body req: BaseReq): Observable<JsonObject>

    //变体菜点评分析
    @POST("Analysis/MenuProblem")
    fun menuProblem(@Body tokenBean: BaseReq): Observable<JsonObject>

    //变体菜点评列表
    @POST("Analysis/MenuProblemComment")
    fun menuProblemComment(@Body yuqingReq: QuestCodeReq): Observable<JsonObject>

    //快捷评论对比--多图
    @POST("content/CompareComment")
    fun compareComment(@Body webSiteList: CompareCommentReq): Observable<JsonObject>

    //快捷评论对比--单图
    @POST("content/CompareComment")
    fun compareComment(@Body webSiteList: CompareCommentReqT): Observable<JsonObject>

    //新首页面板
    @POST("Analysis/MarketPanel")
    fun marketPanel(@Body req: SingleDayAndNarket): Observable<JsonObject>

    //挽回顾客
    @POST("panel/BackLossList")
    fun BackLossList(@Body yuqingReq: BacklossReq): Observable<JsonObject>

    /**
     * Posts a WeiboReqN to visualize/WeiboTrend. QianWeiBoSort next takes WeiboReqNT, a different
     * class, so each call needs its own request object.
     */
    @POST("visualize/WeiboTrend")
    fun WeiboTrend(@Body req: WeiboReqN): Observable<JsonObject>

    //--> 微博排行
    @POST("visualize/QianWeiBoSort")
    fun QianWeiBoSort(@Body req: WeiboReqNT): Observable<JsonObject>

    /**
     * Posts a ProblemTwoReq to visualize/ProblemListSecond. ProblemList below takes a plain
     * BaseReq instead.
     */
    @POST("visualize/ProblemListSecond")
    fun ProblemListSecond(@Body req: ProblemTwoReq): Observable<JsonObject>

    /**
     * Upper-case ProblemList posts to visualize/ProblemList, while problemList posts to
     * public/ProblemList. Both take a BaseReq, so the name alone selects the path.
     */
    @POST("visualize/ProblemList")
    fun ProblemList(@Body req: BaseReq): Observable<JsonObject>

    //--> 新散点图接口
    @POST("visualize/PaoXiTrend")
    fun PaoXiTrend(@Body req: ProblemReqN): Observable<JsonObject>

    //--> 新散点跑姬问题列表接口排序
    @POST("visualize/PaoxiProblemListSort")
    fun PaoxiProblemListSort(@Body req: ProblemInnerTwoReq): Observable<JsonObject>

    //--> 新散点跑姬门店列表接口排序
    @POST("visualize/PaoxiShopListSort")
    fun PaoxiShopListSort(@Body req: ProblemInnerThreeReq): Observable<JsonObject>

    /**
     * Posts a CommenReq to visualize/Comment. It is separate from the comment overloads, which
     * post to content/comment.
     */
    @POST("visualize/Comment")
    fun Comment(@Body req: CommenReq): Observable<JsonObject>

    /**
     * Sends a CommentSortShopReq to visualize/CommentSortShop. A non-2xx status reaches the
     * subscriber through onError as an HttpException, and a network failure arrives as an
     * IOException, rather than through onNext.
     */
    @POST("visualize/CommentSortShop")
    fun CommentSortShop(@Body req: CommentSortShopReq): Observable<JsonObject>

    //--> 数据洞察
    //--> 门店表现问题分析
    @POST("shopdetail/problemAn")
    fun problemAn(@Body req: ShopKeysBranch): Observable<JsonObject>

    //--> 门店表现散点
    @POST("shopdetail/PaoxiTj")
    fun PaoxiTj(@Body req: ShopKeysBranch): Observable<JsonObject>

    //--> 本地鱼题目
    @POST("plate/ProblemTagCloud")
    fun ProblemTagCloud(@Body req: TagCloudReq): Observable<JsonObject>

    /**
     * This overload on plate/ProblemTagCloud takes a SingleDayAndNarket. TagCloudReq, the other
     * overload's type, is also taken by WaimaiTagCloud and OpinionTagCloud.
     */
    @POST("plate/ProblemTagCloud")
    fun ProblemTagCloud(@Body req: SingleDayAndNarket): Observable<JsonObject>

    //--> 本地鱼问题金额分析
    @POST("plate/ProblemLeiDa")
    fun problemLeiDa(@Body req: SingleDayAndNarket): Observable<JsonObject>

    //--> 本地鱼问题热点词
    @POST("plate/WaimaiTagCloud")
    fun WaimaiTagCloud(@Body req: TagCloudReq): Observable<JsonObject>

    //--> 附表吐诉四屏
    @POST("plate/OpinionTagCloud")
    fun OpinionTagCloud(@Body req: TagCloudReq): Observable<JsonObject>

    //--> 区域热菜
    @POST("brand/ShopAreaHotFood")
    fun ShopAreaHotFood(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //--> 商圈门店
    @POST("brand/ShopAreaList")
    fun ShopAreaList(@Body yuqingReq: DDDReq): Observable<JsonObject>

    /**
     * Posts a ShopHotFoodListReq to brand/ShopHotFoodList.
     */
    @POST("brand/ShopHotFoodList")
    fun ShopHotFoodList(@Body yuqingReq: ShopHotFoodListReq): Observable<JsonObject>

    /**
     * Posts a SortAndMarket body to threekm/ShopList. The other threekm paths, TopStrongKm,
     * KmShopByPid and CancelKmShop, each take a different body class.
     */
    @POST("threekm/ShopList")
    fun ShopList(@Body yuqingReq: SortAndMarket): Observable<JsonObject>

    //--> 全业态最强
    @POST("threekm/TopStrongKm")
    fun TopStrongKm(@Body yuqingReq: TopStrongKmReq): Observable<JsonObject>

    //--> 全业态最强门店
    @POST("threekm/KmShopByPid")
    fun KmShopByPid(@Body yuqingReq: SinglePid): Observable<JsonObject>

    //--> 切换3km门店
    @POST("threekm/CancelKmShop")
    fun CancelKmShop(@Body yuqingReq: SD): Observable<JsonObject>

    /**
     * Posts a TuisongBacklossReq to message/DayMessCustomer. panel/BackLossList takes the separate
     * class BacklossReq.
     */
    @POST("message/DayMessCustomer")
    fun DayMessCustomer(@Body yuqingReq: TuisongBacklossReq): Observable<JsonObject>

    /**
     * stores/GoBackList and customerportrait/OfenGoClass both take OffenGoReqTwo, so one request
     * object can be sent to each.
     */
    @POST("stores/GoBackList")
    fun goBackList(@Body yuqingReq: OffenGoReqTwo): Observable<JsonObject>

    /**
     * Posts the same OffenGoReqTwo as goBackList, this time to customerportrait/OfenGoClass.
     */
    @POST("customerportrait/OfenGoClass")
    fun ofenGoClass(@Body yuqingReq: OffenGoReqTwo): Observable<JsonObject>

    /**
     * Posts a GoBackDetailReq to stores/GoBackDetail.
     */
    @POST("stores/GoBackDetail")
    fun GoBackDetail(@Body yuqingReq: GoBackDetailReq): Observable<JsonObject>

    //--> 回损//客群画像//老顾客
    @POST("message/BackLossDetail")
    fun BackLossDetail(@Body yuqingReq: TuisongBackLossDetailReq): Observable<JsonObject>

    //--> 回损//商户画像//老顾客
    @POST("customerportrait/VipList")
    fun VipList(@Body yuqingReq: OtherShopReq): Observable<JsonObject>

    //--> 老顾客回损
    @POST("customerportrait/VipListDetail")
    fun VipListDetail(@Body yuqingReq: VipDetailReq): Observable<JsonObject>

    //--> 流失顾客回损
    @POST("customerportrait/MaybeBackList")
    fun MaybeBackList(@Body yuqingReq: OtherShopReq): Observable<JsonObject>

    //--> 流失顾客回损//单独楼层（品牌/门店）
    @POST("customerportrait/MaybeBackList")
    fun MaybeBackList(@Body yuqingReq: OtherShopReqT): Observable<JsonObject>

    //--> 流失顾客回损//详情
    @POST("customerportrait/MaybeBackDetail")
    fun MaybeBackDetail(@Body yuqingReq: ReturnReqS): Observable<JsonObject>

    /**
     * customerportrait/SexAgePortrait, AttrPortrait and PerPortrait all take SexAgePortraitReq, so
     * one request object can be reused across the three calls. Each call still issues its own POST
     * when subscribed.
     */
    @POST("customerportrait/SexAgePortrait")
    fun sexAgePortrait(@Body yuqingReq: SexAgePortraitReq): Observable<JsonObject>

    /**
     * Sends the same SexAgePortraitReq body to customerportrait/AttrPortrait.
     */
    @POST("customerportrait/AttrPortrait")
    fun attrPortrait(@Body yuqingReq: SexAgePortraitReq): Observable<JsonObject>

    /**
     * Sends the same SexAgePortraitReq body again, this time to customerportrait/PerPortrait.
     */
    @POST("customerportrait/PerPortrait")
    fun perPortrait(@Body yuqingReq: SexAgePortraitReq): Observable<JsonObject>

    /**
     * brand/ShopNumCompares accepts either a BaseReq or a ShopsReqBean through these two
     * overloads.
     */
    @POST("brand/ShopNumCompares")
    fun ShopNumCompares(@Body req: BaseReq): Observable<JsonObject>

    /**
     * This overload takes ShopsReqBean, the body also taken by overloads of WeixinMarketing,
     * DianpingStar, TuanQuanIng and DianpingIndexScore.
     */
    @POST("brand/ShopNumCompares")
    fun ShopNumCompares(@Body req: ShopsReqBean): Observable<JsonObject>

    /**
     * Posts a DianPBean to report/DianpingScore.
     */
    @POST("report/DianpingScore")
    fun dianpingScore(@Body req: DianPBean): Observable<JsonObject>

    /**
     * This shares its name with the message/BackLossDetail method above. A BackLossDetailReq
     * argument sends to panel/BackLossDetail, while a TuisongBackLossDetailReq sends to
     * message/BackLossDetail.
     */
    @POST("panel/BackLossDetail")
    fun BackLossDetail(@Body yuqingReq: BackLossDetailReq): Observable<JsonObject>

    /**
     * Posts an ExportCoreCustomerReq to export/ExportCoreCustomer. The reply is still declared as
     * a JsonObject, so a body that cannot be converted into one reaches the subscriber as an error
     * rather than as data.
     */
    @POST("export/ExportCoreCustomer")
    fun ExportCoreCustomer(@Body yuqingReq: ExportCoreCustomerReq): Observable<JsonObject>

    /**
     * Posts a BaseReq to brand/TuanCity.
     */
    @POST("brand/TuanCity")
    fun TuanCity(@Body req: BaseReq): Observable<JsonObject>

    /**
     * This is the only method here that takes BaseReqNoShop, and it posts it to panel/JianbaoList.
     */
    @POST("panel/JianbaoList")
    fun jianbaoList(@Body yuqingReq: BaseReqNoShop): Observable<JsonObject>

    /**
     * Posts a JianbaoDetailReq to panel/JianbaoDetail.
     */
    @POST("panel/JianbaoDetail")
    fun jianbaoDetail(@Body yuqingReq: JianbaoDetailReq): Observable<JsonObject>

    /**
     * Posts a TuanPanleReq to report/TuanPanle.
     */
    @POST("report/TuanPanle")
    fun tuanPanle(@Body yuqingReq: TuanPanleReq): Observable<JsonObject>

    /**
     * Posts a TopShopReq to report/TopShop.
     */
    @POST("report/TopShop")
    fun topShop(@Body webSiteList: TopShopReq): Observable<JsonObject>

    /**
     * data/QuestionThan, data/ShopCompare and data/QuestionDetails share QuestionTrendNotypeReq,
     * while data/QuestionTrend needs a QuestionTrendReq.
     */
    @POST("data/QuestionThan")
    fun QuestionThan(@Body req: QuestionTrendNotypeReq): Observable<JsonObject>

    /**
     * Posts the same QuestionTrendNotypeReq to data/ShopCompare.
     */
    @POST("data/ShopCompare")
    fun ShopCompare(@Body req: QuestionTrendNotypeReq): Observable<JsonObject>

    /**
     * Its distinct name keeps this method apart from the QuestionTrend overloads. A call to
     * QuestionTrend therefore never reaches data/QuestionTrend.
     */
    @POST("data/QuestionTrend")
    fun DataQuestionTrend(@Body req: QuestionTrendReq): Observable<JsonObject>

    /**
     * Posts a QuestionTrendNotypeReq to data/QuestionDetails.
     */
    @POST("data/QuestionDetails")
    fun QuestionDetails(@Body req: QuestionTrendNotypeReq): Observable<JsonObject>

    /**
     * Posts a WebComment3Req to contrast/AddComment. No other method in this interface takes
     * WebComment3Req.
     */
    @POST("contrast/AddComment")
    fun addComment(@Body yuqingReq: WebComment3Req): Observable<JsonObject>

    /**
     * Posts a ContrastShopNameReq to contrast/HotFood.
     */
    @POST("contrast/HotFood")
    fun hotFood(@Body yuqingReq: ContrastShopNameReq): Observable<JsonObject>

    /**
     * OtherShopReq is also the body for VipList and one MaybeBackList overload. The same object
     * can therefore reach contrast/OtherShop as well as those customerportrait paths.
     */
    @POST("contrast/OtherShop")
    fun otherShop(@Body yuqingReq: OtherShopReq): Observable<JsonObject>

    //--> 总揽页//外卖总评分
    @POST("report/WaimaiStar")
    fun WaimaiStar(@Body yuqingReq: WaimReq): Observable<JsonObject>

    //--> 总揽页//美团点评商户团购情况
    @POST("brand/TuanQuanIng")
    fun TuanQuanIng(@Body req: ShopsReqBean): Observable<JsonObject>

    //品牌拓店分析--商圈分布总览
    @POST("brand/DianpingIndexScore")
    fun DianpingIndexScore(@Body req: ShopsReqBeanN): Observable<JsonObject>

    //品牌拓店分析--门店关键数据对比
    @POST("brand/DianpingIndexScore")
    fun DianpingIndexScore(@Body req: ShopsReqBean): Observable<JsonObject>

    //品牌拓店分析--左侧会面单选框
    @POST("Contrast/SubmitContrastShop")
    fun SubmitContrastShop(@Body yuqingReq: SubmitContrastShopRespon): Observable<JsonObject>

    /**
     * Posts a ShopKeysBranch to shopdetail/ShopTagCloud. Other shopdetail endpoints, such as
     * TheKeyData and problemAn, share this body.
     */
    @POST("shopdetail/ShopTagCloud")
    fun ShopTagCloud(@Body req: ShopKeysBranch): Observable<JsonObject>

    /**
     * Takes TotalMenuReq, the body of one TotalMenu overload, but posts it to analysis/weiboTi.
     */
    @POST("analysis/weiboTi")
    fun weiboTi(@Body yuqingReq: TotalMenuReq): Observable<JsonObject>

    //--> 总揽页//美团点评微博账号声量
    @POST("brand/WeiBoCount")
    fun WeiBoCount(@Body req: ShopsReqBeanN): Observable<JsonObject>

    //--> 总揽页//美团点评微博账号列表
    @POST("brand/WeiBo")
    fun WeiBo(@Body yuqingReq: BaseReq): Observable<JsonObject>

    //--> 总揽页//舆情详情//主题排名片区
    @POST("analysis/WeiBoTiDetail")
    fun WeiBoTiDetail(@Body yuqingReq: QuestListReqT): Observable<JsonObject>

    /**
     * Posts a MonthListReq to report/MonthList.
     */
    @POST("report/MonthList")
    fun MonthList(@Body yuqingReq: MonthListReq): Observable<JsonObject>

    /**
     * Posts an SSSReq to Brand/O2OCommentTrend, written with an upper-case B. SubmitBrand also
     * accepts an SSSReq, at brand/SubmitBrand.
     */
    @POST("Brand/O2OCommentTrend")
    fun O2OCommentTrend(@Body yuqingReq: SSSReq): Observable<JsonObject>

    /**
     * brand/SubmitBrand accepts an SSSReq here or a SubmitBrandReq below, and the argument's
     * static type picks the overload.
     */
    @POST("brand/SubmitBrand")
    fun SubmitBrand(@Body yuqingReq: SSSReq): Observable<JsonObject>

    /**
     * This SubmitBrand overload takes a SubmitBrandReq and posts it to the same brand/SubmitBrand
     * path.
     */
    @POST("brand/SubmitBrand")
    fun SubmitBrand(@Body yuqingReq: SubmitBrandReq): Observable<JsonObject>

    /**
     * Posts a BaseReq to paneleye/Sns.
     */
    @POST("paneleye/Sns")
    fun sns(@Body yuqingReq: BaseReq): Observable<JsonObject>

    /**
     * Posts a YuqingReq to paneleye/O2oComment. Many parameters in this interface are named
     * yuqingReq, but this is the only one whose type is YuqingReq.
     */
    @POST("paneleye/O2oComment")
    fun o2oComment(@Body yuqingReq: YuqingReq): Observable<JsonObject>

    /**
     * Posts a WakeApp body to log/startwakeupapp. As with every call here, nothing is sent unless
     * the returned Observable is subscribed, so discarding it drops the request.
     */
    @POST("log/startwakeupapp")
    fun startwakeupapp(@Body yuqingReq: WakeApp): Observable<JsonObject>
}
