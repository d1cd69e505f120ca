/*
 * Carries a feedback type, content and productSign, all required non-null strings.
 */
package com.zalralio.easyshipmentcargo.model

class AddFeedBackRequest(val type: String, val content: String, val productSign: String)
