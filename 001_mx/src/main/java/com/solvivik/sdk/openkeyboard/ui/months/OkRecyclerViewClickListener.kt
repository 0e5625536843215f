/*
 * A click callback that OkMonthsFragment implements and passes to its adapters.
 */
package com.solvivik.sdk.openkeyboard.ui.months

interface OkRecyclerViewClickListener {
    fun onClick(id: Int)
}
