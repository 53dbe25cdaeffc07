/*
 * Returns a new random eight-digit decimal string on every call with a VastError.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object RandomErrorCodeMacro : (VastError) -> String {

    // Random eight-digit number in the range 10000000..99999999
    override fun invoke(error: VastError): String {
        // For example, Math.random() of 0.5 gives 54999999.5, which toInt truncates to 54999999.
        val random = (10000000 + Math.random() * 89999999).toInt().toString()
        return random
    }
}
