/*
 * Binds each Transaction row into the item_transaction_detail layout through BaseQuickAdapter,
 * which calls convert once per visible item with its holder and data.
 */
package com.zalralio.easyshipmentcargo.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentcargo.R
import com.zalralio.easyshipmentcargo.model.Transaction
import com.zalralio.easyshipmentcargo.util.NameUtil
import com.zalralio.ychbase.app.color
import com.zalralio.ychbase.app.string
import kotlin.math.abs

@Suppress("DEPRECATION")
class TransactionDetailAdapter(data: MutableList<Transaction>) :
    BaseQuickAdapter<Transaction, BaseViewHolder>(R.layout.item_transaction_detail, data) {

    override fun convert(holder: BaseViewHolder, item: Transaction) {
        holder.setText(R.id.tv_transactio_type, NameUtil.formatTransactionType(item.transactionType))
        holder.setText(R.id.tv_time, item.createTime)

        // The sign comes only from transactionType and never from amount, because abs strips any
        // stored sign. For example, an amount of -50 shows as +50 under type 3 and as -50 under
        // type 2.
        when (item.transactionType) {
            2, 4 -> {
                holder.setText(R.id.tv_amount, "-" + "${abs(item.amount)}")
                holder.setTextColor(R.id.tv_amount, color(R.color.color_B2B2B2))
            }
            3, 5 -> {
                holder.setText(R.id.tv_amount, "+" + "${abs(item.amount)}")
                holder.setTextColor(R.id.tv_amount, color(R.color.order_state))
            }
            else -> {
                // Types other than 2, 3, 4 and 5 show the bare magnitude with no sign, in the same
                // color as types 3 and 5.
                holder.setText(R.id.tv_amount, "${abs(item.amount)}")
                holder.setTextColor(R.id.tv_amount, color(R.color.order_state))
            }
        }
        // The placeholder in the balance string resource decides how balanceAmount is printed.
        val balance = String.format(string(R.string.balance), item.balanceAmount)
        holder.setText(R.id.tv_balance, balance)
    }
}
