package com.zalralio.easyshipmentcargo.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.math.RoundingMode

/**
 * Display texts: addresses, placeholders, numbers, and the labels of the codes the server sends.
 * Each label is the one the app itself gives the code (its pickers, filters, tabs and adapters);
 * a code the app gives no label shows as itself, and a missing value as "--".
 */
object NameUtil {

    /**
     * Every label shows this for a missing value. Only the pay and invoice filters use "" instead.
     */
    private const val EMPTY = "--"

    /** Province, city, area (and street) run together, skipping missing parts; "" when none. */
    fun formatAddress(vararg parts: String?): String = parts.filterNotNull().joinToString("")

    /**
     * Null or empty text shows as "--". Text of only spaces is kept as it is.
     */
    fun stringIsEmply(value: String?): String = if (value.isNullOrEmpty()) EMPTY else value

    /** The number as given, or "--" when it is missing or not a number. */
    fun doubleIsEmply(value: String?): String = value?.takeIf { it.toBigDecimalOrNull() != null } ?: EMPTY

    /** The number rounded half up to [scale] decimals, e.g. ("3.555", 2) gives "3.56". */
    fun reserveDecimal(value: String?, scale: Int): String =
        value?.toBigDecimalOrNull()?.setScale(scale, RoundingMode.HALF_UP)?.toPlainString() ?: EMPTY

    /** Completes a typed decimal: ".5" gives "0.5" and "5." gives "5.0"; empty text gives null. */
    fun replenishZero(value: String): String? = when {
        // Gives null rather than "--", because empty text holds no number to complete.
        value.isEmpty() -> null
        // This check runs first, so a lone "." gives "0.".
        value.startsWith(".") -> "0$value"
        value.endsWith(".") -> "${value}0"
        else -> value
    }

    /** The names separated by spaces, as the detail screen lists them. */
    fun parseListToStr(list: List<String>): String = list.joinToString(" ")

    /** Opens the dialler with [phone] filled in. */
    fun callPhone(context: Context, phone: String) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application. ACTION_DIAL only fills in the number, so it needs no call permission.
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** The code's label from [labels], the code itself when it has none, "--" when it is missing. */
    private fun <T> label(code: T?, labels: Map<T, String>): String = code?.let { labels[it] ?: "$it" } ?: EMPTY

    /** Freight audit status; the app names only 2 (审核失败). */
    fun finalStatus(status: Int?): String = label(status, mapOf(2 to "审核失败"))

    /** Business type, from the publish screen's picker. */
    fun businessType(code: String?): String =
        label(code, mapOf("1002996" to "散货", "1002998" to "集装箱", "1003999" to "其他"))

    /**
     * Gives exactly what businessType gives for the same code.
     */
    fun businessTypeCode(code: String?): String = businessType(code)

    /** How the freight is priced, from the publish screen's picker. */
    fun freightPriceUnit(code: String?): String =
        label(code, mapOf("1" to "元/吨（方）", "2" to "元/车", "3" to "元/（吨*公里）"))

    /**
     * Codes "1" and "2" say whether loads are counted by tonnage or by trucks. Any other code
     * shows as itself.
     */
    fun loadType(code: String?): String = label(code, mapOf("1" to "吨（方）配载", "2" to "车数配载"))

    /**
     * Type "1" pairs with the kg unit below, and any other type with per mille.
     */
    fun roadLossType(code: String?): String = label(code, mapOf("1" to "定额", "2" to "定率"))

    /** Type "1" is counted in kg per truck, any other in per mille per truck. */
    fun roadLossTypeUnit(code: String?): String = if (code == "1") "kg/车" else "‰/车"

    /**
     * Payment status 1..3, which is also the position in the pay filter (0 being "全部"); any other
     * value gives "" so the filter shows its heading.
     */
    fun formatPayStatus(status: Int?): String = status?.let { PAY_STATUS[it] } ?: ""

    /** Invoice status 1..4, as in the invoice filter; any other value gives "". */
    fun formatSettleFlag(status: Int?): String = status?.let { SETTLE_FLAG[it] } ?: ""

    /** Accrued charge payment, as the charge tabs name it. */
    fun formatPayBillStatus(status: Int?): String = label(status, mapOf(0 to "未支付", 1 to "已支付"))

    /** Cargo order status, as the ledger tabs name it. */
    fun formatOrderStatus(status: Int?): String = label(
        status, mapOf(1 to "待签章", 2 to "已签章", 3 to "监装中", 4 to "运输中", 5 to "监卸中", 6 to "完成运输", 7 to "已完成")
    )

    /** Waybill status, as the waybill tabs and the land ledger name it (the timeline has its own codes). */
    fun truckOrderStatus(status: Int?): String = label(
        status,
        mapOf(1 to "待签章", 2 to "已签章", 3 to "已接单", 4 to "已装货", 5 to "已卸货", 6 to "已完成")
    )

    /** Loading or unloading record status; the app names none (2 is shown as a confirm button). */
    fun loadStatus(status: Int?): String = label(status, emptyMap())

    /** Packing spec; the app names no spec. */
    fun formatBag(code: String?): String = label(code, emptyMap())

    /** Title of a loading, transport or unloading report; the app names no topic. */
    fun formatFlowTitle(topicType: String?): String = label(topicType, emptyMap())

    /** Certificate type; the app names no type. */
    fun formatCertificate(type: String?): String = label(type, emptyMap())

    /** Wallet transaction type, from the wallet's type picker. */
    fun formatTransactionType(type: Int?): String = label(
        type, mapOf(1 to "账户充值", 2 to "水运服务费扣除", 3 to "水运账单撤回退款", 4 to "陆运服务费扣除", 5 to "陆运账单撤回退款")
    )

    /**
     * These are set up with the object, before any of its functions can run, even though they are
     * declared below them.
     */
    private val PAY_STATUS = mapOf(1 to "未付款", 2 to "部分付款", 3 to "已结清")
    private val SETTLE_FLAG = mapOf(1 to "未开票", 2 to "开票审核中", 3 to "开票中", 4 to "已开票")
}
