/*
 * Carries one integer list position, fixed at construction.
 */
package com.zalralio.easyshipmentcargo.model

class CargoOrderRefreshEvent(val position: Int)
