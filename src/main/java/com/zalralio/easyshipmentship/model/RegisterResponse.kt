package com.zalralio.easyshipmentship.model

import com.zalralio.easyshipmentcargo.model.CheckPhoneResponse

/** The register reply has the check-phone reply's shape: status 1 is success, reason says why not. */
typealias RegisterResponse = CheckPhoneResponse
