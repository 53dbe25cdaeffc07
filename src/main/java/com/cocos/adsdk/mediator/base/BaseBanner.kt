/*
 * Banner loader base: a subclass implements load() using bannerId and the success and failure
 * callbacks given at construction.
 */
package com.cocos.adsdk.mediator.base

import android.view.View

abstract class BaseBanner(
    protected val bannerId: String,
    protected val onSuccess: (bannerView: View) -> Unit,
    protected val onFail: () -> Unit
) {
    abstract fun load()
}
