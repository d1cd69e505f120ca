/*
 * Wraps each backend operation of the cargo app in a callback-style call whose result reaches the
 * caller only through onNext. A public method builds any payload, creates a fresh Ref.ObjectRef
 * holder, and passes three things to requestNetwork: a request step that receives the holder, an
 * error handler built from onNext alone, and a success handler built from the same holder and
 * onNext. Because the request step and the success handler share one holder instance, anything the
 * step stores in it is visible to that handler. The upload methods also build multipart parts from
 * files and share a path list with both handlers, and login hashes the password before it goes
 * into the request.
 */
package com.zalralio.easyshipmentcargo.http

import android.content.Context
import android.net.Uri

import com.blankj.utilcode.util.EncryptUtils
import com.zalralio.easyshipmentcargo.model.AccruedChargeDetailResponse
import com.zalralio.easyshipmentcargo.model.AccruedChargeRequest
import com.zalralio.easyshipmentcargo.model.AccruedChargeResponse
import com.zalralio.easyshipmentcargo.model.AddAddressRequest
import com.zalralio.easyshipmentcargo.model.AddFeedBackRequest
import com.zalralio.easyshipmentcargo.model.AddOrderTruckGoodsRequest
import com.zalralio.easyshipmentcargo.model.AddOwnerGoodsResponse
import com.zalralio.easyshipmentcargo.model.Address
import com.zalralio.easyshipmentcargo.model.AuthInfoResponse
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
import com.zalralio.easyshipmentcargo.util.getPathFromUri
import com.zalralio.easyshipmentship.model.RegisterResponse
import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.network.manager.NetManager
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.requestNetwork

import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Has no instance members. All behaviour lives in the companion object, so the class is only a
 * namespace for static-style calls, and nothing is kept between calls except the shared service
 * field.
 */
class HttpUtils {

    companion object {

        @JvmStatic
        internal val service: HttpService = NetManager.getService(HttpService::class.java)

        private const val TAG: String = "HttpUtils"

        /**
         * 检查当前应用是否需要更新
         *
         * @param onNext 若为最新版本则返回null，否者返回更新版本信息
         */
        fun checkUpdate(onNext: (response: UpdateResponse?) -> Unit) {
            // A new holder is made on every call, so overlapping checks never share a response.
            // Its element starts as null, so CheckUpdateSuccess sees null unless checkUpdateCall
            // assigns it.
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The lambda defers checkUpdateCall until requestNetwork runs it. CheckUpdateError is
            // given only onNext and has no reference to the holder, so nothing stored there can
            // reach the error path.
            requestNetwork({ checkUpdateCall(result) }, CheckUpdateError(onNext), CheckUpdateSuccess(result, onNext))
        }

        /**
         * Sends every path as one list of multipart parts in a single request. File only wraps the
         * path and does no existence check, and OkHttp reads a file-backed body only when it is
         * written, so a missing file fails during the request, not in this loop. An empty paths
         * list still reaches uploadFileUrls, with no parts.
         */
        fun uploadFile(paths: List<String>, onNext: (paths: List<String>) -> Unit) {
            val requestBodys: ArrayList<MultipartBody.Part> = arrayListOf()
            for (path in paths) {
                val file = File(path)
                // Every part is labelled image/jpeg whatever the file really contains.
                // MediaType.parse returns a non-null type for this well-formed string.
                val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
                // All parts share the form field name "file" and use the file's own name as
                // filename. For example, a/x.jpg and b/x.jpg produce two parts that are both named
                // x.jpg.
                requestBodys.add(MultipartBody.Part.createFormData("file", file.name, requestFile))
            }
            // This one list is given to the request step and to both handlers, so all three hold
            // the same instance. A new empty list is created for each call.
            val resultPaths: MutableList<String> = mutableListOf()
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Unlike most methods here, the error handler also gets resultPaths, so the list is at
            // hand for onNext on both the failure path and the success path.
            requestNetwork(
                { uploadFileUrls(result, requestBodys, resultPaths) },
                UploadFileErrorCallback(onNext, resultPaths),
                UploadFileSuccessCallback(onNext, resultPaths)
            )
        }

        /**
         * Builds the same parts as uploadFile, but each Uri is first turned into a filesystem path
         * by getPathFromUri using the given context.
         */
        fun uploadFileWithUri(
            context: Context,
            uris: List<Uri>,
            onNext: (paths: List<String>) -> Unit
        ) {
            val requestBodys: ArrayList<MultipartBody.Part> = arrayListOf()
            for (uri in uris) {
                // Every uri must resolve to a path. A null from getPathFromUri throws
                // NullPointerException at !! while the parts are still being built. That happens
                // before requestNetwork is reached, so onNext is never called and the exception
                // goes to the caller.
                val file = File(getPathFromUri(context, uri)!!)
                val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
                requestBodys.add(MultipartBody.Part.createFormData("file", file.name, requestFile))
            }
            // This list is shared with the request step and both handlers, as in uploadFile, and
            // is separate for each call.
            val resultPaths: MutableList<String> = mutableListOf()
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork(
                { uploadFileWithUriUrls(result, requestBodys, resultPaths) },
                UploadFileWithUriErrorCallback(onNext, resultPaths),
                UploadFileWithUriSuccessCallback(onNext, resultPaths)
            )
        }


        /**
         * The request carries only an MD5 digest of the password, while LoginDelivery receives the
         * plain username and password exactly as the caller passed them. LoginFailure receives
         * neither.
         */
        fun login(username: String, password: String, onNext: (response: LoginResponse?) -> Unit) {
            // encryptMD5ToString yields 32 uppercase hex characters, and lowercasing turns, for
            // example, "AB12…" into "ab12…". Hex digits contain no letter whose case mapping
            // depends on locale, so Locale.getDefault() gives the same result that any other
            // locale would.
            val pwdStr = EncryptUtils.encryptMD5ToString(password).lowercase(Locale.getDefault())
            // The plain password never enters LoginRequest. The request is built once, before
            // requestNetwork, so if the step runs more than once it reuses this same object.
            val loginRequest = LoginRequest(username, pwdStr)
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork(
                { loginCall(result, loginRequest) },
                LoginFailure(onNext),
                LoginDelivery(result, username, password, onNext)
            )
        }

        fun checkAccount(
            request: RequestWithPhone,
            onNext: (response: CheckPhoneResponse?) -> Unit
        ) {
            // The holder is typed Any, not BaseResponse. CheckAccountSuccess, rather than the type
            // system, decides how to read whatever checkAccountCall stores in it.
            val result = Ref.ObjectRef<Any>()
            requestNetwork(
                { checkAccountCall(result, request) },
                CheckAccountError(onNext),
                CheckAccountSuccess(result, onNext)
            )
        }

        /**
         * Here the request comes before the holder in the call to sendSmsCodeCall, and
         * SendSmsCodeSuccess takes onNext before the holder. The caller gets only a Boolean, so
         * any message in the response stays inside the handlers.
         */
        fun sendSmsCode(request: RequestSendSmsCode, onNext: (isSuccess: Boolean) -> Unit) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork(
                { sendSmsCodeCall(request, result) },
                SendSmsCodeFailure(onNext),
                SendSmsCodeSuccess(onNext, result)
            )
        }

        fun checkSmsCode(request: RequestCheckCode, onNext: (isSuccess: Boolean) -> Unit) {
            // The holder is typed Any, as in checkAccount. CheckSmsCodeSuccess is the only handler
            // that can reach it, and it collapses the outcome into the Boolean for onNext.
            val result = Ref.ObjectRef<Any>()
            requestNetwork(
                { checkSmsCodeCall(result, request) },
                CheckSmsCodeError(onNext),
                CheckSmsCodeSuccess(result, onNext)
            )
        }


        fun register(
            request: RequestRegister,
            onNext: (response: RegisterResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // RegisterTask is constructed and executed inside the lambda. A new task is therefore
            // made each time requestNetwork runs the step, not when register is called.
            requestNetwork(
                { RegisterTask(result, request).execute() },
                RegisterOnError(onNext),
                RegisterOnResult(result, onNext)
            )
        }

        /**
         * Returns the same PersonInfo type as getCargoPersonInfo, but through requestPersonInfo
         * and its own pair of handlers.
         */
        fun getPersonInfo(
            onNext: (response: PersonInfo?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork({ requestPersonInfo(result) }, PersonInfoError(onNext), PersonInfoResult(result, onNext))
        }

        /**
         * request is captured by the lambda and read only when the step runs. Changes to a mutable
         * request object made between this call and that moment are what get sent.
         */
        fun submitPersonInfo(
            request: SubmitPersonInfoRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork(
                { submitPersonInfoCall(result, request) },
                SubmitPersonInfoOnError(onNext),
                SubmitPersonInfoOnSuccess(onNext, result)
            )
        }

        fun resetPass(
            request: RequestRestPass,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Like register, this builds a ResetPassTask inside the step and executes it straight
            // away. Success and failure reach the caller only as the Boolean passed to onNext.
            requestNetwork(
                { ResetPassTask(result, request).execute() },
                ResetPassOnError(onNext),
                ResetPassOnResult(onNext, result)
            )
        }

        fun changePass(
            request: ChangePassRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            // The holder is typed Any, so ChangePassSuccess must interpret whatever changePassCall
            // leaves there.
            val result = Ref.ObjectRef<Any>()
            requestNetwork(
                { changePassCall(result, request) },
                ChangePassError(onNext),
                ChangePassSuccess(onNext, result)
            )
        }

        fun addFeedback(
            request: AddFeedBackRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            // The non-nullable type argument does not make the element non-null. Ref.ObjectRef's
            // element field starts as null until requestAddFeedback assigns it.
            val result = Ref.ObjectRef<BaseResponse<*>>()
            requestNetwork(
                { requestAddFeedback(result, request) },
                AddFeedbackOnError(onNext),
                AddFeedbackOnSuccess(onNext, result)
            )
        }

        fun getMessageList(
            request: Page,
            onNext: (response: MessageListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // GetMessageListCall is created and then called directly with (), so it has to provide
            // an invoke operator. It is rebuilt each time the step runs.
            requestNetwork(
                { GetMessageListCall(result, request)() },
                GetMessageListOnError(onNext),
                MessageListResult(result, onNext)
            )
        }

        fun getMessageStatus(
            onNext: (isRead: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // There is no request payload. Only the holder goes to fetchMessageStatus, and the
            // Boolean for onNext comes from MessageStatusResult.
            requestNetwork(
                { fetchMessageStatus(result) },
                MessageStatusError(onNext),
                MessageStatusResult(result, onNext)
            )
        }

        fun readMessage(
            request: RequestWithMessageId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // As with register, a new ReadMessageTask is built and executed inside the step,
            // holding both the shared holder and the message id request.
            requestNetwork(
                { ReadMessageTask(result, request).execute() },
                ReadMessageOnError(onNext),
                ReadMessageOnResult(onNext, result)
            )
        }

        fun readAllMessage(
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Takes no request. The call depends only on the holder and whatever
            // fetchMessageStatus-style state the helper uses itself, with ReadAllMessageDelivery
            // receiving onNext first and the holder second.
            requestNetwork(
                { readAllMessageCall(result) },
                ReadAllMessageFailure(onNext),
                ReadAllMessageDelivery(onNext, result)
            )
        }

        fun getCities(
            onNext: (provinces: List<Province>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // onNext receives a nullable list of provinces, so a caller must handle null as well
            // as an empty list.
            requestNetwork({ fetchCities(result) }, CitiesErrorHandler(onNext), CitiesResultHandler(result, onNext))
        }

        fun getAddressList(
            onNext: (addressList: List<Address>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // GetAddressListCall is passed as the request step itself, not wrapped in a lambda. It
            // is constructed as soon as getAddressList runs, and requestNetwork invokes that
            // single instance.
            requestNetwork(
                GetAddressListCall(result),
                GetAddressListFailure(onNext),
                GetAddressListResult(result, onNext)
            )
        }

        fun addAddress(
            request: AddAddressRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>>()
            // The holder has a non-nullable type argument, as in addFeedback, but its element is
            // still null until requestAddAddress fills it.
            requestNetwork(
                { requestAddAddress(result, request) },
                AddAddressOnError(onNext),
                AddAddressOnSuccess(onNext, result)
            )
        }

        fun changeAddress(
            request: ChangeAddressRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>>()
            // The holder is shared in the same way as in addAddress. ChangeAddressSuccess receives
            // onNext before the holder.
            requestNetwork(
                { requestChangeAddress(result, request) },
                ChangeAddressOnError(onNext),
                ChangeAddressSuccess(onNext, result)
            )
        }

        fun deleteAddress(
            request: DeleteAddressRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Like getAddressList, this passes a pre-built DeleteAddressCall object rather than a
            // lambda. The request is bound into it at construction time.
            requestNetwork(
                DeleteAddressCall(result, request),
                DeleteAddressFailure(onNext),
                DeleteAddressResult(onNext, result)
            )
        }


        fun getOwnerGoodsList(
            request: Page,
            onNext: (response: OwnerGoodsListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The page request is captured by the lambda, so the paging values in effect when the
            // step runs are the ones used.
            requestNetwork(
                { ownerGoodsListFetch(result, request) },
                ownerGoodsListOnError(onNext),
                ownerGoodsListOnSuccess(result, onNext)
            )
        }


        fun getGoodsDetail(
            request: RequestWithId,
            onNext: (response: GoodsDetailResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The call object is invoked with (), as in getMessageList, and is created afresh each
            // time the step runs.
            requestNetwork(
                { GetGoodsDetailCall(result, request)() },
                GetGoodsDetailOnError(onNext),
                GetGoodsDetailOnSuccess(result, onNext)
            )
        }


        fun submitOwnerGoods(
            request: SubmitOwnerGoodsRequest,
            onNext: (returnId: Long?) -> Unit
        ) {
            // This is the only holder in this file with a concrete type argument,
            // BaseResponse<AddOwnerGoodsResponse>. onNext receives a nullable Long id instead of
            // the whole response.
            val result = Ref.ObjectRef<BaseResponse<AddOwnerGoodsResponse>?>()
            requestNetwork(
                { submitOwnerGoodsCall(result, request) },
                SubmitOwnerGoodsOnError(onNext),
                SubmitOwnerGoodsOnSuccess(result, onNext)
            )
        }


        fun getGoodsList(
            request: GoodsListRequest,
            onNext: (response: GoodsListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // GetGoodsListCall is constructed and invoked inside the lambda, like
            // GetGoodsDetailCall, with the filter request captured at that point.
            requestNetwork(
                { GetGoodsListCall(result, request)() },
                GetGoodsListOnError(onNext),
                GetGoodsListOnSuccess(result, onNext)
            )
        }


        fun getShipList(
            request: RequestShipList,
            onNext: (response: ShipListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // All three pieces are passed inline. ShipListFailure holds only onNext, while
            // ShipListSuccess holds the holder that shipListFetch writes to.
            requestNetwork({ shipListFetch(result, request) }, ShipListFailure(onNext), ShipListSuccess(result, onNext))
        }

        fun getScheduleDetail(
            request: RequestWithId,
            onNext: (response: ScheduleDetailResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The id request is captured by reference, so a mutable RequestWithId changed before
            // the step runs changes which schedule is fetched.
            requestNetwork(
                { scheduleDetailFetch(result, request) },
                ScheduleDetailFailure(onNext),
                ScheduleDetailSuccess(result, onNext)
            )
        }

        fun readSchedule(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // ReadScheduleTask is built and executed per step run. Its Boolean result reaches
            // onNext through ReadScheduleOnResult, which takes onNext first.
            requestNetwork(
                { ReadScheduleTask(result, request).execute() },
                ReadScheduleOnError(onNext),
                ReadScheduleOnResult(onNext, result)
            )
        }


        fun submitAuth(
            request: SubmitAuthRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The request is passed before the holder in the call to submitAuthCall, the same
            // order sendSmsCode uses.
            requestNetwork(
                { submitAuthCall(request, result) },
                SubmitAuthFailure(onNext),
                SubmitAuthSuccess(onNext, result)
            )
        }

        fun getAuthInfo(
            onNext: (response: AuthInfoResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // GetAuthInfoCall is built immediately and handed over as the step, like
            // GetAddressListCall. No request payload is needed, only the holder.
            requestNetwork(GetAuthInfoCall(result), GetAuthInfoFailure(onNext), AuthInfoDispatch(result, onNext))
        }


        fun getShipOwnerList(
            request: RequestShipOwnerList,
            onNext: (response: ShipOwnerListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // ShipOwnerListDelivery receives the holder and onNext, and it is the only one of the
            // two handlers able to reach the response.
            requestNetwork(
                { shipOwnerListFetch(result, request) },
                ShipOwnerListFailure(onNext),
                ShipOwnerListDelivery(result, onNext)
            )
        }

        fun followShip(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Unlike unFollowShip just below, the step here is a pre-built FollowShipCall object
            // rather than a lambda. The request is fixed into it when followShip runs.
            requestNetwork(
                FollowShipCall(result, request),
                FollowShipFailure(onNext),
                FollowShipResult(onNext, result)
            )
        }

        fun unFollowShip(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Uses a lambda, so unFollowShipCall reads request only when requestNetwork runs the
            // step.
            requestNetwork(
                { unFollowShipCall(result, request) },
                UnFollowShipOnError(onNext),
                UnFollowShipOnSuccess(onNext, result)
            )
        }

        fun getOrderList(
            request: OrderListRequest,
            onNext: (response: OrderListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The order-list request is captured by the lambda. OrderListResult is given the
            // holder and OrderListError is not.
            requestNetwork({ fetchOrderList(result, request) }, OrderListError(onNext), OrderListResult(result, onNext))
        }

        fun getOrderSupervisionInfo(
            request: RequestWithId,
            onNext: (response: OrderSupervisionInfo?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The supervision info for one order id flows from fetchOrderSupervisionInfo through
            // the holder to GetOrderSupervisionInfoResultCallback.
            requestNetwork(
                { fetchOrderSupervisionInfo(result, request) },
                GetOrderSupervisionInfoErrorCallback(onNext),
                GetOrderSupervisionInfoResultCallback(result, onNext)
            )
        }

        fun getOrderInfo(
            request: RequestWithId,
            onNext: (response: OrderInfoResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Follows the same holder-sharing pattern as getOrderList, but fetches a single order
            // by id.
            requestNetwork({ fetchOrderInfo(result, request) }, OrderInfoError(onNext), OrderInfoResult(result, onNext))
        }

        fun getPayList(
            request: RequestWithId,
            onNext: (response: List<PayListResponse>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // onNext receives a nullable list. The handler names start with a lowercase letter but
            // are used in the same positions as the other handlers.
            requestNetwork({ payListFetch(result, request) }, payListOnError(onNext), payListOnSuccess(result, onNext))
        }

        fun getInvoiceList(
            request: RequestWithId,
            onNext: (response: List<InvoiceInfo>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // GetInvoiceListCall is created and invoked inside the lambda, and onNext receives a
            // nullable list of invoices.
            requestNetwork(
                { GetInvoiceListCall(result, request)() },
                GetInvoiceListOnError(onNext),
                GetInvoiceListOnSuccess(result, onNext)
            )
        }

        fun getMapOrderList(
            request: MapOrderInfoRequest,
            onNext: (response: List<MapOrderInfo>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The map request is bound into GetMapOrderListCall each time the step runs, and the
            // result is delivered as a nullable list.
            requestNetwork(
                { GetMapOrderListCall(result, request)() },
                GetMapOrderListOnError(onNext),
                GetMapOrderListOnSuccess(result, onNext)
            )
        }

        fun getReleaseDetail(
            request: RequestWithId,
            onNext: (response: ReleaseInfo?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // requestReleaseDetail takes the holder first and then the id request, and
            // ReleaseDetailResult reads the same holder.
            requestNetwork(
                { requestReleaseDetail(result, request) },
                ReleaseDetailError(onNext),
                ReleaseDetailResult(result, onNext)
            )
        }


        fun getServiceTel(
            onNext: (response: ServiceTel?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Needs no request payload. Only the holder passes between serviceTelFetch and
            // ServiceTelSuccess.
            requestNetwork({ serviceTelFetch(result) }, ServiceTelFailure(onNext), ServiceTelSuccess(result, onNext))
        }

        fun getContract(
            request: RequestWithId,
            onNext: (response: ContractInfo?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The request is passed before the holder to fetchContract, the reverse of most fetch
            // helpers in this file.
            requestNetwork(
                { fetchContract(request, result) },
                ContractErrorHandler(onNext),
                ContractResultAction(result, onNext)
            )
        }

        fun sendSignSmsCode(request: RequestSendSmsCode, onNext: (isSuccess: Boolean) -> Unit) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Has the same shape as sendSmsCode but goes through its own helper and handlers, so a
            // change to one does not affect the other.
            requestNetwork(
                { sendSignSmsCodeCall(request, result) },
                SendSignSmsCodeFailure(onNext),
                SendSignSmsCodeSuccess(onNext, result)
            )
        }

        fun signUpContract(
            request: RequestSignContract,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The sign request goes first and the holder second, matching sendSignSmsCode. The
            // caller only learns success as a Boolean.
            requestNetwork(
                { signUpContractCall(request, result) },
                SignUpContractFailure(onNext),
                SignUpContractSuccess(onNext, result)
            )
        }

        fun getShipInfoDetail(
            request: RequestWithId,
            onNext: (response: ShipInfoResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The ship id request is captured by the lambda, and ShipInfoDetailSuccess receives
            // the holder that shipInfoDetailFetch writes.
            requestNetwork(
                { shipInfoDetailFetch(result, request) },
                ShipInfoDetailFailure(onNext),
                ShipInfoDetailSuccess(result, onNext)
            )
        }


        fun getMyWallet(
            request: MyWalletRequest,
            onNext: (response: MyWalletResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The wallet request is read when the step runs, and MyWalletResult gets the holder
            // while MyWalletError does not.
            requestNetwork({ fetchMyWallet(result, request) }, MyWalletError(onNext), MyWalletResult(result, onNext))
        }

        fun getCargoOrderLedgerList(
            request: CargoOrderRequest,
            onNext: (response: CargoOrderResponse?) -> Unit
        ) {
            // The holder is typed Any?, so CargoOrderLedgerListDispatch must interpret whatever
            // loadCargoOrderLedgerList stores there.
            val result = Ref.ObjectRef<Any?>()
            requestNetwork(
                { loadCargoOrderLedgerList(result, request) },
                CargoOrderLedgerListError(onNext),
                CargoOrderLedgerListDispatch(result, onNext)
            )
        }

        fun getCargoOrderLedgerListForTruck(
            request: CargoOrderRequest,
            onNext: (response: TruckCargoOrderResponse?) -> Unit
        ) {
            // Takes the same CargoOrderRequest as getCargoOrderLedgerList but uses separate loader
            // and handlers, and delivers a TruckCargoOrderResponse instead.
            val result = Ref.ObjectRef<Any?>()
            requestNetwork(
                { loadCargoOrderLedgerListForTruck(result, request) },
                CargoOrderLedgerListForTruckError(onNext),
                CargoOrderLedgerListForTruckDispatch(result, onNext)
            )
        }

        fun getQueryCostDetail(
            request: RequestWithId,
            onNext: (response: OrderChargesResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The cost detail for one id passes from requestQueryCostDetail to
            // QueryCostDetailResult through the shared holder.
            requestNetwork(
                { requestQueryCostDetail(result, request) },
                QueryCostDetailError(onNext),
                QueryCostDetailResult(result, onNext)
            )
        }

        fun addInvoiceAudit(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>>()
            // The holder's type argument is non-nullable, but its element is still null until
            // requestInvoiceAudit assigns it.
            requestNetwork(
                { requestInvoiceAudit(result, request) },
                InvoiceAuditOnError(onNext),
                InvoiceAuditOnSuccess(onNext, result)
            )
        }

        fun getPayableOrderBillList(
            request: AccruedChargeRequest,
            onNext: (response: AccruedChargeResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The accrued-charge request is captured by the lambda, and the handler names begin in
            // lowercase, as in getPayList.
            requestNetwork(
                { payableOrderBillListFetch(result, request) },
                payableOrderBillListOnError(onNext),
                payableOrderBillListOnSuccess(result, onNext)
            )
        }

        fun getPayableOrderBillListForTruck(
            request: AccruedChargeRequest,
            onNext: (response: TruckAccruedChargeResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Shares the AccruedChargeRequest type with getPayableOrderBillList but fetches into
            // its own holder and returns a TruckAccruedChargeResponse.
            requestNetwork(
                { payableOrderBillListForTruckFetch(result, request) },
                PayableOrderBillListForTruckError(onNext),
                PayableOrderBillListForTruckResult(result, onNext)
            )
        }

        fun getPayableOrderBillCostDetail(
            request: RequestWithId,
            onNext: (response: AccruedChargeDetailResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The detail for one id flows through payableOrderBillCostDetailFetch and then into
            // payableOrderBillCostDetailOnSuccess.
            requestNetwork(
                { payableOrderBillCostDetailFetch(result, request) },
                payableOrderBillCostDetailOnError(onNext),
                payableOrderBillCostDetailOnSuccess(result, onNext)
            )
        }

        fun logOffAccount(onNext: (isSuccess: Boolean) -> Unit) {
            // Needs no request, only the holder. LogOffAccountDelivery receives onNext first and
            // the holder second.
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            requestNetwork(
                { logOffAccountCall(result) },
                LogOffAccountFailure(onNext),
                LogOffAccountDelivery(onNext, result)
            )
        }

        /**
         * A null dictType is not rejected when this method is called. The !! throws only when the
         * request step runs inside requestNetwork, so how that exception is handled depends on
         * requestNetwork, not on this method.
         */
        fun getBaseDictionaryList(dictType: String?, onNext: (response: BaseDictionaryListResponse?) -> Unit) {
            val result = Ref.ObjectRef<Any?>()
            requestNetwork(
                { loadBaseDictionaryList(result, dictType!!) },
                BaseDictionaryListError(onNext),
                BaseDictionaryListDispatch(result, onNext)
            )
        }

        fun getOrderTruckGoodsTransportationList(
            id: Long?,
            onNext: (response: MutableList<TransportationListResponse>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // id is nullable and is passed to the fetch helper unchanged, with no null check in
            // this method.
            requestNetwork(
                { fetchOrderTruckGoodsTransportationList(result, id) },
                GetOrderTruckGoodsTransportationListErrorCallback(onNext),
                GetOrderTruckGoodsTransportationListResultCallback(result, onNext)
            )
        }

        fun getGoodsClassDictionaryList(onNext: (response: MutableList<GoodsDictionaryListResponse>?) -> Unit) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // A new GoodsClassDictionaryListLoader is built and load() is called each time the
            // step runs. No request payload is involved.
            requestNetwork(
                { GoodsClassDictionaryListLoader(result).load() },
                GoodsClassDictionaryListErrorAction(onNext),
                GoodsClassDictionaryListResultAction(result, onNext)
            )
        }

        fun getFleetAssignTruckList(
            request: FleetAssignTruckListRequest,
            onNext: (response: FleetAssignTruckListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The fleet request is bound into the loader per step run, and load() performs the
            // step.
            requestNetwork(
                { FleetAssignTruckListLoader(result, request).load() },
                FleetAssignTruckListErrorAction(onNext),
                FleetAssignTruckListResultAction(result, onNext)
            )
        }

        fun getFleetSelectAssignTruckList(
            request: RequestWithId,
            onNext: (response: FleetSelectAssignTruckListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Works the same way as getFleetAssignTruckList, but the loader takes an id request
            // and its result goes to FleetSelectAssignTruckListResultAction.
            requestNetwork(
                { FleetSelectAssignTruckListLoader(result, request).load() },
                FleetSelectAssignTruckListErrorAction(onNext),
                FleetSelectAssignTruckListResultAction(result, onNext)
            )
        }

        fun addOrderTruckGoods(
            request: AddOrderTruckGoodsRequest,
            onNext: (id: Long?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>>()
            // onNext receives a nullable Long id taken by AddOrderTruckGoodsOnSuccess from the
            // holder, whose element is null until requestAddOrderTruckGoods assigns it.
            requestNetwork(
                { requestAddOrderTruckGoods(result, request) },
                AddOrderTruckGoodsOnError(onNext),
                AddOrderTruckGoodsOnSuccess(result, onNext)
            )
        }

        fun getCargoOrderTruckGoodsList(
            request: Page,
            onNext: (response: CargoOrderTruckGoodsListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<Any?>()
            // The holder is typed Any?, as in the ledger lists, and the Page request is captured
            // by the lambda.
            requestNetwork(
                { loadCargoOrderTruckGoodsList(result, request) },
                CargoOrderTruckGoodsListError(onNext),
                CargoOrderTruckGoodsListDispatch(result, onNext)
            )
        }

        fun getOrderTruckGoodsDetail(
            id: Long?,
            onNext: (response: OrderTruckGoodsDetailResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // id is nullable and is handed to fetchOrderTruckGoodsDetail without a check, as in
            // getOrderTruckGoodsTransportationList.
            requestNetwork(
                { fetchOrderTruckGoodsDetail(result, id) },
                GetOrderTruckGoodsDetailErrorCallback(onNext),
                GetOrderTruckGoodsDetailResultCallback(result, onNext)
            )
        }

        fun revokeOrderTruckGoods(
            id: Long?,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // RevokeOrderTruckGoodsTask receives the nullable id as given and is built and
            // executed each time the step runs.
            requestNetwork(
                { RevokeOrderTruckGoodsTask(result, id).execute() },
                RevokeOrderTruckGoodsOnError(onNext),
                RevokeOrderTruckGoodsOnResult(onNext, result)
            )
        }

        fun updateOrderTruckGoods(
            request: AddOrderTruckGoodsRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Takes the same AddOrderTruckGoodsRequest type as addOrderTruckGoods but reports only
            // a Boolean instead of a new id.
            requestNetwork(
                { updateOrderTruckGoodsCall(result, request) },
                UpdateOrderTruckGoodsOnError(onNext),
                UpdateOrderTruckGoodsOnSuccess(onNext, result)
            )
        }

        fun getCargoOrderTruckInfoList(
            request: CargoOrderTruckInfoListRequest,
            onNext: (response: CargoOrderTruckInfoListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The request is passed before the holder to fetchCargoOrderTruckInfoList, and
            // CargoOrderTruckInfoListResultHandler reads that holder.
            requestNetwork(
                { fetchCargoOrderTruckInfoList(request, result) },
                CargoOrderTruckInfoListErrorHandler(onNext),
                CargoOrderTruckInfoListResultHandler(result, onNext)
            )
        }

        fun getRealTimeRoute(
            request: Page,
            onNext: (response: RealTimeRouteListResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The Page request is captured by the lambda and read when requestRealTimeRoute runs.
            requestNetwork(
                { requestRealTimeRoute(result, request) },
                RealTimeRouteError(onNext),
                RealTimeRouteResult(result, onNext)
            )
        }

        fun checkCargoOwnerStatus(
            request: RequestWithId,
            onNext: (response: CargoOwnerStatusResponse?) -> Unit
        ) {
            // The holder is typed Any, as in checkAccount, so CheckCargoOwnerStatusSuccess decides
            // how to read what checkCargoOwnerStatusCall leaves.
            val result = Ref.ObjectRef<Any>()
            requestNetwork(
                { checkCargoOwnerStatusCall(result, request) },
                CheckCargoOwnerStatusError(onNext),
                CheckCargoOwnerStatusSuccess(result, onNext)
            )
        }

        fun getOrderTruckInfoDetail(
            request: RequestWithId,
            onNext: (response: OrderTruckInfoDetailResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The detail for one id flows from fetchOrderTruckInfoDetail to
            // GetOrderTruckInfoDetailResultCallback through the shared holder.
            requestNetwork(
                { fetchOrderTruckInfoDetail(result, request) },
                GetOrderTruckInfoDetailErrorCallback(onNext),
                GetOrderTruckInfoDetailResultCallback(result, onNext)
            )
        }

        fun getOrderTruckInfoGoodsDetail(
            request: RequestWithId,
            onNext: (response: OrderTruckInfoGoodsDetailResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Works the same way as getOrderTruckInfoDetail, but through a separate fetch helper
            // and separate callbacks for the goods detail.
            requestNetwork(
                { fetchOrderTruckInfoGoodsDetail(result, request) },
                GetOrderTruckInfoGoodsDetailErrorCallback(onNext),
                GetOrderTruckInfoGoodsDetailResultCallback(result, onNext)
            )
        }

        fun confirmOrderTruck(
            request: ConfirmOrderTruckRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // ConfirmOrderTruckCall is built immediately and handed over as the step itself, like
            // FollowShipCall, with the request fixed at that point.
            requestNetwork(
                ConfirmOrderTruckCall(result, request),
                ConfirmOrderTruckFailure(onNext),
                ConfirmOrderTruckResult(onNext, result)
            )
        }

        fun getCargoOrderTruckInfoStatusChange(
            request: RequestWithId,
            onNext: (response: MutableList<CargoOrderTruckInfoStatusChangeResponse>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The request is passed before the holder, and the result arrives as a nullable
            // mutable list.
            requestNetwork(
                { fetchCargoOrderTruckInfoStatusChange(request, result) },
                CargoOrderTruckInfoStatusChangeErrorHandler(onNext),
                CargoOrderTruckInfoStatusChangeResultHandler(result, onNext)
            )
        }

        fun getCargoPersonInfo(
            onNext: (response: PersonInfo?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // Returns PersonInfo like getPersonInfo, but through fetchCargoPersonInfo and its own
            // handlers.
            requestNetwork(
                { fetchCargoPersonInfo(result) },
                CargoPersonInfoErrorHandler(onNext),
                CargoPersonInfoResultHandler(result, onNext)
            )
        }

        fun getTruckOrderContractAndCost(
            request: RequestWithId,
            onNext: (response: TruckOrderContractAndCostResponse?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // truckOrderContractAndCostCall takes the holder first, and
            // TruckOrderContractAndCostDelivery reads it.
            requestNetwork(
                { truckOrderContractAndCostCall(result, request) },
                TruckOrderContractAndCostFailure(onNext),
                TruckOrderContractAndCostDelivery(result, onNext)
            )
        }

        fun getCustInsuranceListSelect(
            request: RequestWithName,
            onNext: (response: MutableList<CustInsuranceListResponse>?) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // A new CustInsuranceListLoader holding the name request is built per step run, and
            // load() performs it.
            requestNetwork(
                { CustInsuranceListLoader(result, request).load() },
                CustInsuranceListErrorAction(onNext),
                CustInsuranceListResultAction(result, onNext)
            )
        }

        fun signCargoContract(
            request: RequestWithTruckId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The truck id request is passed before the holder, the same order signUpContract
            // uses.
            requestNetwork(
                { signCargoContractCall(request, result) },
                SignCargoContractFailure(onNext),
                SignCargoContractSuccess(onNext, result)
            )
        }

        fun updateOrderTruckInfoInsurance(
            request: UpdateOrderTruckInfoInsuranceRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            val result = Ref.ObjectRef<BaseResponse<*>?>()
            // The success handler's name does not follow the OnSuccess pattern of the error
            // handler beside it. It still receives onNext and the shared holder.
            requestNetwork(
                { updateOrderTruckInfoInsuranceCall(result, request) },
                UpdateOrderTruckInfoInsuranceOnError(onNext),
                InsuranceUpdateResultCallback(onNext, result)
            )
        }
    }
}
