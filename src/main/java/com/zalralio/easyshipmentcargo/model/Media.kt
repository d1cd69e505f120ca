/*
 * Pairs a media url with an integer type code.
 */
package com.zalralio.easyshipmentcargo.model

class Media(val type: Int, val url: String)
