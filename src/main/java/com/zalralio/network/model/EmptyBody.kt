package com.zalralio.network.model

/** A request or reply body with no fields: `{}`. */
class EmptyBody
