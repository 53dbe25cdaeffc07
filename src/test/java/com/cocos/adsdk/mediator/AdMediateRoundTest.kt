package com.cocos.adsdk.mediator

import android.app.Activity
import com.cocos.adsdk.mediator.entity.AdEntity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.cocos.adsdk"]) // the SDK's clock follows the looper's
class AdMediateRoundTest {

    @Test
    fun roundsAskLineItemsByPriorityInBatchesAndRetryLater() {
        // The default config with its line items given in reverse order.
        val config = Gson().fromJson(AdMediatorConfig.AD_CONFIG_JSON, AdEntity::class.java)
        // Reversing the lists shows that line items are asked by priority, not by list order.
        val json = Gson().toJson(config.copy(ban_lineitem = config.ban_lineitem.reversed(),
            int_lineitem = config.int_lineitem.reversed()))
        AdServer.fill = false
        // Batches of 3 line items, each with a 1 s timeout.
        AdMediateManagerJava.setREQ_ONCE_LOAD_NUM(3)
        AdMediateManagerJava.setREQ_ONCE_LOAD_TIMEOUT(1000)
        // Setting 0 skips mopub's line items.
        AdMediateManagerJava.setMOPUB_AD_STATE(0)
        AdMediateManagerJava.init(Robolectric.buildActivity(Activity::class.java).setup().get(), json)

        idle(5999)
        // Nothing is asked before 6 s have passed.
        assertEquals(listOf<String>(), heard("interLoad"))
        // 3 line items a second by priority, mopub's skipped; vungle, started by init, asks at once.
        idle(1)
        assertEquals(listOf("", "vungle", "chartboost"), heard("interLoad"))
        idle(1000)
        assertEquals(listOf("", "vungle", "chartboost", "adcolony", "vungle"), heard("interLoad"))
        idle(1000)
        assertEquals(listOf("", "vungle", "chartboost", "adcolony", "vungle", "chartboost", "hyprMX"), heard("interLoad"))
        assertEquals(listOf("", "vungle", "adcolony", "vungle"), heard("bannerLoad"))
        // Every line item failed: the game hears each network's failure, then the round's, once.
        assertEquals(listOf("vungle", "chartboost", "adcolony", "vungle", "chartboost", "hyprMX", ""), heard("interLoadFail"))
        assertEquals(listOf("vungle", "adcolony", "vungle", ""), heard("bannerLoadFail"))

        // Failed rounds start again 30 s after failing, then 40, 50 ... 90, 90.
        val starts = mutableListOf<Int>()
        // Records each second at which a new round's empty-named load first appears.
        for (second in 9..540) {
            idle(1000)
            if (heard("interLoad").count { it == "" } > starts.size + 1) starts += second
        }
        // For example, the round started at 38 s fails about 2 s later, so the next one starts 40
        // s after that, at 80 s.
        assertEquals(listOf(38, 80, 132, 194, 266, 348, 440, 532), starts)

        // None ready to show: the game hears the failure at once.
        val fails = heard("interLoadFail").size
        AdMediateManagerJava.showInterstitial()
        // With none ready, the failure is told under the empty name.
        assertEquals("", heard("interLoadFail").drop(fails).single())

        // The next round's chartboost (3) fill reaches its own line item, though chartboost's
        // 7 was made later: the round ends there.
        AdServer.fill = true
        AdServer.unfilled += "AMZ_SOLITAIRE_INT_H-2107335"
        // Enough time for the next failed-round wait to pass and a round to run.
        idle(86_000)
        assertEquals(listOf("chartboost", ""), heard("interLoadSuccess"))
    }
}
