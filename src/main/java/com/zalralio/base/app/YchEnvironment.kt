package com.zalralio.base.app

/** The server environment the app is set up for. */
enum class YchEnvironment {
    /**
     * The only value, and also what environment holds until initialize runs.
     */
    PUBLISH
}
