/*
 * Sends HTTP requests to a remote server and turns each response body into an ApiResult. Most
 * public methods append a query string to an endpoint constant from ApiUrls, fetch it through
 * requestGet, and pass the body to ApiResult.parse. The rest build an OkHttp FormBody and send it
 * through postFormBody. Many requests read the static WillingOXApp.currentUser for userid or
 * classid, so a user must be set before they are called, or building the URL throws a
 * NullPointerException. Transport failures and non-200 statuses become a null body before parsing,
 * and only values wrapped in encodeParam are percent-encoded.
 */
package com.prilaren.ug.api;

import android.util.Log;

import com.prilaren.ug.db.WillingOXApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.FormBody;

/**
 * Has no fields and keeps no state between calls, so any instance behaves the same; all shared
 * input comes from WillingOXApp.currentUser and the ApiUrls constants.
 */
public class ApiService {

    //获取最新的配置信息
    public ApiResult getConfig() {
        // Sends no query parameters; if the request fails, ApiResult.parse receives null.
        return ApiResult.parse(requestGet(ApiUrls.lastedVersionUrl));
    }

    //获取商家列表
    public ApiResult getMerchantList(String sPage, String merchantTypeId, String geocode) {
        // The three arguments are joined unchanged in a fixed order, so sPage "1", merchantTypeId
        // "3" and geocode "abc" give merchantsUrl?sPage=1&merchantTypeId=3&geocode=abc; a null
        // argument becomes the text "null" through Java string concatenation.
        return ApiResult.parse(requestGet(ApiUrls.merchantsUrl + "?sPage=" + sPage + "&merchantTypeId=" + merchantTypeId + "&geocode=" + geocode));
    }

    public ApiResult getBanners() {
        // A plain GET on merchantTypeUrl with no parameters.
        return ApiResult.parse(requestGet(ApiUrls.merchantTypeUrl));
    }

    // typeId 8 与 9 对应不同的消息列表，其余类型返回 null
    public ApiResult getChatList(int typeId, String sPage) {
        // The two request branches differ only in their endpoint, searchMsgUrl or sendOverMsgUrl.
        // Both send the current user's id as both userid and toid, along with a fixed type=2.
        if (typeId == 8)
            return ApiResult.parse(requestGet(ApiUrls.searchMsgUrl + "?sPage=" + sPage + "&userid=" + WillingOXApp.currentUser.userid + "&type=2&toid=" + WillingOXApp.currentUser.userid));
        else if (typeId == 9)
            return ApiResult.parse(requestGet(ApiUrls.sendOverMsgUrl + "?sPage=" + sPage + "&userid=" + WillingOXApp.currentUser.userid + "&type=2&toid=" + WillingOXApp.currentUser.userid));
        // This path makes no network call and skips ApiResult.parse, so callers get a bare null
        // rather than a parsed result.
        return null;
    }

    public ApiResult getLogDetail(int logid) {
        // Sends logid and the current user's id to delMyLogUrl.
        return ApiResult.parse(requestGet(ApiUrls.delMyLogUrl + "?logid=" + logid + "&userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult getLogByType(int logid, int type) {
        // The same two keys as the previous request, plus a type value, sent to delZoneLogUrl.
        return ApiResult.parse(requestGet(ApiUrls.delZoneLogUrl + "?logid=" + logid + "&userid=" + WillingOXApp.currentUser.userid + "&type=" + type));
    }

    public ApiResult getClassStudents(int sPage) {
        // The int page is turned into decimal text by concatenation, so 2 is sent as sPage=2.
        return ApiResult.parse(requestGet(ApiUrls.openMyLogListUrl + "?sPage=" + sPage + "&userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult getClassMembers(int page) {
        // Reads both userid and classid from currentUser, so both must be set before this call.
        return ApiResult.parse(requestGet(ApiUrls.zoneLogListUrl + "?sPage=" + page + "&userid=" + WillingOXApp.currentUser.userid + "&classid=" + WillingOXApp.currentUser.classid));
    }

    //用户通知列表
    public ApiResult getPagedNotices(int page) {
        return ApiResult.parse(requestGet(ApiUrls.youListUrl + "?sPage=" + page + "&userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult getUserInfo() {
        // Sends only the current user's id to myzoneCountUrl.
        return ApiResult.parse(requestGet(ApiUrls.myzoneCountUrl + "?userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult setLogOpen(int logId, int open) {
        // open is sent as the raw int the caller passes; this method does not check its range.
        return ApiResult.parse(requestGet(ApiUrls.changeMyLogStatusUrl + "?logid=" + logId + "&userid=" + WillingOXApp.currentUser.userid + "&open=" + open));
    }

    public ApiResult getUserSummary() {
        return ApiResult.parse(requestGet(ApiUrls.classOwnerByUserIdUrl + "?userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult getLeaveList(int page) {
        // Sends userid before sPage, the reverse of the order used in most other paged requests
        // here.
        return ApiResult.parse(requestGet(ApiUrls.usersGetLeaveListUrl + "?userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page));
    }

    public ApiResult getLeaveListByStatus(int leaveStatus, int page) {
        // Uses the same endpoint as getLeaveList and adds a leaveStatus filter between userid and
        // sPage.
        return ApiResult.parse(requestGet(ApiUrls.usersGetLeaveListUrl + "?userid=" + WillingOXApp.currentUser.userid + "&leaveStatus=" + leaveStatus + "&sPage=" + page));
    }

    //获取请假单详情
    public ApiResult getLeaveDetail(String leaveId, String userId) {
        // userId comes from the caller rather than currentUser, so it can ask for another user's
        // leave record.
        return ApiResult.parse(requestGet(ApiUrls.leaveApplicationDetailUrl + "?userid=" + userId + "&leaveId=" + leaveId));
    }

    //审核请假申请
    public ApiResult auditLeave(int leaveId, int leaveStatus, int applicationStatus, String leaveReason, int studentId, String mobile) {
        // The userid parameter carries the mobile argument, and leaveReason is added unchanged
        // without encodeParam.
        return ApiResult.parse(requestGet(ApiUrls.usersLeaveCheckUrl + "?userid=" + mobile + "&leaveId=" + leaveId + "&leaveStatus=" + leaveStatus + "&applicationStatus=" + applicationStatus + "&leaveReason=" + leaveReason + "&studentId=" + studentId));
    }

    public ApiResult getSettings() {
        // No parameters; the body of shareCreateClassInfoUrl is parsed as is.
        return ApiResult.parse(requestGet(ApiUrls.shareCreateClassInfoUrl));
    }

    public ApiResult getVersionInfo() {
        // No parameters; calls tokenUrl.
        return ApiResult.parse(requestGet(ApiUrls.tokenUrl));
    }

    public ApiResult uploadImageList(String upImageArr) {

        // upImageArr is appended unchanged after the current user's id.
        return ApiResult.parse(requestGet(ApiUrls.uploadMyPhotoUrl + "?userid=" + WillingOXApp.currentUser.userid + "&upImageArr=" + upImageArr));
    }

//----课程------
      //课程详情
      public ApiResult getCourseDetail(String cId) {
          // The course requests spell the key "userId" with a capital I, unlike the lowercase
          // "userid" used elsewhere; query keys are matched exactly, so the two spellings are not
          // interchangeable.
          return ApiResult.parse(requestGet(ApiUrls.courseDetailsByIdUrl + "?userId=" + WillingOXApp.currentUser.userid + "&courseId=" + cId));
      }
      //报名课程
      public ApiResult enrollCourse(String courseId, String childName, String mobile, String notes) {
          // The three free-text fields go through encodeParam, so a name like "a b" is sent as
          // "a+b"; courseId is appended unchanged.
          return ApiResult.parse(requestGet(ApiUrls.putCourseOrderUrl + "?userId=" + WillingOXApp.currentUser.userid + "&courseId=" + courseId + "&enrollName=" + encodeParam(childName) + "&enrollMobile=" + encodeParam(mobile) + "&enrollNotes=" + encodeParam(notes)));
      }

      public ApiResult enrollCourseWithId(String courseId, String childName, String mobile, String notes, String idCard) {
          // Builds the same query as enrollCourse against applyCoursePeriodizationUrl, then
          // appends idCard unchanged at the end.
          return ApiResult.parse(requestGet(ApiUrls.applyCoursePeriodizationUrl + "?userId=" + WillingOXApp.currentUser.userid + "&courseId=" + courseId + "&enrollName=" + encodeParam(childName) + "&enrollMobile=" + encodeParam(mobile) + "&enrollNotes=" + encodeParam(notes) + "&idCard=" + idCard));
      }

      public ApiResult getOrderStatus(String orderId) {
          // Order requests in this group send only orderNo, with no user id.
          return ApiResult.parse(requestGet(ApiUrls.payCourseOrderUrl + "?orderNo=" + orderId));
      }

      public ApiResult cancelOrder(String orderId) {
          // Sends orderNo to courseOrderDetailUrl.
          return ApiResult.parse(requestGet(ApiUrls.courseOrderDetailUrl + "?orderNo=" + orderId));
      }

      public ApiResult getOrderList(int page) {
          // Pages through course orders for the current user with userId and sPage.
          return ApiResult.parse(requestGet(ApiUrls.courseOrderListUrl + "?userId=" + WillingOXApp.currentUser.userid + "&sPage=" + page));
      }

      public ApiResult payOrder(String orderId) {
          // Sends orderNo to closeCourseOrderUrl.
          return ApiResult.parse(requestGet(ApiUrls.closeCourseOrderUrl + "?orderNo=" + orderId));
      }

      public ApiResult confirmOrder(String orderId) {
          // Sends orderNo to checkCourseOrderUrl.
          return ApiResult.parse(requestGet(ApiUrls.checkCourseOrderUrl + "?orderNo=" + orderId));
      }

    //文章收藏
    public ApiResult getFavoriteList(int page) {
        // Sends userid before sPage to myEssayListUrl.
        return ApiResult.parse(requestGet(ApiUrls.myEssayListUrl + "?userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page));
    }

    //文章详细
    public ApiResult getNewsDetail(String newId) {
        // Sends only newsid, with no user context.
        return ApiResult.parse(requestGet(ApiUrls.delEssayUrl + "?newsid=" + newId));
    }

    //发布在线公告
    public ApiResult publishNotice(String title, String contentList) {
        // FormBody form-encodes each added value, so unlike the GET methods these fields need no
        // encodeParam.
        FormBody.Builder ownBuild = new FormBody.Builder();
        ownBuild.add("title", title).add("contentList", contentList).add("userid", WillingOXApp.currentUser.userid);
        // Both log lines run before the request is sent and use Log.e, so they appear whether or
        // not the post succeeds.
        Log.e("url接口", ApiUrls.addEssayUrl);
        Log.e("url参数", "title=" + title + "  contentList=" + contentList + "  userid=" + WillingOXApp.currentUser.userid);
        // Fields appear in the body in the order they were added.
        FormBody build = ownBuild.build();
        // postFormBody gives null when the post fails or returns a status other than 200, and
        // parse then receives that null.
        return ApiResult.parse(postFormBody(ApiUrls.addEssayUrl, build));
    }

    //报名参加活动
    public ApiResult submitActivityEnroll(String userid, String activityid, String userMobile, String userName, String teacherName, String schoolName, String groupName, String notes) {
        // All eight values, userid included, come from the caller; this method does not read
        // currentUser.
        FormBody.Builder ownBuild = new FormBody.Builder();
        ownBuild.add("userid", userid).add("activityid", activityid).add("userMobile", userMobile).
                add("userName", userName).add("teacherName", teacherName).add("schoolName", schoolName).
                add("groupName", groupName).add("notes", notes);
        Log.e("url接口", ApiUrls.enrollActivityUrl);
        Log.e("url参数", "userid=" + userid + "  activityid=" + activityid + "  userMobile=" + userMobile + "  userName=" + userName + "  teacherName=" + teacherName + "  schoolName=" + schoolName + "  groupName=" + groupName + "  notes=" + notes);
        FormBody build = ownBuild.build();
        return ApiResult.parse(postFormBody(ApiUrls.enrollActivityUrl, build));
    }

    //群发信息
    public ApiResult sendClassMessage(String classid, String msgtype, String ids, String msgtitle, String content, String upImageArr, String upMp3) {
        FormBody.Builder ownBuild = new FormBody.Builder();
        // Only userid comes from currentUser; classid and the rest come from the caller, and
        // upImageArr and upMp3 are sent as plain strings.
        ownBuild.add("userid", WillingOXApp.currentUser.userid).add("classid", classid).add("msgtype", msgtype).add("ids", ids)
                .add("msgtitle", msgtitle).add("content", content).add("upImageArr", upImageArr).add("upMp3", upMp3);
        Log.e("url接口", ApiUrls.sendUserMessageUrl);
        Log.e("url参数", "userid=" + WillingOXApp.currentUser.userid + "  classid=" + classid + "  msgtype=" + msgtype + "  ids=" + ids + "  msgtitle=" + msgtitle + "  content=" + content + "  upImageArr=" + upImageArr + "  upMp3=" + upMp3);
        FormBody build = ownBuild.build();
        return ApiResult.parse(postFormBody(ApiUrls.sendUserMessageUrl, build));
    }

    //发表班级动态
    public ApiResult postClassPost(String content, String open, String upImageArr) {
        FormBody.Builder ownBuild = new FormBody.Builder();
        // Both userid and classid are taken from currentUser, so one session value sets both the
        // poster and the class.
        ownBuild.add("userid", WillingOXApp.currentUser.userid).add("classid", WillingOXApp.currentUser.classid).add("content", content).add("open", open).add("upImageArr", upImageArr);
        Log.e("url接口", ApiUrls.addMyLogUrl);
        Log.e("url参数", "userid=" + WillingOXApp.currentUser.userid + "  classid=" + WillingOXApp.currentUser.classid + "  content=" + content + "  open=" + open + "  upImageArr=" + upImageArr);
        FormBody build = ownBuild.build();
        return ApiResult.parse(postFormBody(ApiUrls.addMyLogUrl, build));
    }

    //动态反馈
    public ApiResult postClassFeedback(String content, String type, String upImageArr) {
        FormBody.Builder ownBuild = new FormBody.Builder();
        // Builds the same shape as postClassPost, with a type field in place of open, sent to
        // postClassFeedbackUrl.
        ownBuild.add("userid", WillingOXApp.currentUser.userid).add("classid", WillingOXApp.currentUser.classid).add("content", content).add("type", type).add("upImageArr", upImageArr);
        Log.e("url接口", ApiUrls.postClassFeedbackUrl);
        Log.e("url参数", "userid=" + WillingOXApp.currentUser.userid + "  classid=" + WillingOXApp.currentUser.classid + "  content=" + content + "  type=" + type + "  upImageArr=" + upImageArr);
        FormBody build = ownBuild.build();
        return ApiResult.parse(postFormBody(ApiUrls.postClassFeedbackUrl, build));
    }

    public ApiResult submitLeaveRequest(String toUserId, String leaveReason, String leaveType, String leaveSchool, String leaveStartTime, String leaveEndTime, String teacherName, String teacherMobile, String upImageArr) {
        FormBody.Builder ownBuild = new FormBody.Builder();
        // Holds the same label that is put in the form, so the log line shows the mapped label
        // instead of the raw code.
        String leavetype1 = "";
        // "0" 为病假，其余为事假
        if (leaveType.equals("0")) {
            ownBuild.add("leaveType", "病假");
            leavetype1="病假";
        }else{
            ownBuild.add("leaveType", "事假");
            leavetype1="事假";
        }
        // leaveType was added first, so it comes before userid in the form body.
        ownBuild.add("userid", WillingOXApp.currentUser.userid).add("toUserId", toUserId).add("leaveReason", leaveReason).add("leaveSchool", leaveSchool).
                add("leaveStartTime", leaveStartTime).add("leaveEndTime", leaveEndTime).
                add("teacherName", teacherName).add("teacherMobile", teacherMobile).add("upImageArr", upImageArr);
        Log.e("url接口", ApiUrls.usersLeaveApplicationUrl);
        Log.e("url参数", "userid=" + WillingOXApp.currentUser.userid + "  toUserId=" + toUserId + "  leaveReason=" + leaveReason + "  leaveType=" + leavetype1 + "  leaveStartTime=" + leaveStartTime + "  leaveEndTime=" + leaveEndTime + "  upImageArr=" + upImageArr + "  teacherName=" + teacherName + "  teacherMobile=" + teacherMobile);
        // The form is built only after both the label branch and the remaining fields have been
        // added.
        FormBody build = ownBuild.build();
        return ApiResult.parse(postFormBody(ApiUrls.usersLeaveApplicationUrl, build));
    }

    public ApiResult getCategories() {
        // No parameters; calls newBookListUrl.
        return ApiResult.parse(requestGet(ApiUrls.newBookListUrl));
    }

    public ApiResult getSlides() {
        // No parameters; calls hotBookListUrl.
        return ApiResult.parse(requestGet(ApiUrls.hotBookListUrl));
    }

    //获取图书列表
    public ApiResult getPagedListByType(int page, int catId) {
        // catId is sent under the key "type".
        return ApiResult.parse(requestGet(ApiUrls.bookListByTypeUrl + "?sPage=" + page + "&type=" + catId));
    }

    //获取图书详情
    public ApiResult getBookDetail(String bookId) {
        // The book id is sent under the key "bid".
        return ApiResult.parse(requestGet(ApiUrls.bookDetailUrl + "?bid=" + bookId));
    }

    public ApiResult getWallet() {
        // Sends only the current user's id to myDefaultAddressUrl.
        return ApiResult.parse(requestGet(ApiUrls.myDefaultAddressUrl + "?userid=" + WillingOXApp.currentUser.userid));
    }

    //获取收货地址列表
    public ApiResult getPagedOrders(int page) {
        // Pages through myAddressListUrl with userid and sPage.
        return ApiResult.parse(requestGet(ApiUrls.myAddressListUrl + "?userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page));
    }

    //添加商品收货地址
    public ApiResult addAddress(String userName, String mobile, String province, String city, String area, String detailAddress, String isDef) {
        // Every text field goes through encodeParam, so a city of "New York" is sent as
        // "New+York"; isDef is sent unchanged as flag.
        return ApiResult.parse(requestGet(ApiUrls.addAddressUrl + "?userid=" + WillingOXApp.currentUser.userid + "&cname=" + encodeParam(userName) + "&mobile=" + encodeParam(mobile) + "&province=" + encodeParam(province) + "&city=" + encodeParam(city) + "&area=" + encodeParam(area) + "&dAddress=" + encodeParam(detailAddress) + "&flag=" + isDef));
    }

    //更新商品收货地址
    public ApiResult updateAddress(String userName, String mobile, String province, String city, String area, String detailAddress, String isDef, String addressId) {
        // Builds the same query as addAddress, sent to editAddressUrl, with the address id
        // appended last as aid.
        return ApiResult.parse(requestGet(ApiUrls.editAddressUrl + "?userid=" + WillingOXApp.currentUser.userid + "&cname=" + encodeParam(userName) + "&mobile=" + encodeParam(mobile) + "&province=" + encodeParam(province) + "&city=" + encodeParam(city) + "&area=" + encodeParam(area) + "&dAddress=" + encodeParam(detailAddress) + "&flag=" + isDef + "&aid=" + addressId));
    }

    //删除商品收货地址
    public ApiResult deleteAddress(String id) {

        // Sends the current user's id and aid to delAddressUrl.
        return ApiResult.parse(requestGet(ApiUrls.delAddressUrl + "?userid=" + WillingOXApp.currentUser.userid + "&aid=" + id));
    }

    //设置默认商品收货地址
    public ApiResult setDefaultAddress(String id) {
        // Uses the same two keys as deleteAddress, sent to checkDefaultAddressUrl.
        return ApiResult.parse(requestGet(ApiUrls.checkDefaultAddressUrl + "?userid=" + WillingOXApp.currentUser.userid + "&aid=" + id));
    }

    //创建图书订单
    public ApiResult createOrder(String bookId, String bookPrice, String bookCost, String addressId, String bookName, String quantity, String postageCost) {
        // Arguments are renamed on the wire: bookPrice becomes totalPrice, bookCost becomes
        // onePrice, bookName becomes msg and quantity becomes count. All are appended unchanged.
        return ApiResult.parse(requestGet(ApiUrls.putBookOrderUrl + "?userid=" + WillingOXApp.currentUser.userid + "&bid=" + bookId + "&totalPrice=" + bookPrice + "&onePrice=" + bookCost + "&aid=" + addressId + "&msg=" + bookName + "&count=" + quantity + "&postageCost=" + postageCost));
    }

    public ApiResult getOrderPayInfo(String orderNo) {
        // Sends only orderNo to payBookOrderUrl.
        return ApiResult.parse(requestGet(ApiUrls.payBookOrderUrl + "?orderNo=" + orderNo));
    }

    //获取图书订单列表
    public ApiResult getOrderListByType(String type, int page) {
        // type comes before userid and sPage in this query.
        return ApiResult.parse(requestGet(ApiUrls.bookOrdersUrl + "?type=" + type + "&userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page));
    }

    public ApiResult refundOrder(String orderId) {
        // Sends orderNo to delOrderUrl.
        return ApiResult.parse(requestGet(ApiUrls.delOrderUrl + "?orderNo=" + orderId));
    }

    public ApiResult updateOrderItem(String orderId, String orderName, String orderCount) {
        // orderName is sent as bid and orderCount as onePrice.
        return ApiResult.parse(requestGet(ApiUrls.checkBookOrderUrl + "?orderNo=" + orderId + "&bid=" + orderName + "&onePrice=" + orderCount));
    }

    //图书订单物流信息获取
    public ApiResult receiveOrder(String orderId) {
        // Sends orderNo to kuaidi100Url.
        return ApiResult.parse(requestGet(ApiUrls.kuaidi100Url + "?orderNo=" + orderId));
    }

    public ApiResult evaluateOrder(String orderId) {
        // Sends orderNo to orderDetailUrl.
        return ApiResult.parse(requestGet(ApiUrls.orderDetailUrl + "?orderNo=" + orderId));
    }

    public ApiResult deleteOrder(String orderId) {
        // Sends orderNo to signBookUrl.
        return ApiResult.parse(requestGet(ApiUrls.signBookUrl + "?orderNo=" + orderId));
    }

    public ApiResult getCartCount() {
        // No parameters; calls bookBannersUrl.
        return ApiResult.parse(requestGet(ApiUrls.bookBannersUrl));
    }

    public ApiResult getMessageCount() {
        // No parameters; calls shopBannersUrl.
        return ApiResult.parse(requestGet(ApiUrls.shopBannersUrl));
    }

    public ApiResult addToCart(String bookId) {
        // Sends only bid to postageUrl, with no user id.
        return ApiResult.parse(requestGet(ApiUrls.postageUrl + "?bid=" + bookId));
    }

    //搜索图书
    public ApiResult searchBooks(String key, int page) {
        // The search key is sent unchanged as bname, without encodeParam.
        return ApiResult.parse(requestGet(ApiUrls.searchBookUrl + "?bname=" + key + "&sPage=" + page));
    }

    //获取推荐商品列表
    public ApiResult getRecommendations() {
        // No parameters; calls shopListUrl.
        return ApiResult.parse(requestGet(ApiUrls.shopListUrl));
    }

    public ApiResult getHotSearch() {
        // No parameters; calls shopVideosUrl.
        return ApiResult.parse(requestGet(ApiUrls.shopVideosUrl));
    }

    //获取商品详情
    public ApiResult getShopDetail(String goodId) {
        // The item id is sent under the key "sid".
        return ApiResult.parse(requestGet(ApiUrls.shopDetailUrl + "?sid=" + goodId));
    }

    //购买商品创建订单
    public ApiResult createShopOrder(String shopId, String bookPrice, String bookCost, String addressId, String bookName, String quantity, String postageCost) {
        // Uses the same renaming as createOrder, with sid in place of bid, sent to
        // putShopOrderUrl.
        return ApiResult.parse(requestGet(ApiUrls.putShopOrderUrl + "?userid=" + WillingOXApp.currentUser.userid + "&sid=" + shopId + "&totalPrice=" + bookPrice + "&onePrice=" + bookCost + "&aid=" + addressId + "&msg=" + bookName + "&count=" + quantity + "&postageCost=" + postageCost));
    }

    public ApiResult getShopOrderDetail(String orderId) {
        // Sends orderNo to payShopOrderUrl.
        return ApiResult.parse(requestGet(ApiUrls.payShopOrderUrl + "?orderNo=" + orderId));
    }

    public ApiResult getShopInfo(String shopId) {
        // Sends sid to postageByShopUrl.
        return ApiResult.parse(requestGet(ApiUrls.postageByShopUrl + "?sid=" + shopId));
    }

    //获取商品订单列表
    public ApiResult getShopListByType(String type, int page) {
        // type comes before userid and sPage, as in getOrderListByType.
        return ApiResult.parse(requestGet(ApiUrls.shopOrdersUrl + "?type=" + type + "&userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page));
    }

    //删除商品订单
    public ApiResult cancelShopOrder(String orderId) {
        // Sends orderNo to delShopOrderUrl.
        return ApiResult.parse(requestGet(ApiUrls.delShopOrderUrl + "?orderNo=" + orderId));
    }

    public ApiResult updateShopOrderItem(String orderId, String bookId, String quantity) {
        // bookId is sent as sid and quantity as onePrice.
        return ApiResult.parse(requestGet(ApiUrls.checkShopOrderUrl + "?orderNo=" + orderId + "&sid=" + bookId + "&onePrice=" + quantity));
    }

    public ApiResult payShopOrder(String orderId) {
        // Sends orderNo to shopOrderDetailUrl.
        return ApiResult.parse(requestGet(ApiUrls.shopOrderDetailUrl + "?orderNo=" + orderId));
    }

    //商品订单物流信息获取
    public ApiResult confirmShopOrder(String orderId) {
        // Sends orderNo to kuaidi100ByShopUrl.
        return ApiResult.parse(requestGet(ApiUrls.kuaidi100ByShopUrl + "?orderNo=" + orderId));
    }

    public ApiResult deleteShopOrder(String orderId) {
        // Sends orderNo to signShopUrl.
        return ApiResult.parse(requestGet(ApiUrls.signShopUrl + "?orderNo=" + orderId));
    }

    //根据不同状态获取接收通知列表
    public ApiResult getPagedByType(int page, int type) {
        // Pages received messages for the current user, filtered by the caller's type.
        return ApiResult.parse(requestGet(ApiUrls.recvNetMessageInformUrl + "?userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page + "&type=" + type));
    }

    //根据不同状态获取发送通知列表
    public ApiResult getCommentsByType(int page, int type) {
        // Uses the same query shape as getPagedByType, sent to sendNetMessageInformUrl.
        return ApiResult.parse(requestGet(ApiUrls.sendNetMessageInformUrl + "?userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page + "&type=" + type));
    }

    //获取置顶课外活动列表
    public ApiResult getTopActivities() {
        // The activityTopId value is fixed in the URL, so callers cannot choose it.
        return ApiResult.parse(requestGet(ApiUrls.actTypeExtracurrUrl + "?activityTopId=9"));
    }

    //获取置顶机构新闻
    public ApiResult getTopNews() {
        // Also uses a fixed activityTopId, sent to a different endpoint.
        return ApiResult.parse(requestGet(ApiUrls.actTypeMechanismUrl + "?activityTopId=11"));
    }

    public ApiResult getLeaveCount() {
        // Sends only the current user's id to countsUrl.
        return ApiResult.parse(requestGet(ApiUrls.countsUrl + "?userid=" + WillingOXApp.currentUser.userid));
    }
    public ApiResult getAttendance() {
        // Sends only the current user's id to dynamicCountsUrl.
        return ApiResult.parse(requestGet(ApiUrls.dynamicCountsUrl + "?userid=" + WillingOXApp.currentUser.userid));
    }
    //--------------------------------------------请假----------------------
    public ApiResult getLeaveById(String leaveId) {
        // Sends only leaveId to leaveApplicationIsReadUrl, with no user id.
        return ApiResult.parse(requestGet(ApiUrls.leaveApplicationIsReadUrl + "?leaveId=" + leaveId));
    }
    //--------------------------------------------关注--------------------
    public ApiResult getFollowDetail(String follow) {
        // followId comes before userid in the query.
        return ApiResult.parse(requestGet(ApiUrls.followUrl + "?followId=" + follow + "&userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult cancelFollow(String follow) {
        // Uses the same query as getFollowDetail, sent to cancelFollowUrl.
        return ApiResult.parse(requestGet(ApiUrls.cancelFollowUrl + "?followId=" + follow + "&userid=" + WillingOXApp.currentUser.userid));
    }

    //获取粉丝关注列表
    public ApiResult getFollowList(int sPage) {
        // Pages myFollowersUrl for the current user.
        return ApiResult.parse(requestGet(ApiUrls.myFollowersUrl + "?sPage=" + sPage + "&userid=" + WillingOXApp.currentUser.userid));
    }

    //获取粉丝关注列表
    public ApiResult getFollowers(int sPage) {
        // Pages myFansUrl for the current user.
        return ApiResult.parse(requestGet(ApiUrls.myFansUrl + "?sPage=" + sPage + "&userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult getFollowPage(int sPage, String followId) {
        // Adds followId after the paging and user keys.
        return ApiResult.parse(requestGet(ApiUrls.followerZoneUrl + "?sPage=" + sPage + "&userid=" + WillingOXApp.currentUser.userid + "&followId=" + followId));
    }

    //成长视频列表
    public ApiResult getFavorites(int page) {
        // Pages videoListUrl for the current user.
        return ApiResult.parse(requestGet(ApiUrls.videoListUrl + "?sPage=" + page + "&userid=" + WillingOXApp.currentUser.userid));
    }

    public ApiResult getVideoDetail(String videoId) {
        // Sends vId and the current user's id to addVideoLikeUrl.
        return ApiResult.parse(requestGet(ApiUrls.addVideoLikeUrl + "?vId=" + videoId + "&userid=" + WillingOXApp.currentUser.userid));
    }

    //添加视频回复
    public ApiResult postVideoReply(String videoId, String comments) {
        // Only the reply text goes through encodeParam; vId is appended unchanged.
        return ApiResult.parse(requestGet(ApiUrls.addVideoReplyUrl + "?vId=" + videoId + "&replycontent=" + encodeParam(comments) + "&userid=" + WillingOXApp.currentUser.userid));
    }

    /**
     * Percent-encodes one query value. A null input returns null, and the caller's concatenation
     * then turns it into the text "null".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding, so spaces become "+", "&" becomes "%26", and letters,
            // digits and . - * _ stay unchanged; "A&B c" becomes "A%26B+c". Every Java platform
            // must support UTF-8, so the catch fallback does not run in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 读取返回结果
     *
     * @return string格式的返回结果，失败时为 null
     */
    private String requestString(String url, String ownString) {
        // Posts a raw string body through HttpHelper.postString and applies the same success rule
        // as the other two helpers.
        HttpResult result = HttpHelper.postString(url, ownString);
        // Success needs both a non-failed result and exactly status 200, so a 201 or 204 still
        // returns null.
        if (!result.failed && result.statusCode == 200) {
            return result.body;
        }
        return null;
    }

    private String postFormBody(String url, FormBody formBody) {
        // Shares the same success rule as requestGet, so every form post also collapses failure to
        // null.
        HttpResult result = HttpHelper.postForm(url, formBody);
        if (!result.failed && result.statusCode == 200) {
            return result.body;
        }
        return null;
    }

    /**
     * 读取返回结果
     *
     * @return string格式的返回结果，失败时为 null
     */
    private String requestGet(String url) {
        // The URL is logged only after the call returns, whatever the outcome.
        HttpResult result = HttpHelper.get(url);
        Log.e("url接口", url);
        // failed is checked before the status code, so a failed result returns null whatever
        // statusCode holds, and a 404 response also returns null.
        if (!result.failed && result.statusCode == 200) {
            return result.body;
        }
        return null;
    }
}
