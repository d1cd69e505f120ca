package com.zalralio.easyshipmentcargo.model

/**
 * A row of the mine menu: its title and its icon's drawable id.
 */
class MenuType(val name: String, val icon: Int)
