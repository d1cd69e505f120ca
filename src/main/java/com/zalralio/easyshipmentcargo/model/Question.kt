/*
 * A question entry made of a type string and its text content.
 */
package com.zalralio.easyshipmentcargo.model

data class Question(val type:String,val content:String)
