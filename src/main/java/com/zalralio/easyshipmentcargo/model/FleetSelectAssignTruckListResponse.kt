/*
 * A plain list of Long values; it extends ArrayList and adds no members.
 */
package com.zalralio.easyshipmentcargo.model

class FleetSelectAssignTruckListResponse : ArrayList<Long>()
