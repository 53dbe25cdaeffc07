/*
 * Immutable value holder pairing an adn and placementid with an integer priority.
 */
package com.cocos.adsdk.mediator.entity

data class BanLineitem (
    val adn : String,
    val placementid : String,
    val priority : Int
)
