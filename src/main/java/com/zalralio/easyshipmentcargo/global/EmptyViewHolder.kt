/*
 * A RecyclerView holder that adds nothing to the view it wraps.
 */
package com.zalralio.easyshipmentcargo.global

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
