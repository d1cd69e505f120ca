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
import com.zalralio.easyshipmentcargo.model.ConfirmOrderTruckResponse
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

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HttpUtils {

    companion object {

        @JvmStatic
        private val service: HttpService = NetManager.getService(HttpService::class.java)

        private const val TAG: String = "HttpUtils"

        /**
         * 检查当前应用是否需要更新
         *
         * @param onNext 若为最新版本则返回null，否者返回更新版本信息
         */
        fun checkUpdate(onNext: (response: UpdateResponse?) -> Unit) {
            var tempResponse: BaseResponse<UpdateResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.checkUpdate()
            }, {
                if (it?.data?.versionCode != null) {
                    onNext.invoke(it.data)
                } else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun uploadFile(paths: List<String>, onNext: (paths: List<String>?) -> Unit) {
            var tempResponse: BaseResponse<List<String>>? = null
            val requestBodys: MutableList<MultipartBody.Part> = mutableListOf()
            for (path in paths) {
                val file = File(path)
                val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
                requestBodys.add(MultipartBody.Part.createFormData("file", file.name, requestFile))
            }
            val resultPaths: MutableList<String> = mutableListOf()
            requestNetwork({
                tempResponse = null
                resultPaths.clear()
                return@requestNetwork service.uploadFiles(requestBodys)
            }, {
                if (it?.data != null) {
                    resultPaths.addAll(it.data)
                }
                onNext.invoke(resultPaths)
            }, {
                loge(TAG, it.toString())
                onNext.invoke(resultPaths)
            })
        }

        fun uploadFileWithUri(
            context: Context,
            uris: List<Uri>,
            onNext: (paths: List<String>?) -> Unit
        ) {
            var tempResponse: BaseResponse<List<String>>? = null
            val requestBodys: MutableList<MultipartBody.Part> = mutableListOf()
            for (uri in uris) {
                val file = File(getPathFromUri(context, uri)!!)
                val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
                requestBodys.add(MultipartBody.Part.createFormData("file", file.name, requestFile))
            }
            val resultPaths: MutableList<String> = mutableListOf()
            requestNetwork({
                tempResponse = null
                resultPaths.clear()
                return@requestNetwork service.uploadFiles(requestBodys)
            }, {
                if (it?.data != null) {
                    resultPaths.addAll(it.data)
                }
                onNext.invoke(resultPaths)
            }, {
                loge(TAG, it.toString())
                onNext.invoke(resultPaths)
            })
        }


        fun login(username: String, password: String, onNext: (response: LoginResponse?) -> Unit) {
            val pwdStr = EncryptUtils.encryptMD5ToString(password).lowercase(Locale.getDefault())
            val loginRequest = LoginRequest(username, pwdStr)
            var tempResponse: BaseResponse<LoginResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.login(loginRequest)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun checkAccount(
            request: RequestWithPhone,
            onNext: (response: CheckPhoneResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<CheckPhoneResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.checkAccount(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun sendSmsCode(request: RequestSendSmsCode, onNext: (isSuccess: Boolean) -> Unit) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.sendSmsCode(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun checkSmsCode(request: RequestCheckCode, onNext: (isSuccess: Boolean) -> Unit) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.checkSmsCode(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }


        fun register(
            request: RequestRegister,
            onNext: (response: RegisterResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<RegisterResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.register(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getPersonInfo(
            onNext: (response: PersonInfo?) -> Unit
        ) {
            var tempResponse: BaseResponse<PersonInfo>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getPersonInfo()
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun submitPersonInfo(
            request: SubmitPersonInfoRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.submitPersonInfo(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun resetPass(
            request: RequestRestPass,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.resetPass(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun changePass(
            request: ChangePassRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.changePass(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun addFeedback(
            request: AddFeedBackRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.addFeedback(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getMessageList(
            request: Page,
            onNext: (response: MessageListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<MessageListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getMessageList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getMessageStatus(
            onNext: (isRead: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Map<String, Int>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getMessageStatus()
            }, {
                if (it?.data != null) {
                    if (it.data!!["notRead"] == 0){
                        onNext.invoke(true)
                    }else {
                        onNext.invoke(false)
                    }
                }else {
                    onNext.invoke(true)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(true)
            })
        }

        fun readMessage(
            request: RequestWithMessageId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.readMessage(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun readAllMessage(
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.readAllMessage()
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getCities(
            onNext: (provinces: List<Province>?) -> Unit
        ) {
            var tempResponse: BaseResponse<List<Province>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCities()
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getAddressList(
            onNext: (addressList: List<Address>?) -> Unit
        ) {
            var tempResponse: BaseResponse<List<Address>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getAddressList()
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun addAddress(
            request: AddAddressRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.addAddress(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun changeAddress(
            request: ChangeAddressRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.changeAddress(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun deleteAddress(
            request: DeleteAddressRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.deleteAddress(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }


        fun getOwnerGoodsList(
            request: Page,
            onNext: (response: OwnerGoodsListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OwnerGoodsListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOwnerGoodsList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }


        fun getGoodsDetail(
            request: RequestWithId,
            onNext: (response: GoodsDetailResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<GoodsDetailResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getGoodsDetail(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }


        fun submitOwnerGoods(
            request: SubmitOwnerGoodsRequest,
            onNext: (returnId: Long?) -> Unit
        ) {
            var tempResponse: BaseResponse<String>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.submitOwnerGoods(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(try {
                        it.data.toLong()
                    } catch (e: Exception) {
                        -1
                    })
                }else {
                    onNext.invoke(-1)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(-1)
            })
        }


        fun getGoodsList(
            request: GoodsListRequest,
            onNext: (response: GoodsListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<GoodsListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getGoodsList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }


        fun getShipList(
            request: RequestShipList,
            onNext: (response: ShipListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<ShipListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getShipList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getScheduleDetail(
            request: RequestWithId,
            onNext: (response: ScheduleDetailResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<ScheduleDetailResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getScheduleDetail(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun readSchedule(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.readSchedule(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }


        fun submitAuth(
            request: SubmitAuthRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.submitAuth(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getAuthInfo(
            onNext: (response: AuthInfoResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<AuthInfoResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getAuthInfo()
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }


        fun getShipOwnerList(
            request: RequestShipOwnerList,
            onNext: (response: ShipOwnerListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<ShipOwnerListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getShipOwnerList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun followShip(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.followShip(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun unFollowShip(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.unFollowShip(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getOrderList(
            request: OrderListRequest,
            onNext: (response: OrderListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getOrderSupervisionInfo(
            request: RequestWithId,
            onNext: (response: OrderSupervisionInfo?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderSupervisionInfo>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderSupervisionInfo(request)
            }, {
                if (it?.data != null) {
                   onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getOrderInfo(
            request: RequestWithId,
            onNext: (response: OrderInfoResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderInfoResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderInfo(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getPayList(
            request: RequestWithId,
            onNext: (response: List<PayListResponse?>?) -> Unit
        ) {
            var tempResponse: BaseResponse<List<PayListResponse>?>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getPayList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getInvoiceList(
            request: RequestWithId,
            onNext: (response: List<InvoiceInfo?>?) -> Unit
        ) {
            var tempResponse: BaseResponse<List<InvoiceInfo>?>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getInvoiceList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getMapOrderList(
            request: MapOrderInfoRequest,
            onNext: (response: List<MapOrderInfo?>?) -> Unit
        ) {
            var tempResponse: BaseResponse<List<MapOrderInfo>?>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getMapOrderList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getReleaseDetail(
            request: RequestWithId,
            onNext: (response: ReleaseInfo?) -> Unit
        ) {
            var tempResponse: BaseResponse<ReleaseInfo>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getReleaseDetail(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }


        fun getServiceTel(
            onNext: (response: ServiceTel?) -> Unit
        ) {
            var tempResponse: BaseResponse<ServiceTel>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getServiceTel()
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getContract(
            request: RequestWithId,
            onNext: (response: ContractInfo?) -> Unit
        ) {
            var tempResponse: BaseResponse<ContractInfo>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getContract(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun sendSignSmsCode(request: RequestSendSmsCode, onNext: (isSuccess: Boolean) -> Unit) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.sendSignSmsCode(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun signUpContract(
            request: RequestSignContract,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.signUpContract(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getShipInfoDetail(
            request: RequestWithId,
            onNext: (response: ShipInfoResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<ShipInfoResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getShipInfoDetail(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }


        fun getMyWallet(
            request: MyWalletRequest,
            onNext: (response: MyWalletResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<MyWalletResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getMyWallet(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getCargoOrderLedgerList(
            request: CargoOrderRequest,
            onNext: (response: CargoOrderResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<CargoOrderResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCargoOrderLedgerList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getCargoOrderLedgerListForTruck(
            request: CargoOrderRequest,
            onNext: (response: TruckCargoOrderResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<TruckCargoOrderResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCargoOrderLedgerListForTruck(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getQueryCostDetail(
            request: RequestWithId,
            onNext: (response: OrderChargesResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderChargesResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getQueryCostDetail(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun addInvoiceAudit(
            request: RequestWithId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.addInvoiceAudit(request)
            }, {
                if (it?.bizCode == 200 || it?.message == null || it.message.isEmpty()) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getPayableOrderBillList(
            request: AccruedChargeRequest,
            onNext: (response: AccruedChargeResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<AccruedChargeResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getPayableOrderBillList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getPayableOrderBillListForTruck(
            request: AccruedChargeRequest,
            onNext: (response: TruckAccruedChargeResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<TruckAccruedChargeResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getPayableOrderBillListForTruck(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getPayableOrderBillCostDetail(
            request: RequestWithId,
            onNext: (response: AccruedChargeDetailResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<AccruedChargeDetailResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getPayableOrderBillCostDetail(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun logOffAccount(onNext: (isSuccess: Boolean) -> Unit) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.logOffAccount()
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getBaseDictionaryList(dictType: String?, onNext: (response: BaseDictionaryListResponse?) -> Unit) {
            var tempResponse: BaseResponse<BaseDictionaryListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getBaseDictionaryList(dictType!!)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getOrderTruckGoodsTransportationList(
            id: Long?,
            onNext: (response: MutableList<TransportationListResponse>?) -> Unit
        ) {
            var tempResponse: BaseResponse<MutableList<TransportationListResponse>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderTruckGoodsTransportationList(id)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getGoodsClassDictionaryList(onNext: (response: MutableList<GoodsDictionaryListResponse>?) -> Unit) {
            var tempResponse: BaseResponse<MutableList<GoodsDictionaryListResponse>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getGoodsClassDictionaryList()
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getFleetAssignTruckList(
            request: FleetAssignTruckListRequest,
            onNext: (response: FleetAssignTruckListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<FleetAssignTruckListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getFleetAssignTruckList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getFleetSelectAssignTruckList(
            request: RequestWithId,
            onNext: (response: FleetSelectAssignTruckListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<FleetSelectAssignTruckListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getFleetSelectAssignTruckList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun addOrderTruckGoods(
            request: AddOrderTruckGoodsRequest,
            onNext: (id: Long?) -> Unit
        ) {
            var tempResponse: BaseResponse<Long>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.addOrderTruckGoods(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data!!)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getCargoOrderTruckGoodsList(
            request: Page,
            onNext: (response: CargoOrderTruckGoodsListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<CargoOrderTruckGoodsListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCargoOrderTruckGoodsList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getOrderTruckGoodsDetail(
            id: Long?,
            onNext: (response: OrderTruckGoodsDetailResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderTruckGoodsDetailResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderTruckGoodsDetail(id)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun revokeOrderTruckGoods(
            id: Long?,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.revokeOrderTruckGoods(id)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun updateOrderTruckGoods(
            request: AddOrderTruckGoodsRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.updateOrderTruckGoods(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getCargoOrderTruckInfoList(
            request: CargoOrderTruckInfoListRequest,
            onNext: (response: CargoOrderTruckInfoListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<CargoOrderTruckInfoListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCargoOrderTruckInfoList(request)
            }, {
                if (it?.data != null) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getRealTimeRoute(
            request: Page,
            onNext: (response: RealTimeRouteListResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<RealTimeRouteListResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getRealTimeRoute(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun checkCargoOwnerStatus(
            request: RequestWithId,
            onNext: (response: CargoOwnerStatusResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<CargoOwnerStatusResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.checkCargoOwnerStatus(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getOrderTruckInfoDetail(
            request: RequestWithId,
            onNext: (response: OrderTruckInfoDetailResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderTruckInfoDetailResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderTruckInfoDetail(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getOrderTruckInfoGoodsDetail(
            request: RequestWithId,
            onNext: (response: OrderTruckInfoGoodsDetailResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<OrderTruckInfoGoodsDetailResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getOrderTruckInfoGoodsDetail(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun confirmOrderTruck(
            request: ConfirmOrderTruckResponse,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.confirmOrderTruck(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun getCargoOrderTruckInfoStatusChange(
            request: RequestWithId,
            onNext: (response: MutableList<CargoOrderTruckInfoStatusChangeResponse>?) -> Unit
        ) {
            var tempResponse: BaseResponse<MutableList<CargoOrderTruckInfoStatusChangeResponse>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCargoOrderTruckInfoStatusChange(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getCargoPersonInfo(
            onNext: (response: PersonInfo?) -> Unit
        ) {
            var tempResponse: BaseResponse<PersonInfo>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCargoPersonInfo()
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getTruckOrderContractAndCost(
            request: RequestWithId,
            onNext: (response: TruckOrderContractAndCostResponse?) -> Unit
        ) {
            var tempResponse: BaseResponse<TruckOrderContractAndCostResponse>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getTruckOrderContractAndCost(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun getCustInsuranceListSelect(
            request: RequestWithName,
            onNext: (response: MutableList<CustInsuranceListResponse?>?) -> Unit
        ) {
            var tempResponse: BaseResponse<MutableList<CustInsuranceListResponse?>>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.getCustInsuranceListSelect(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(it.data)
                }else {
                    onNext.invoke(null)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(null)
            })
        }

        fun signCargoContract(
            request: RequestWithTruckId,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.signCargoContract(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }

        fun updateOrderTruckInfoInsurance(
            request: UpdateOrderTruckInfoInsuranceRequest,
            onNext: (isSuccess: Boolean) -> Unit
        ) {
            var tempResponse: BaseResponse<Any>? = null
            requestNetwork({
                tempResponse = null
                return@requestNetwork service.updateOrderTruckInfoInsurance(request)
            }, {
                if (it?.bizCode == 200) {
                    onNext.invoke(true)
                }else {
                    onNext.invoke(false)
                }
            }, {
                val response = tempResponse
                if (response?.message != null) {
                    loge(TAG, response.message)
                } else {
                    loge(TAG, it.toString())
                }
                onNext.invoke(false)
            })
        }
    }
}
