/*
 * Reuses FileProvider unchanged, so it can be declared as its own provider class.
 */
package com.zalralio.easyshipmentcargo.global.provider

import androidx.core.content.FileProvider

class TransportProvider : FileProvider()
