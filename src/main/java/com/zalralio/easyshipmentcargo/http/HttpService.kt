/*
 * Declares the client-side contract for every backend call the app makes: account signup and
 * login, ship and schedule lookup, goods listings, truck dispatch, billing, invoices, addresses
 * and messages. Retrofit turns the interface into a working client, and each method builds a
 * single POST request to a path relative to the configured base URL. Callers get a Call back, and
 * nothing is sent until they execute or enqueue it. Every reply is wrapped in BaseResponse, so
 * status handling and unwrapping of the typed payload happen in shared network code rather than
 * here.
 */
package com.zalralio.easyshipmentcargo.http

import com.zalralio.easyshipmentcargo.model.AccruedChargeDetailResponse
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse
import com.zalralio.easyshipmentcargo.model.AddAddressRequest
import com.zalralio.easyshipmentcargo.model.AddFeedBackRequest
import com.zalralio.easyshipmentcargo.model.AddOrderTruckGoodsRequest
import com.zalralio.easyshipmentcargo.model.AddOwnerGoodsResponse
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.model.AddressListRequest
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
import com.zalralio.easyshipmentcargo.model.BaseDictionaryListRequest
import com.zalralio.easyshipmentcargo.model.BaseDictionaryListResponse
import com.zalralio.easyshipmentcargo.model.CargoOrderRequest
import com.zalralio.easyshipmentcargo.model.CargoOrderResponse
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckGoodsListResponse
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListRequest
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoListResponse
import com.zalralio.easyshipmentcargo.model.CargoOrderTruckInfoStatusChangeResponse
import com.zalralio.easyshipmentcargo.model.CargoOwnerStatusResponse
import com.zalralio.easyshipmentcargo.model.ChangeAddressRequest
import com.zalralio.easyshipmentcargo.model.ChangePassRequest
import com.zalralio.easyshipmentcargo.model.CheckCodeResponse
import com.zalralio.easyshipmentcargo.model.CheckPhoneResponse
import com.zalralio.easyshipmentcargo.model.ConfirmOrderTruckRequest
import com.zalralio.easyshipmentcargo.model.ContractInfo
import com.zalralio.easyshipmentcargo.model.CustInsuranceListResponse
import com.zalralio.easyshipmentcargo.model.DeleteAddressRequest
import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListRequest
import com.zalralio.easyshipmentcargo.model.FleetAssignTruckListResponse
import com.zalralio.easyshipmentcargo.model.FleetSelectAssignTruckListResponse
import com.zalralio.easyshipmentcargo.model.GoodsDetailResponse
import com.zalralio.easyshipmentcargo.model.GoodsDictionaryListResponse
import com.zalralio.easyshipmentcargo.model.GoodsListRequest
import com.zalralio.easyshipmentcargo.model.GoodsListResponse
import com.zalralio.easyshipmentcargo.model.InvoiceInfo
import com.zalralio.easyshipmentcargo.model.LoginRequest
import com.zalralio.easyshipmentcargo.model.LoginResponse
import com.zalralio.easyshipmentcargo.model.MapOrderInfo
import com.zalralio.easyshipmentcargo.model.MapOrderInfoRequest
import com.zalralio.easyshipmentcargo.model.MessageListResponse
import com.zalralio.easyshipmentcargo.model.MessageStatusResponse
import com.zalralio.easyshipmentcargo.model.MyWalletRequest
import com.zalralio.easyshipmentcargo.model.MyWalletResponse
import com.zalralio.easyshipmentcargo.model.OrderChargesResponse
import com.zalralio.easyshipmentcargo.model.OrderInfoResponse
import com.zalralio.easyshipmentcargo.model.OrderListRequest
import com.zalralio.easyshipmentcargo.model.OrderListResponse
import com.zalralio.easyshipmentcargo.model.OrderSupervisionInfo
import com.zalralio.easyshipmentcargo.model.OrderTruckGoodsDetailResponse
import com.zalralio.easyshipmentcargo.model.OrderTruckInfoDetailResponse
import com.zalralio.easyshipmentcargo.model.OrderTruckInfoGoodsDetailResponse
import com.zalralio.easyshipmentcargo.model.OwnerGoodsListResponse
import com.zalralio.easyshipmentcargo.model.Page
import com.zalralio.easyshipmentcargo.model.PayListResponse
import com.zalralio.easyshipmentcargo.model.PersonInfo
import com.zalralio.easyshipmentcargo.model.Province
import com.zalralio.easyshipmentcargo.model.RealTimeRouteListResponse
import com.zalralio.easyshipmentcargo.model.ReleaseInfo
import com.zalralio.easyshipmentcargo.model.RequestCheckCode
import com.zalralio.easyshipmentcargo.model.RequestRegister
import com.zalralio.easyshipmentcargo.model.RequestRestPass
import com.zalralio.easyshipmentcargo.model.RequestSendSmsCode
import com.zalralio.easyshipmentcargo.model.RequestShipList
import com.zalralio.easyshipmentcargo.model.RequestShipOwnerList
import com.zalralio.easyshipmentcargo.model.RequestSignContract
import com.zalralio.easyshipmentcargo.model.RequestWithId
import com.zalralio.easyshipmentcargo.model.RequestWithMessageId
import com.zalralio.easyshipmentcargo.model.RequestWithName
import com.zalralio.easyshipmentcargo.model.RequestWithPhone
import com.zalralio.easyshipmentcargo.model.RequestWithTruckId
import com.zalralio.easyshipmentcargo.model.ScheduleDetailResponse
import com.zalralio.easyshipmentcargo.model.ServiceTel
import com.zalralio.easyshipmentcargo.model.ServiceTelRequest
import com.zalralio.easyshipmentcargo.model.ShipInfoResponse
import com.zalralio.easyshipmentcargo.model.ShipListResponse
import com.zalralio.easyshipmentcargo.model.ShipOwnerListResponse
import com.zalralio.easyshipmentcargo.model.SubmitAuthRequest
import com.zalralio.easyshipmentcargo.model.SubmitOwnerGoodsRequest
import com.zalralio.easyshipmentcargo.model.SubmitPersonInfoRequest
import com.zalralio.easyshipmentcargo.model.TransportationListResponse
import com.zalralio.easyshipmentcargo.model.TruckAccruedChargeResponse
import com.zalralio.easyshipmentcargo.model.TruckCargoOrderResponse
import com.zalralio.easyshipmentcargo.model.TruckOrderContractAndCostResponse
import com.zalralio.easyshipmentcargo.model.UpdateOrderTruckInfoInsuranceRequest
import com.zalralio.easyshipmentcargo.model.UploadFileResponse
import com.zalralio.easyshipmentship.model.RegisterResponse
import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface HttpService {
    // 校验手机号
    @POST("app/common/user/checkRegister")
    fun checkAccount(@Body request: RequestWithPhone): Call<BaseResponse<CheckPhoneResponse>>

    //发送注册短信
    @POST("platform/common/sendSignSmsCode")
    fun sendSignSmsCode(@Body request: RequestSendSmsCode): Call<BaseResponse<EmptyBody>>

    // 发送忘记密码短信
    @POST("platform/common/sendSmsCode")
    fun sendSmsCode(@Body request: RequestSendSmsCode): Call<BaseResponse<EmptyBody>>

    // 验证短信验证码
    @POST("platform/common/checkSmsCode")
    fun checkSmsCode(@Body request: RequestCheckCode): Call<BaseResponse<CheckCodeResponse>>

    // 注册
    @POST("app/common/user/register")
    fun register(@Body request: RequestRegister): Call<BaseResponse<RegisterResponse>>

    // 重置密码
    @POST("platform/common/retrievePassword")
    fun resetPass(@Body request: RequestRestPass): Call<BaseResponse<EmptyBody>>

    // 账号登录
    @POST("app/common/user/appLogin")
    fun login(@Body request: LoginRequest): Call<BaseResponse<LoginResponse>>

    // 版本更新
    @POST("app/common/my/checkVersionUpgrade")
    fun checkUpdate(@Body request: EmptyBody): Call<BaseResponse<UpdateResponse>>

    // 获取提单列表详情
    @POST("consignor/order/queryCargoOrderList")
    fun getOrderList(@Body request: OrderListRequest): Call<BaseResponse<OrderListResponse>>

    // 签订合同
    @POST("consignor/order/signUpCargoContract")
    fun signUpContract(@Body request: RequestSignContract): Call<BaseResponse<EmptyBody>>

    // 获取货源解除列表信息
    @POST("consignor/supervision/getGoodsReleaseDetail")
    fun getReleaseDetail(@Body request: RequestWithId): Call<BaseResponse<ReleaseInfo>>

    /**
     * 查询合同
     */
    @POST("consignor/order/queryCargoContract")
    fun getContract(@Body request: RequestWithId): Call<BaseResponse<ContractInfo>>

    /**
     * 查询发票
     */
    @POST("consignor/order/queryOrderInfoInvoice")
    fun getInvoiceList(@Body request: RequestWithId): Call<BaseResponse<MutableList<InvoiceInfo>>>

    /**
     * 发票申请
     */
    @POST("app/consignor/order/addInvoiceAudit")
    fun addInvoiceAudit(@Body request: RequestWithId): Call<BaseResponse<EmptyBody>>

    /**
     * 查询支付列表
     */
    @POST("consignor/order/queryOrderInfoCost")
    fun getPayList(@Body request: RequestWithId): Call<BaseResponse<MutableList<PayListResponse>>>

    /**
     * 获取船舶列表
     */
    @POST("app/consignor/ship/queryShipList")
    fun getShipOwnerList(@Body request: RequestShipOwnerList): Call<BaseResponse<ShipOwnerListResponse>>

    /**
     * 获取船期列表
     */
    @POST("app/consignor/sailSchedule/querySailScheduleList")
    fun getShipList(@Body request: RequestShipList): Call<BaseResponse<ShipListResponse>>

    /**
     * 获取船期详情
     */
    @POST("app/consignor/sailSchedule/getConsignorSailScheduleDetail")
    fun getScheduleDetail(@Body request: RequestWithId): Call<BaseResponse<ScheduleDetailResponse>>

    /**
     * 获取船舶详情
     */
    @POST("app/consignor/ship/getShipInfoDetail")
    fun getShipInfoDetail(@Body request: RequestWithId): Call<BaseResponse<ShipInfoResponse>>

    /**
     * 关注船舶
     */
    @POST("app/consignor/ship/followShip")
    fun followShip(@Body request: RequestWithId): Call<BaseResponse<EmptyBody>>

    /**
     * 取消关注
     */
    @POST("app/consignor/ship/unFollowShip")
    fun unFollowShip(@Body request: RequestWithId): Call<BaseResponse<EmptyBody>>

    /**
     * 阅读船期
     */
    @POST("app/consignor/sailSchedule/readSailSchedule")
    fun readSchedule(@Body request: RequestWithId): Call<BaseResponse<EmptyBody>>

    /**
     * 获取服务电话
     */
    @POST("app/common/appCommon/getServiceTel")
    fun getServiceTel(@Body request: ServiceTelRequest): Call<BaseResponse<ServiceTel>>

    /**
     * 获取货主个人信息
     */
    @POST("app/consignor/my/queryCargoOwnerPersonalInfo")
    fun getPersonInfo(@Body request: EmptyBody): Call<BaseResponse<PersonInfo>>

    /**
     * Takes the same EmptyBody and returns the same PersonInfo type as getPersonInfo, but calls
     * the ForTruck variant of the endpoint. Callers pick the variant by path, and the two replies
     * are parsed into one class. Any field that only one endpoint fills will therefore arrive as
     * its default or null in the other.
     */
    @POST("app/consignor/my/queryCargoOwnerPersonalInfoForTruck")
    fun getCargoPersonInfo(@Body request: EmptyBody): Call<BaseResponse<PersonInfo>>

    /**
     * Saves the profile edits through the common user path, not the consignor path that
     * getPersonInfo and getCargoPersonInfo read from. A change to SubmitPersonInfoRequest changes
     * the JSON sent here. The reply carries no data, so callers must reload through one of the
     * getters to see the saved values.
     */
    @POST("app/common/user/updateAccountInfoApp")
    fun submitPersonInfo(@Body request: SubmitPersonInfoRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 注销账号
     */
    @POST("app/common/user/logOffAccount")
    fun logOffAccount(@Body request: EmptyBody): Call<BaseResponse<EmptyBody>>

    /**
     * 修改密码
     */
    @POST("platform/user/updatePassword")
    fun changePass(@Body request: ChangePassRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 获取地市区接口
     */
    @POST("platform/common/queryBaseAreaList")
    fun getCities(@Body request: EmptyBody): Call<BaseResponse<MutableList<Province>>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("file/filesupload")
    fun uploadFiles(@Part file: ArrayList<MultipartBody.Part>): Call<BaseResponse<ArrayList<UploadFileResponse>>>


    /**
     * 更新认证信息
     */
    @POST("app/consignor/my/addCargoOwnerAuthentication")
    fun submitAuth(@Body request: SubmitAuthRequest): Call<BaseResponse<EmptyBody>>


    /**
     * 获取认证详情
     */
    @POST("app/consignor/my/queryCargoOwnerAuthenticationDetail")
    fun getAuthInfo(@Body request: EmptyBody): Call<BaseResponse<AuthInfoResponse>>

    /**
     * 获取我的钱包
     */
    @POST("app/consignor/my/getMyWallet")
    fun getMyWallet(@Body request: MyWalletRequest): Call<BaseResponse<MyWalletResponse>>

    /**
     * 获取签证状态
     */
    @POST("app/consignor/order/checkCargoOwnerStatus")
    fun checkCargoOwnerStatus(@Body request: RequestWithId): Call<BaseResponse<CargoOwnerStatusResponse>>

    /**
     * 信息反馈
     */
    @POST("app/common/my/addFeedback")
    fun addFeedback(@Body request: AddFeedBackRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 新增货源
     */
    @POST("app/consignor/goods/addCargoOwnerGoods")
    fun submitOwnerGoods(@Body request: SubmitOwnerGoodsRequest): Call<BaseResponse<AddOwnerGoodsResponse>>

    /**
     * 货源列表
     */
    @POST("app/consignor/goods/queryCargoOwnerGoodsListForOwner")
    fun getGoodsListForOwner(@Body request: Page): Call<BaseResponse<OwnerGoodsListResponse>>


    /**
     * 获取地址列表接口
     */
    @POST("app/consignor/my/queryCargoOwnerAddressList")
    fun getAddressList(@Body request: AddressListRequest): Call<BaseResponse<MutableList<Address>>>

    /**
     * 修改默认地址
     */
    @POST("app/consignor/my/addCargoOwnerAddress")
    fun changeAddress(@Body request: ChangeAddressRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 新增地址
     */
    @POST("app/consignor/my/addCargoOwnerAddress")
    fun addAddress(@Body request: AddAddressRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 删除地址
     */
    @POST("app/consignor/my/deleteCargoOwnerAddress")
    fun deleteAddress(@Body request: DeleteAddressRequest): Call<BaseResponse<EmptyBody>>

    /**
     * 查询消息列表
     */
    @POST("app/common/message/queryMessageList")
    fun getMessageList(@Body request: Page): Call<BaseResponse<MessageListResponse>>

    /**
     * 获取未读消息数
     */
    @POST("app/common/message/getUnreadMessageCount")
    fun getMessageStatus(@Body request: EmptyBody): Call<BaseResponse<MessageStatusResponse>>

    /**
     * 根据应用模块、字典类型 查询相对应的字典项
     */
    @POST("app/common/appCommon/queryBaseDictionaryList")
    fun getBaseDictionaryList(@Body request: BaseDictionaryListRequest): Call<BaseResponse<BaseDictionaryListResponse>>

    /**
     * 车队无计划订单/所有订单(已审核的)
     */
    @POST("app/consignor/order/queryCargoOrderLedgerList")
    fun getCargoOrderLedgerList(@Body request: CargoOrderRequest): Call<BaseResponse<CargoOrderResponse>>

    /**
     * Sends the same CargoOrderRequest as getCargoOrderLedgerList but parses the reply as
     * TruckCargoOrderResponse rather than CargoOrderResponse. Filters and paging built for one
     * call can therefore be reused for the other, while each screen has to handle its own result
     * type.
     */
    @POST("app/consignor/order/queryCargoOrderLedgerListForTruck")
    fun getCargoOrderLedgerListForTruck(@Body request: CargoOrderRequest): Call<BaseResponse<TruckCargoOrderResponse>>

    /**
     * 查询保险列表
     */
    @POST("app/common/appCommon/queryCustInsuranceListSelect")
    fun getCustInsuranceListSelect(@Body request: RequestWithName): Call<BaseResponse<MutableList<CustInsuranceListResponse>>>

    /**
     * 商品分类
     */
    @POST("app/common/appCommon/queryGoodsClassDictionaryList")
    fun getGoodsClassDictionaryList(@Body request: EmptyBody): Call<BaseResponse<MutableList<GoodsDictionaryListResponse>>>

    /**
     * 货源详情
     */
    @POST("app/consignor/goods/queryCargoOwnerGoodsDetail")
    fun getGoodsDetail(@Body request: RequestWithId): Call<BaseResponse<GoodsDetailResponse>>

    /**
     * 货源分配新列表
     */
    @POST("app/consignor/orderTruck/queryCargoOrderTruckInfoListApp")
    fun getCargoOrderTruckInfoList(@Body request: CargoOrderTruckInfoListRequest): Call<BaseResponse<CargoOrderTruckInfoListResponse>>

    /**
     * 货源分配列表
     */
    @POST("app/consignor/orderTruck/queryCargoOrderTruckGoodsList")
    fun getCargoOrderTruckGoodsList(@Body request: Page): Call<BaseResponse<CargoOrderTruckGoodsListResponse>>

    /**
     * 获取用户货源列表
     */
    @POST("platform/basicData/queryGoodsData")
    fun getGoodsList(@Body request: GoodsListRequest): Call<BaseResponse<GoodsListResponse>>

    /**
     * 获取卡车货源详情
     */
    @POST("app/consignor/orderTruck/queryCargoOrderTruckGoodsDetail")
    fun getOrderTruckGoodsDetail(@Body request: RequestWithId): Call<BaseResponse<OrderTruckGoodsDetailResponse>>

    /**
     * 关联运输单列表
     */
    @POST("app/consignor/orderTruck/queryOrderTruckGoodsTransportationList")
    fun getOrderTruckGoodsTransportationList(@Body request: RequestWithId): Call<BaseResponse<MutableList<TransportationListResponse>>>

    /**
     * 丢舱新增货源
     */
    @POST("app/consignor/orderTruck/addOrderTruckGoods")
    fun addOrderTruckGoods(@Body request: AddOrderTruckGoodsRequest): Call<BaseResponse<AddOwnerGoodsResponse>>

    /**
     * 货源分配新列表详情
     */
    @POST("app/consignor/orderTruck/queryCargoOrderTruckInfoDetailApp")
    fun getOrderTruckInfoDetail(@Body request: RequestWithId): Call<BaseResponse<OrderTruckInfoDetailResponse>>

    /**
     * 获取详细货源信息
     */
    @POST("app/consignor/orderTruck/queryCargoOrderTruckInfoGoodsDetailApp")
    fun getOrderTruckInfoGoodsDetail(@Body request: RequestWithId): Call<BaseResponse<OrderTruckInfoGoodsDetailResponse>>

    /**
     * 根据货源Id获取分配车辆列表(统计)
     */
    @POST("app/consignor/orderTruck/queryCargoDriverList")
    fun getFleetAssignTruckList(@Body request: FleetAssignTruckListRequest): Call<BaseResponse<FleetAssignTruckListResponse>>

    /**
     * 根据货源Id获取分配车辆列表(统计)
     */
    @POST("app/consignor/orderTruck/queryCargoSelectDriverList")
    fun getFleetSelectAssignTruckList(@Body request: RequestWithId): Call<BaseResponse<FleetSelectAssignTruckListResponse>>

    /**
     * 车队确认派单
     */
    @POST("app/consignor/orderTruck/confirmOrderTruckInfoGoodsDetail")
    fun confirmOrderTruck(@Body request: ConfirmOrderTruckRequest): Call<BaseResponse<EmptyBody>>

    //查看作业单
    @POST("app/consignor/order/queryCargoOrderInfoApp")
    fun getOrderInfo(@Body request: RequestWithId): Call<BaseResponse<OrderInfoResponse>>

    //查看货源监装监卸信息
    @POST("app/consignor/supervision/getOrderSupervisionInfo")
    fun getOrderSupervisionInfo(@Body request: RequestWithId): Call<BaseResponse<OrderSupervisionInfo>>

    //查看实时路线
    @POST("app/consignor/order/getRealTimeRoute")
    fun getRealTimeRoute(@Body request: Page): Call<BaseResponse<RealTimeRouteListResponse>>

    //查看运单应收
    @POST("app/consignor/order/queryPayableOrderBillList")
    fun getPayableOrderBillList(@Body request: AccruedChargeRequest): Call<BaseResponse<AccruedChargeResponse>>

    //车队查看运单应收
    @POST("app/consignor/order/queryCargoOwnerPayableListForTruck")
    fun getPayableOrderBillListForTruck(@Body request: AccruedChargeRequest): Call<BaseResponse<TruckAccruedChargeResponse>>

    //查看运单应收详情
    @POST("app/consignor/order/queryPayableOrderBillDetail")
    fun getPayableOrderBillCostDetail(@Body request: RequestWithId): Call<BaseResponse<AccruedChargeDetailResponse?>>

    //卡车查看运单应收详情
    @POST("app/consignor/order/queryPayableOrderBillDetailForTruck")
    fun getPayableOrderBillCostDetailForTruck(@Body request: RequestWithId): Call<BaseResponse<AccruedChargeDetailResponse?>>

    //查看作业单费用详情
    @POST("app/consignor/order/getQueryCostDetail")
    fun getQueryCostDetail(@Body request: RequestWithId): Call<BaseResponse<OrderChargesResponse?>>

    //车队查看作业单费用详情
    @POST("app/consignor/order/getQueryCostDetailForTruck")
    fun getQueryCostDetailForTruck(@Body request: RequestWithId): Call<BaseResponse<OrderChargesResponse?>>

    //获取货源分配合同和运费
    @POST("app/consignor/orderTruck/queryTruckOrderContractAndCost")
    fun getTruckOrderContractAndCost(@Body request: RequestWithId): Call<BaseResponse<TruckOrderContractAndCostResponse?>>

    //签订合同
    @POST("app/consignor/orderTruck/signCargoContract")
    fun signCargoContract(@Body request: RequestWithTruckId): Call<BaseResponse<EmptyBody>>

    //更新货源分配-保险接口
    @POST("app/consignor/orderTruck/updateOrderTruckInfoInsurance")
    fun updateOrderTruckInfoInsurance(@Body request: UpdateOrderTruckInfoInsuranceRequest): Call<BaseResponse<EmptyBody>>

    //撤销分配
    @POST("app/consignor/orderTruck/revokeOrderTruckGoods")
    fun revokeOrderTruckGoods(@Body request: RequestWithId): Call<BaseResponse<EmptyBody>>

    //编辑货源分配
    @POST("app/consignor/orderTruck/updateOrderTruckGoods")
    fun updateOrderTruckGoods(@Body request: AddOrderTruckGoodsRequest): Call<BaseResponse<EmptyBody>>

    //查看货主实时分配状态详情
    @POST("app/consignor/orderTruck/queryCargoOrderTruckInfoStatusChange")
    fun getCargoOrderTruckInfoStatusChange(@Body request: RequestWithId): Call<BaseResponse<MutableList<CargoOrderTruckInfoStatusChangeResponse>>>

    //开票信息审核
    @POST("app/consignor/order/addInvoiceAuditForTruck")
    fun addInvoiceAuditForTruck(@Body request: RequestWithId): Call<BaseResponse<EmptyBody>>

    //轨迹查询
    @POST("app/consignor/order/queryMapMode")
    fun getMapOrderList(@Body request: MapOrderInfoRequest): Call<BaseResponse<MutableList<MapOrderInfo>>>

    //已阅消息
    @POST("app/common/message/readMessageInfo")
    fun readMessage(@Body request: RequestWithMessageId): Call<BaseResponse<EmptyBody>>

    //全部已阅消息
    @POST("app/common/message/readAllMessage")
    fun readAllMessage(@Body request: EmptyBody): Call<BaseResponse<EmptyBody>>
}
