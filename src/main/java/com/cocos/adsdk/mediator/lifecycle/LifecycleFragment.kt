/*
 * Fragment that passes its own onStop and onResume to the optional pause and resume lambdas, if
 * set, after the framework handlers run.
 */
package com.cocos.adsdk.mediator.lifecycle

import android.app.Fragment

class LifecycleFragment : Fragment() {

    companion object {

        val FRAGMENT_TAG = "com.cocos.adsdk.mediator.lifecycle.manager"
    }

    var pause :(() -> Unit) ?= null
    var resume :(() -> Unit) ?= null

    override fun onStop() {
        super.onStop()
       pause?.invoke()
    }

    override fun onResume() {
        super.onResume()
        resume?.invoke()
    }


}
