/*
 * Same shape as BanLineitem, with adn, placementid and integer priority, compared by value.
 */
package com.cocos.adsdk.mediator.entity

data class IntLineitem (
    val adn : String,
    val placementid : String,
    val priority : Int
)
