/*
 * Carries one fixed key string, identical in every instance.
 */
package com.zalralio.easyshipmentcargo.model

class ServiceTelRequest{
    val key = "CARGO_OWNER_SERVICE_TEL"
}
