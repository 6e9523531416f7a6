package com.elrivio.textile.nest.xpark.build;

/**
 * 接口地址配置文件
 */

public class VersionConfig {
    //环境状态
    private boolean isReleaseVersion;
    //基础地址
    private String serverURL;

    /**
     * The environment is fixed at construction and has no setter. Switching between the release
     * and test hosts means building a new VersionConfig; App passes
     * ProjectConfigure.RELEASE_VERSION.
     */
    public VersionConfig(boolean isReleaseVersion) {
        this.isReleaseVersion = isReleaseVersion;
        // serverURL must be set here, before any getter runs. If it stayed null, Java string
        // concatenation would yield paths such as "null/member/login" instead of failing.
        initUrl();
    }

    private void initUrl() {
        // true selects the production host and false the test host. Every getter below inherits
        // this choice because none holds a host of its own.
        if (isReleaseVersion) {
            // The base has no trailing slash and every path starts with one, so joining them gives
            // exactly one slash. Keep both sides that way when editing.
            serverURL = System.getProperty("xpark.server", "https://api.shop-server.example");
        } else {
            // Both hosts get the same paths; nothing below varies by environment.
            serverURL = System.getProperty("xpark.server", "https://api-test.shop-server.example");
        }
    }
    /********************************************
     *  APP通用接口
     ********************************************
     */
    /**
     * 获取APP最新版本信息地址
     * @return
     */
    public String getAppVersionInfoURL(){
        // Each getter concatenates on every call and caches nothing. The result depends only on
        // the base chosen in the constructor.
        return serverURL + "/upload/getVersionInfo";
    }

    /********************************************
     * 登录注册找回密码模块
     ********************************************
     */
    /**
     * 登录接口 get POST
     * accountName=  &password=  & loginSource=2
     */

    public String getLoginURL() {
        return serverURL + "/member/login";
    }

    /**
     * 第三方登录接口 POST
     * third_id=  thirdName= mobile= headImageUrl= thirdType=
     */
    public String getThirdPartLoginURL() {
        return serverURL + "/member/thirdParty/login";
    }

    /**
     * 第三方账号绑定手机号 POST
     * accountName=   password=  verificationCode=   third_id= thirdType= thirdName=  headImageUrl=
     */
    public String getTirdAccountBindMobileURL() {
        return serverURL + "/member/thirdBindingAccount";
    }

    /**
     * 注册接口 POST
     * accountName= password=  verificationCode=  loginSource=
     */
    public String getRegisterURL() {
        // The server matches paths exactly as written, e.g. "/member/regist"; changing a single
        // letter changes the route.
        return serverURL + "/member/regist";
    }

    /**
     * 第三方注册 POST
     * third_id= thirdType=  invitationCode
     */
    public String getThirdRegisterURL() {
        return serverURL + "/member/thirdRegist";
    }

    /**
     * 验证短信验证码,注册或者密码找回 POST
     * accountName= codeType=
     */
    public String getVerifyCodeURL() {
        return serverURL + "/member/verificationCode";
    }

    /********************************************
     * 用户相关
     ********************************************
     */
    /**
     * VIP会员特权 POST
     * accountName=  type=
     */
    public String getVIPBenefitsURL() {
        return serverURL + "/member/getMembershipBenefits";
    }

    /**
     * 职业列表 POST
     */
    public String getOccupationURL() {
        return serverURL + "/member/queryOccupation";
    }

    /**
     * 获取用户详细信息 POST
     * <p>
     * accountId=  or phoneNumber=       返回值里面说明了,这个地方更新了accountId
     * <p>
     * 如果SP里面已经存在accountId了就不需要传phoneNumber了,如果短时间内手机号要修改的话以后就不需要accountId
     * 直接用phoneNumber来访问服务器就行了
     */
    public String getUserInformationURL() {
        return serverURL + "/member/getMemberInfo";
    }

    /**
     * 编辑用户信息 POST
     * accountId= gender= name= occupationId= address= usMobile= uLine= uwecha= email= birthday=
     */
    public String getEditUserInformationURL() {
        return serverURL + "/member/saveMemberImg";
    }

    /**
     * 用户上传头像 POST
     * file= accountId=
     */
    public String getUploadAvatarURL() {
        // Endpoints under /upload take a file part plus accountId. The profile fields themselves
        // go to /member paths.
        return serverURL + "/upload/uploadFileMemberLogo";
    }

    /**
     * 上传名片 POST
     * file= accountId=
     */
    public String getUploadCardURL() {
        return serverURL + "/upload/uploadFileMemberCard";
    }
    /**
     * 找回密码 POST
     * accountName umobile accountPassword
     */
    public String getFindPwdURL(){
        return serverURL + "/member/findLoginPassword";
    }
    /**
     * 重设密码 POST
     * accountId= oldAccountPassword	newAccountPassword
     */
    public String getRestPwdURL(){
        return serverURL + "/member/updateLoginPassword";
    }
    /********************************************
     * 首页
     ********************************************
     */
    /**
     * 首页商品列表;
     * <p>
     * keyword_value= firstClassCodes= dstype= sort= sContent= pageSize= startRow= pageNo= accountId=
     */
    public String getHomeProductListURL() {
        return serverURL + "/index/getAllProdList";
    }

    /**
     * 首页BANNER图
     */
    public String getHomeBannerListURL() {
        return serverURL + "/index/banner";
    }

    /********************************************************
     * 产品分类
     ********************************************************
     */
    /**
     * 产品详细分类列表
     * 产品类别 标识 POST
     * firstClassName= accountId=
     */
    public String getProductClassifyClListURL() {
        return serverURL + "/index/getSubClassNameList";
    }

    /**
     * 获取商品列表分类菜单
     * firstClassName（产品类型）= accountId
     */
    public String getSubClassMenu() {
        return serverURL + "/product/getSubClassMenu";
    }

    /**
     * 样品库商品列表
     * dstype filter_name pageSize startRow pageNo
     */
    public String getSpecimenBookURL() {
        return serverURL + "/product/getSpecimenBook";
    }

    /**
     * 原创面料商品列表
     * dstype proType startRow pageSize pageNo
     */
    public String getCreativeFabricsListURL() {
        return serverURL + "/product/getOriginalityProList";
    }

    /**
     * 产品类型: 查询首页列表-更多     GET
     * <p>
     * keyword_value firstClassCode classCode subClassCode classCodes colour="" acceMethod="" dstype="" sort="" sContent="" price="" lookSource="APP" pageSize="" startRow="" pageNo="" fabricWeight=""
     */
    public String getHomeListMoreURL() {
        // Documented as GET while most neighbours are POST. The HTTP method is chosen by the
        // caller, not by this class.
        return serverURL + "/index/getSubCatProdMore";
    }

    /**
     * 产品类型: 查询首页列表-更多-->筛选框的参数   POST
     */
    public String getHomeListMoreFilterURL() {
        return serverURL + "/index/getSubCatProdClassCode";
    }

    /**
     * 产品类型: 吉祥袋商品列表     POST
     * dstype proType price startRow pageSize pageNo
     */
    public String getGiftBagURL() {
        return serverURL + "/product/getGiftBag";
    }

    /**
     * 产品类型: 适用于色卡(cashParam值为空或其他时)	   POST
     * dstype proType sort startRow pageSize pageNo
     */
    public String getColourAtlaURL() {
        return serverURL + "/product/getColourAtla";
    }

    /**
     * 产品类型: 大货现货商品列表      POST
     * page proType dstype proStatus
     */
    public String getRollingStockURL() {
        return serverURL + "/product/getRollingStock";
    }

    public String getShearMeterURL() {
        return serverURL + "/product/getShearMeter";
    }

    /**
     * 精品折扣布  单独接口
     * dstype startRow pageNo pageSize
     */
    public String getProductListForPromotionURL() {
        return serverURL + "/product/getGoodClothDiscountList";
    }

    /**
     * 创意面料 商品详情     POST
     * accountId= proCode= lookSource=
     */
    public String getProductDetailForCreativeFabricsURL() {
        // Each product type has its own detail path and id parameter (proCode, colSampleId,
        // primeProdCode, giftBagId, albumId, colorCardId, dluId). The getter must match the
        // product type being opened.
        return serverURL + "/product/detailOriginality";
    }

    /**
     * 样品库 商品详情       POST
     * colSampleId=
     */
    public String getProductDetailForRiceSampleURL() {
        return serverURL + "/product/detailRiceSample";
    }

    /**
     * 大货单品 商品详情       POST
     * primeProdCode= accountId=
     */
    public String getProductDetailForCashCommodityURL() {
        return serverURL + "/product/detailCashCommodity";
    }

    /**
     * 吉祥袋 商品详情        POST
     * giftBagId=
     */
    public String getProductDetailForGigtBagURL() {
        return serverURL + "/product/detailGiftBag";
    }

    /**
     * 图册 商品详情         POST
     * albumId=
     */
    public String getProductDetailForBookURL() {
        return serverURL + "/product/detailBook";
    }

    /**
     * 色卡 商品详情         POST
     * colorCardId=
     */
    public String getProductDetailForColorCardURL() {
        return serverURL + "/product/detailColorCard";
    }

    /**
     * 精品折扣布详情 单独接口     POST
     * dluId
     */
    public String getProductDetailForGoodClothURL() {
        return serverURL + "/product/detailGoodClothDiscount";
    }

    /********************************************************
     * 购物车提交相关
     ********************************************************
     */
    /**
     * 收藏商品    POST
     * collection keyId=         类型: 1.样品   2.图册    3.吉祥袋   4.色卡  5.大货现货  9.创意面料  11.精品折扣布
     */
    public String getCollectionProductURL() {
        return serverURL + "/member/saveCollection";
    }

    /**
     * 取消收藏商品
     * collection keyId=  商品ID         类型: 1.样品   2.图册    3.吉祥袋   4.色卡  5.大货   9.创意面料 11.精品折扣布 12预约商品
     */
    public String getCancelCollectionURL() {
        return serverURL + "/member/deleteCollection";
    }

    /**
     * 添加购物车
     */
    public String getAddShopCartURL() {
        // Cart paths use underscores, unlike the camelCase paths around them; copy them exactly.
        return serverURL + "/member/add_cart";
    }

    /**
     * 更新购物车
     */
    public String getUpdateShopCartURL() {
        return serverURL + "/member/update_cart";
    }

    /**
     * 获取购物车列表
     */
    public String getShopCartListURL() {
        return serverURL + "/member/get_cart_info";
    }

    /**
     * 删除购物车商品
     */
    public String getDeleteShopCartProductURL() {
        return serverURL + "/member/delete_cart";
    }
    /********************************************************
     * 订单提交相关
     ********************************************************
     */
    /**
     * 提交到确认订单页面数据                   POST
     * proCodes                           		例子： A10072,A10050-1,B10005
     * <p>
     * proPc   标识='1',其余='0'   条形码脏数据结构（权宜之计）	例子： A10072,A10050-1   标识='1', A10072=0
     * S=小样经过计算的数量 P=色卡经过计算的数量 B=大货经过计算的米数=米数
     * proNumbers      		主体单位个数(带单位, 逗号分隔)
     * <p>
     * addressId 	是对认领商品数量区别处理	数据结构 例子： N,N,N
     * acceMethod 	订单方式,为提货方式(专车派送或自提),带方式发送至支付接口备用。
     */
    public String getProductOrderURL() {
        // proCodes, proPc and proNumbers are comma lists read by position. For proCodes
        // "A10072,A10050-1", proPc is "0,1": only the split code with a suffix is flagged 1.
        return serverURL + "/order/generateOrder";
    }

    /**
     * 获取运费信息
     * __provinceCode= prodCodes= __cityCode= prodCodesnum=
     */
    public String getProductFreightURL() {
        return serverURL + "/member/pro_freight_params";
    }

    /**
     * 获取全部订单列表       POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getAllOrderListURL() {
        // The five order list endpoints take the same accountId and paging fields. Only the path
        // selects which order status is returned.
        return serverURL + "/order/queryOrderAll";
    }

    /**
     * 待付款订单列表       POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getUnPayOrderListURL() {
        return serverURL + "/order/queryOrderNoPay";
    }

    /**
     * 待发货订单列表       POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getUnSendOrderListURL() {
        return serverURL + "/order/queryOrderSend";
    }

    /**
     * 待收货订单列表       POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getUnReciveOrderListURL() {
        return serverURL + "/order/queryOrderReceil";
    }

    /**
     * 已完成订单列表       POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getCompleteOrderListURL() {
        return serverURL + "/order/queryOrderFinish";
    }

    /**
     * 删除订单列表    POST
     */
    public String getDeleteOrderURL() {
        // Order deletion lives under /myhome, not under the /order prefix used by the rest of this
        // group.
        return serverURL + "/myhome/delMyOrder";
    }

    /**
     * 预约商品下单提交
     * giftbagprodCodes= giftbagprodPrices= giftbagprodNumbers giftbagproMeterNumbers giftbagOrderPrice parameter giftbagAcceMethod giftbagResultType accountId addressId userMessage
     */
    public String submitBigProductOrderURL() {
        return serverURL + "/order/saveBigProductOrder";
    }

    /**
     * 获取预约商品订单详情
     * primeOrderId
     * 1.购买人类型 identity  1-个人  0-单位
     * 2.购买人个人 name  mobile  sLine  wecha    email
     * 3.购买人单位  invoiceTitle  address  contactMan   concatTel
     * 4.支付方式  dealType     022-线下转账         001-支付宝支付其他默认为银联支付
     * 5.凭证图片 imgFile 例子 abc.jpg, xyz.jit    imgFileName 只写文件名即可.( 1,多张图片, 逗号分隔用;   2,先上传图片, 得到名字, 存服务器, 说是上传路径 )
     * 6.是否需要发票 invoiceNeed     是-1     否-0
     * 7.发票类型 invoiceTypeid
     * 8.发票金额 totalPrice
     */
    public String getBigProductOrderDetailURL() {
        // The pre-order detail is served from /product even though it belongs to the order group.
        return serverURL + "/product/getBigProDetail";
    }

    /**
     * 地址添加入口  多类型调用
     * 5.1 获取地址列表数据    POST
     * 会员id accountId
     */
    public String getUserAddressListURL() {
        return serverURL + "/member/select_addr";
    }

    /**
     * 5.2 设置默认地址        POST
     * 会员MD5ID accountId
     * proList["accountId", "areaPCode", "areaCCode", "areaDCode", "areaText", "userDesc", "consignee", "mobile", "isDefaultAddress", "addrID"]
     */
    public String getSetAddressDefaultURL() {
        // The path is matched as written, including "set_defalut_addr".
        return serverURL + "/member/set_defalut_addr";
    }

    /**
     * 5.3 添加收货地址       POST
     * accountId= areaPCode= areaCCode= areaDCode= areaText= userDesc= consignee= mobile= isDefaultAddress=
     */
    public String getAddAddressURL() {
        return serverURL + "/member/add_delivery_addr";
    }

    /**
     * 5.4 编辑收货地址       POST
     * accountId= areaPCode= areaCCode= areaDCode= areaText= userDesc= consignee= mobile= isDefaultAddress= addrId=
     */
    public String getEditAddressURL() {
        return serverURL + "/member/updateAddrById";
    }

    /**
     * 5.5 删除收货地址        POST
     * id=11  （削除収货地址：9）
     */
    public String getDeleteAddressURL() {
        return serverURL + "/member/delMyAddrById";
    }

    /**
     * 5.6 获取一级地址列表      POST
     */
    public String getProvincesURL() {
        return serverURL + "/member/get_oneLevel_addr";
    }

    /**
     * 5.7 获取中下级地址列表    POST
     * areaCode=310000
     * <p>
     * 备注(区中下级地址没有情况说明)
     */
    public String getCityCountyURL() {
        // Called with the code of an upper level, as in areaCode=310000. As the note says, a lower
        // level may be absent.
        return serverURL + "/member/get_nextLevel_addr";
    }

    /********************************************************
     * 支付
     ********************************************************
     */
    /**
     * 获取银联支付的流水号
     * primeOrderId=OR20170110000000001,OR20170110000000002,OR20170110000000003  &accountId
     */
    public String getUnionPayTNURL() {
        // Each payment channel has one path here and another in the continue-payment group below;
        // the two strings are not interchangeable.
        return serverURL + "/pay/unionPay";
    }

    /**
     * 获取微信支付的预点单
     * orderId body attach totalPrice userIP
     */
    public String getWechatPrepayIdURL() {
        return serverURL + "/pay/wxPayOrder";
    }

    /**
     * 支付宝支付后台 异步通知的地址
     */
    public String getNotifyServiceAlipayURL() {
        // Built from serverURL like every other path, so a test build hands over the test host as
        // the notification target.
        return serverURL + "/pay/alipayAfterPay";
    }

    /********************************************************
     * 我的积分
     ********************************************************
     */
    /**
     * 我的积分信息
     * accountId
     */
    public String getMyPointURL() {
        return serverURL + "/member/getMyCreditByAccountId";
    }

    /**
     * 全部积分支出
     * accountId pageNo startRow pageSize
     */
    public String getPointRecordURL() {
        return serverURL + "/member/getExpendIntegral";
    }

    /**
     * 全部积分收入
     * accountId pageNo startRow pageSize
     */

    public String getPointSourceURL() {
        return serverURL + "/member/getIncomeIntegral";
    }

    /********************************************************
     * 其1
     ********************************************************
     */
    public String getCreatOfflineOrderURL() {
        return serverURL + "/order/offlineOrder";
    }

    /********************************************************
     * 我的-人工服务
     ********************************************************
     */
    /**
     * 广告页接口
     * page= fontType=
     */
    public String getHumanServiceBannerURL() {
        return serverURL + "/index/demandAdv";
    }

    /**
     * 用户上传图片接口
     * file= accountId=
     */
    public String getUploadFileHumanServiceURL() {
        return serverURL + "/upload/uploadFileDeman";
    }

    /**
     * 用户提交需求接口
     * deman= accountId=
     */
    public String getHumanServiceSubmitURL() {
        return serverURL + "/index/saveDemand";
    }

    /**
     * 用户需求记录接口
     */
    public String getHumanServiceRecordURL() {
        return serverURL + "/member/findClothDemandRecList";
    }

    /**
     * 删除我的需求记录接口（只限已处理）
     * accountId=用户ID&requId=需求ID
     */
    public String getDelHumanServiceRecordURL() {
        // Like order deletion, demand record deletion sits under /myhome rather than /member.
        return serverURL + "/myhome/delMyDemandRec";
    }

    /********************************************************
     * 线下转帐
     ********************************************************
     */
    /**
     * 上传线下转帐图片       POST
     * file= accountId=
     */
    public String getUploadOfflineBillURL() {
        return serverURL + "/upload/uploadFileReturnBill";
    }

    /**
     * 提交转帐信息及凭证
     * <p>
     * accountId 当前用户ID		primeOrderId 订单ID   有多个订单多次调用
     * name 姓名			mobile 手机号码
     * sLine 座机
     * wecha 微信号
     * payWayId 支付方式
     * copId 凭证图片ID
     */
    public String getSubmitOfflineBillURL() {
        return serverURL + "/order/saveMyRec";
    }

    /**
     * 线下收款列表 POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getBillNoPayListURL() {
        return serverURL + "/order/queryBillNoPay";
    }

    /**
     * 已打款列表 POST
     * accountId= startRow= pageSize= pageNo=
     */
    public String getBillPayListURL() {
        return serverURL + "/order/queryBillPay";
    }

    /********************************************************
     * 我的收藏
     ********************************************************
     */
    /**
     * 获取收藏样品/图册列表       POST
     * accountId startRow pageSize pageNo
     */
    public String getCollectionListForSample() {
        return serverURL + "/member/getMyColleSampleList";
    }

    /**
     * 获取收藏大货/色卡列表       POST
     * accountId startRow pageSize pageNo
     */
    public String getCollectionListForProduct() {
        return serverURL + "/member/getMyColleGoodsList";
    }

    /********************************************************
     * 我的订单相关
     ********************************************************
     */
    /**
     * 查看物流详情
     * orderId=    akOrderID= accountId=
     */
    public String getOrderLogisticsURL() {
        return serverURL + "/order/getDeliveryInfo";
    }

    /**
     * 获取图册吉祥袋 现金及折扣明细列表  POST
     * orderId
     */
    public String getGifgBookPriceURL() {
        return serverURL + "/order/getBookGiftbagFree";
    }

    /********************************************************
     *  发票相关
     ********************************************************
     */
    /**
     * 无订单号开发票 POST
     * accountId settlementNumbers email address mobile orderId(一次支多张订单时,用英文,号隔开例如 OR001,OR002,OR003)
     */
    public String getInvoiceNoURL() {
        // This variant takes several comma-joined orderId values, while getInvoiceURL below takes
        // one order.
        return serverURL + "/order/getInvoiceNo";
    }

    /**
     * 有订单号的开发票  POST
     * orderId email address mobile accountId
     */
    public String getInvoiceURL() {
        return serverURL + "/order/getInvoiceYES";
    }

    /**
     * 删除不可开发票订单及记录
     * accountId=用户ID&orderId=订单号
     */
    public String getDelInvoiceURL() {
        // Invoice record deletion also sits under /myhome, apart from the /order invoice paths
        // above it.
        return serverURL + "/myhome/delMyInvoiceByOrder";
    }

    /**
     * 申请开机发票接口
     * <p>
     * invoiceTypeId=发票类型&orderId=订单号&accountId=用户ID
     */
    public String getInvoiceRequestURL() {
        return serverURL + "/order/askForInvoice";
    }

    /********************************************************
     * 消息中心
     ********************************************************
     */
    /**
     * 消息类型列表
     */
    public String getMessageTypeListURL() {
        return serverURL + "/member/getMsgTitleInfo";
    }

    /**
     * 根据Id获取消息列表
     * levelcode startRow pageSize pageNo
     */
    public String getMessageListURL() {
        return serverURL + "/member/getMyMsgListApp";
    }

    /**
     * 绑定个推客户端ID
     * cid accountId
     */
    public String getBindPushCidURL() {
        // The cid comes from PushManager, which App initialises only below API 23.
        return serverURL + "/member/add_cid";
    }

    /**
     * 获取消息详情
     * id
     */
    public String getMessageDetailURL() {
        return serverURL + "/member/getMyMsgDetail";
    }

    /********************************************************
     *  搜索相关
     ********************************************************
     */
    /**
     * 首页热门搜索关键字及品类接口
     */
    public String getSearchKeyWordListURL() {
        return serverURL + "/product/searchKeywordList";
    }

    /**
     * 根据关键字搜索商品接口
     * keyword_value
     */
    public String getProductListForKeyWordURL() {
        return serverURL + "/product/getProdListByKeywords";
    }

    /********************************************************
     * 券
     ********************************************************
     */
    /**
     * 获取用户专享券列表接口
     * startRow startRow pageNo  commodType:券类型[1：礼品卡 ，2 :优惠卷]
     */
    public String getVouchersListForStatusURL() {
        return serverURL + "/member/getCouponsListByStatus";
    }

    /**
     * 用户输入卡密绑定券接口
     * couponsCode:券编码 couponsPass :券密码
     */
    public String getActivationVouchersURL() {
        return serverURL + "/member/toActivateCoupons";
    }

    /********************************************************
     * 订单详情
     ********************************************************
     */
    /**
     * 待支付订详单
     * orderId
     */
    public String getOrderDetailForUnPayURL() {
        return serverURL + "/order/waitPayOrderDetail";
    }

    /**
     * 待发货订详单
     * orderId
     */
    public String getOrderDetailForUnSendURL() {
        return serverURL + "/order/waitSendOrderDetail";
    }

    /**
     * 待收货订详单
     * orderId
     */
    public String getOrderDetailForUnReceiveURL() {
        return serverURL + "/order/waitReceilOrderDetail";
    }

    /**
     * 已完成订详单
     * orderId
     */
    public String getOrderDetailForCompleteURL() {
        return serverURL + "/order/finishOrderDetail";
    }

    /**
     * accountId = orderId=
     * 确认收货
     */
    public String getConfirmCompleteOrderURL() {
        return serverURL + "/order/confirmGoodsByOrderId";
    }

    /**
     * 商品评论
     * <p>
     * accountId orderId comments qualityEval freightEval sellerEval imgCodes
     * isAnonymous：Y 表示匿名
     */
    public String getOrderEvaluationURL() {
        return serverURL + "/member/saveOrderEvaluation";
    }
    /********************************************************
     * 继续付款
     ********************************************************
     */
    /**
     * 银联继续支付获取流水号
     */
    public String getPaymentContinueUnionURL() {
        return serverURL + "/pay/unionContinuePay";
    }

    /**
     * 微信继续支付获取预点单
     */
    public String getPaymentContinueWeChatURL() {
        return serverURL + "/pay/wxContinuePay";
    }

    /**
     * 支付宝继续支付获取相关参数
     */
    public String getPaymentContinueAlipayURL() {
        return serverURL + "/pay/alipayContinuePay";
    }

    /********************************************************
     * 订单数量提示
     ********************************************************
     */
    /**
     * 获取订单各个状态的数量
     * accountId
     */
    public String getOrderStatusNumberTipURL() {
        return serverURL + "/order/queryOrderStatusNumber";
    }
    /********************************************************
     * 获取skuid
     ********************************************************
     */
    /**
     * 获取skuid
     * 	proCode 类型=1（经过拆分的 A10057-1） proSizeId 类型=2（色卡,大货,样品的规格id）
     */
    public String getOrderSkuStoreURL() {
        return serverURL + "/product/getProSkuStore";
    }
    /********************************************************
     * 支付密码
     ********************************************************
     */
    /**
     * 设置我的支付密码
     * accountId=用户ID&accountPassword=md5加密后的密码
     */
    public String getMyPaymentPasswordURL() {
        // Only the path is supplied here. Per the note above, the password is sent as an MD5
        // digest, and the caller does the hashing.
        return serverURL + "/myhome/setMyPayPwd";
    }

}
