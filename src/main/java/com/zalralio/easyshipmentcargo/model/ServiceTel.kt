/*
 * Wraps a single phone number string, which may be null.
 */
package com.zalralio.easyshipmentcargo.model

class ServiceTel(val serviceTel: String?)
