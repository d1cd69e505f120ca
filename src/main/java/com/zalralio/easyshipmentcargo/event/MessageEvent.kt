/*
 * Pairs an event name from Events with a payload of any type.
 */
package com.zalralio.easyshipmentcargo.event

class MessageEvent<T>(var name: String, var data: T)
