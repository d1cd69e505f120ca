/*
 * Carries a list position; as a plain class it compares by identity.
 */
package com.zalralio.easyshipmentcargo.model

class AccruedChargeRefreshEvent(
    val position: Int
)
