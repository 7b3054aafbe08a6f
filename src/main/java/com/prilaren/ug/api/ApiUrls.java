/*
 * Holds the HTTP endpoint addresses the app calls, as public static strings that callers read
 * directly. Almost every address is built once, when the class is initialized, by appending a path
 * under mobileAp to baseUrl. The image host and the three Alipay return addresses are written as
 * complete literals instead, so they do not follow baseUrl. postClassFeedbackUrl reuses
 * addZoneLogUrl, so both name the same endpoint, and tradeRecordListUrl sits under trade/ with no
 * .shtml suffix. The class has no methods and no state beyond these strings.
 */
package com.prilaren.ug.api;

/**
 * The class has only static fields, so nothing needs an instance, and each final field is fixed
 * when the class is initialized. Because baseUrl is not final, the concatenations are not
 * compile-time constants. Every derived address is therefore computed at that moment, in
 * declaration order, from whatever baseUrl holds then.
 */
public class ApiUrls {


    /**
     * This field is left non-final, so code elsewhere can assign it, but an assignment only
     * affects later reads of baseUrl itself. The first access to ApiUrls.baseUrl runs the class
     * initializer, which builds every derived address from this initial value before any
     * assignment can happen. For example, setting baseUrl to another host still leaves goodsUrl as
     * the original host plus mobileAp/getGoods.shtml. Code that needs a switched host has to
     * concatenate baseUrl with the path at call time.
     */
    public static String baseUrl = "http://api.app.example/";


    //图片cdn地址
    public static final String cdnBaseUrl = "http://cdn.app.example/";

    //更新信息
    public static final String lastedVersionUrl = baseUrl + "/mobileAp/getLastedVersionInfo.shtml";

    //商户列表
    public static final String merchantsUrl = baseUrl + "/mobileAp/getMerchants.shtml";

    //商户类型
    public static final String merchantTypeUrl = baseUrl + "mobileAp/getMerchantTypeNew.shtml";


    //商品列表
    public static final String goodsUrl = baseUrl + "mobileAp/getGoods.shtml";


    //下单
    public static final String putOrderUrl = baseUrl + "mobileAp/putOrder.shtml";




    //零食支付宝回调
    public static final String shopReturnUrl = "http://api.app.example/mobileAp/alipayShopReturnInfo.shtml";


    //已发送消息列表
    public static final String sendOverMsgUrl = baseUrl + "mobileAp/querySendOverMsg.shtml";

    //搜索消息
    public static final String searchMsgUrl = baseUrl + "mobileAp/searchMsg.shtml";

    //删除同学日志信息
    public static final String delMyLogUrl = baseUrl + "mobileAp/delMyLog.shtml";

    //公开的同学日志列表
    public static final String openMyLogListUrl = baseUrl + "mobileAp/getOpenMyLogList.shtml";

    //空间日志列表
    public static final String zoneLogListUrl = baseUrl + "mobileAp/getZoneLogList.shtml";

    //删除空间日志
    public static final String delZoneLogUrl = baseUrl + "mobileAp/delZoneLog.shtml";

    //修改同学日志状态
    public static final String changeMyLogStatusUrl = baseUrl + "/mobileAp/changeMyLogStatus.shtml";

    //  编辑信息
    public static final String editInfoUrl = baseUrl + "mobileAp/editInfo.shtml";

    //通过classno获取编辑成员信息
    public static final String editUserInfoByClassNoUrl = baseUrl + "mobileAp/editUserInfoByClassNo.shtml";

    //获取网络消息信息详情
    public static final String netMessageDetailsUrl = baseUrl + "mobileAp/netMessageDetails.shtml";

    //搜索评论
    public static final String searchCommentUrl = baseUrl + "mobileAp/searchComment.shtml";

    //分享创建班级信息
    public static final String shareCreateClassInfoUrl = baseUrl + "mobileAp/shareCreateClassInfo.shtml";

    //根据id查询班级承包人信息
    public static final String classOwnerByUserIdUrl = baseUrl + "mobileAp/getClassOwnerByUserId.shtml";

    //请假申请
    public static final String usersLeaveApplicationUrl = baseUrl + "mobileAp/usersLeaveApplication.shtml";

    //我的请假
    public static final String usersGetLeaveListUrl = baseUrl + "mobileAp/usersGetLeaveList.shtml";

    //请假详情
    public static final String leaveApplicationDetailUrl = baseUrl + "mobileAp/leaveApplicationDetail.shtml";

    //请假审核
    public static final String usersLeaveCheckUrl = baseUrl + "mobileAp/usersLeaveCheck.shtml";

    //获取token
    public static final String tokenUrl = baseUrl + "mobileAp/getToken.shtml";

    //上传照片
    public static final String uploadMyPhotoUrl = baseUrl + "mobileAp/uploadMyPhoto.shtml";


    //课程详情
    public static final String courseDetailsByIdUrl = baseUrl + "mobileAp/getCourseDetailsById.shtml";
    //课程下单
    public static final String putCourseOrderUrl = baseUrl + "mobileAp/putCourseOrder.shtml";
    //申请分期
    public static final String applyCoursePeriodizationUrl = baseUrl + "mobileAp/applyCoursePeriodization.shtml";
    //支付课程订单
    public static final String payCourseOrderUrl = baseUrl + "mobileAp/payCourseOrder.shtml";
    //课程订单详情
    public static final String courseOrderDetailUrl = baseUrl + "mobileAp/getCourseOrderDetail.shtml";
    //课程订单列表
    public static final String courseOrderListUrl = baseUrl + "mobileAp/getCourseOrderList.shtml";
    //取消课程订单
    public static final String closeCourseOrderUrl = baseUrl + "mobileAp/closeCourseOrder.shtml";
    //确认课程订单
    public static final String checkCourseOrderUrl = baseUrl + "mobileAp/checkCourseOrder.shtml";
    //课程支付宝回调
    public static final String courseReturnUrl = "http://api.app.example/mobileAp/alipayCourseReturnInfo.shtml";
    //图书支付宝回调
    public static final String bookReturnUrl = "http://api.app.example/mobileAp/alipayBookReturnInfo.shtml";

    //我的文章列表
    public static final String myEssayListUrl = baseUrl + "mobileAp/getMyEssayList.shtml";
    //删除文章
    public static final String delEssayUrl = baseUrl + "mobileAp/delEssay.shtml";

    //活动报名
    public static final String enrollActivityUrl = baseUrl + "mobileAp/enrollActivity.shtml";

    //发送用户消息
    public static final String sendUserMessageUrl = baseUrl + "mobileAp/sendUserMessage.shtml";

    //添加同学日志
    public static final String addMyLogUrl = baseUrl + "mobileAp/addMyLog.shtml";

    //添加空间日志
    public static final String addZoneLogUrl = baseUrl + "mobileAp/addZoneLog.shtml";

    //发表班级空间日志
    public static final String postClassFeedbackUrl = addZoneLogUrl;


    //发布文章
    public static final String addEssayUrl = baseUrl + "mobileAp/addEssay.shtml";


    //商铺列表
    public static final String shopListUrl = baseUrl + "mobileAp/shopList.shtml";
    //商铺视频
    public static final String shopVideosUrl = baseUrl + "mobileAp/getShopVideos.shtml";
    //商铺详情
    public static final String shopDetailUrl = baseUrl + "mobileAp/shopDtail.shtml";

    //交易记录
    public static final String tradeRecordListUrl = baseUrl + "trade/recordList";

    //新书列表
    public static final String newBookListUrl = baseUrl + "mobileAp/newBookList.shtml";

    //热卖图书列表
    public static final String hotBookListUrl = baseUrl + "mobileAp/hotBookList.shtml";

    //分类图书列表
    public static final String bookListByTypeUrl = baseUrl + "mobileAp/bookListBytype.shtml";

    //图书详情
    public static final String bookDetailUrl = baseUrl + "mobileAp/bookDtail.shtml";

    //我的默认地址
    public static final String myDefaultAddressUrl = baseUrl + "mobileAp/getMydefaultAddress.shtml";

    //我的地址列表
    public static final String myAddressListUrl = baseUrl + "mobileAp/myAddressList.shtml";

    //添加地址
    public static final String addAddressUrl = baseUrl + "mobileAp/addAddress.shtml";

    //编辑地址
    public static final String editAddressUrl = baseUrl + "mobileAp/editAddress.shtml";

    //删除地址
    public static final String delAddressUrl = baseUrl + "mobileAp/delAddress.shtml";

    //设置默认地址
    public static final String checkDefaultAddressUrl = baseUrl + "mobileAp/checkDefaultAddress.shtml";


    //图书下单
    public static final String putBookOrderUrl = baseUrl + "mobileAp/putBookOrder.shtml";

    //支付图书订单
    public static final String payBookOrderUrl = baseUrl + "mobileAp/payBookOrder.shtml";

    //图书订单列表
    public static final String bookOrdersUrl = baseUrl + "mobileAp/getBookOrders.shtml";

    //删除订单
    public static final String delOrderUrl = baseUrl + "mobileAp/delOrder.shtml";

    //确认订单
    public static final String checkBookOrderUrl = baseUrl + "mobileAp/checkBookOrder.shtml";

    //订单物流轨迹
    public static final String kuaidi100Url = baseUrl + "mobileAp/getkuaidi100.shtml";

    //订单详情
    public static final String orderDetailUrl = baseUrl + "mobileAp/getOrderDtail.shtml";

    //签收图书订单
    public static final String signBookUrl = baseUrl + "mobileAp/getsignBook.shtml";


    //购书banner
    public static final String bookBannersUrl = baseUrl + "mobileAp/getBookbanners.shtml";

    //零食banner
    public static final String shopBannersUrl = baseUrl + "mobileAp/getShopBanners.shtml";

    //书籍邮费
    public static final String postageUrl = baseUrl + "mobileAp/getPostage.shtml";

    //搜索图书
    public static final String searchBookUrl = baseUrl + "mobileAp/getSeachBook.shtml";

    //零食邮费
    public static final String postageByShopUrl = baseUrl + "mobileAp/getPostageByshop.shtml";

    //零食下单
    public static final String putShopOrderUrl = baseUrl + "mobileAp/putShopOrder.shtml";

    //零食订单
    public static final String shopOrdersUrl = baseUrl + "mobileAp/getShopOrders.shtml";

    //删除零食订单
    public static final String delShopOrderUrl = baseUrl + "mobileAp/delShopOrder.shtml";

    //确认零食订单
    public static final String checkShopOrderUrl = baseUrl + "mobileAp/checkShopOrder.shtml";

    //零食订单详情
    public static final String shopOrderDetailUrl = baseUrl + "mobileAp/getShopOrderDtail.shtml";

    //零食订单物流轨迹
    public static final String kuaidi100ByShopUrl = baseUrl + "mobileAp/getkuaidi100Byshop.shtml";

    //签收零食订单
    public static final String signShopUrl = baseUrl + "mobileAp/getsignShop.shtml";

    //支付零食
    public static final String payShopOrderUrl = baseUrl + "mobileAp/payShopOrder.shtml";


    //通知消息(接收)
    public static final String recvNetMessageInformUrl = baseUrl + "mobileAp/searchRecvNetMessageInform.shtml";

    //通知消息(发送)
    public static final String sendNetMessageInformUrl = baseUrl + "mobileAp/searchSendNetMessageInform.shtml";

    //课外活动类型
    public static final String actTypeExtracurrUrl = baseUrl + "mobileAp/getActTypeExtracurrNew.shtml";

    //机构活动类型
    public static final String actTypeMechanismUrl = baseUrl + "mobileAp/getActTypeMechanismNew.shtml";

    //动态列表
    public static final String youListUrl = baseUrl + "mobileAp/getYouList.shtml";

    //我的空间统计
    public static final String myzoneCountUrl = baseUrl + "mobileAp/getMyzoneCount.shtml";

    //统计数量
    public static final String countsUrl = baseUrl + "mobileAp/getCounts.shtml";

    //动态统计数量
    public static final String dynamicCountsUrl = baseUrl + "mobileAp/getDynamicCounts.shtml";

    //请假申请设为已读
    public static final String leaveApplicationIsReadUrl = baseUrl + "mobileAp/leaveApplicationIsRead.shtml";

    //添加关注
    public static final String followUrl = baseUrl + "mobileAp/getFollow.shtml";

    //取消关注
    public static final String cancelFollowUrl = baseUrl + "mobileAp/getCancelFollow.shtml";

    //我的关注者
    public static final String myFollowersUrl = baseUrl + "mobileAp/getMyFollowers.shtml";

    //我的粉丝
    public static final String myFansUrl = baseUrl + "mobileAp/getMyFans.shtml";

    //关注的人空间
    public static final String followerZoneUrl = baseUrl + "mobileAp/getFollowerZone.shtml";

    //视频列表
    public static final String videoListUrl = baseUrl + "mobileAp/getVideoList.shtml";

    //视频点赞
    public static final String addVideoLikeUrl = baseUrl + "mobileAp/addVideoLike.shtml";

    //视频评论
    public static final String addVideoReplyUrl = baseUrl + "mobileAp/addVideoReply.shtml";

}
