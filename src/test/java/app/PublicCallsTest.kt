/*
 * Robolectric tests for the app.* helpers: array conversion of collections, the boxed class
 * lookup, copying extras, the TypedLabel parcel round trip and the rewarded interstitial loader.
 * Each test calls a helper directly on inputs it builds and checks the result. The Sized
 * collection reports a size that differs from what it iterates, which lets the array tests check
 * growing and trimming.
 */
package app

import android.os.Looper
import android.os.Parcel
import adapi.LoadRequest
import app.ads.AdRequestBase
import app.ads.RewardedInterstitialLoader
import app.collections.toObjectArray
import app.collections.toTypedArray
import app.extras.ExtrasBase
import app.extras.MutableExtras
import app.jvm.javaObjectType
import app.parcel.TypedLabel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.internal.ads.cq
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The library-like public calls of app.*, through their rules and branches. */
@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    /** Reports [size] but yields [items], as a collection changed during the copy does. */
    private class Sized(override val size: Int, val items: List<String>) : AbstractCollection<String>() {
        /**
         * Iteration returns the items no matter what size reports, and that mismatch is what the
         * array tests rely on.
         */
        override fun iterator() = items.iterator()
    }

    @Test
    fun toObjectArrayCopiesGrowsAndTrims() {
        assertEquals(0, emptyList<Any>().toObjectArray().size)
        assertArrayEquals(arrayOf<Any?>("a", "b"), listOf("a", "b").toObjectArray())
        // Size 2 with three items: the result still holds all three, so the copy grows past the
        // reported size.
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), Sized(2, listOf("a", "b", "c")).toObjectArray())
        // Size 3 with one item: the result is trimmed to length 1 and carries no trailing nulls.
        assertArrayEquals(arrayOf<Any?>("a"), Sized(3, listOf("a")).toObjectArray())
    }

    @Test
    fun toTypedArrayReusesTheGivenArrayOrMakesALargerOne() {
        val room = arrayOf<String?>("x", "y")
        // An empty list passed a two-slot array returns that same array, with slot 0 set to null
        // and slot 1 left as "y".
        assertSame(room, emptyList<String>().toTypedArray(room))
        assertArrayEquals(arrayOf(null, "y"), room)
        val fits = arrayOf<String?>("x", "y", "z", "w")
        assertSame(fits, listOf("a", "b").toTypedArray(fits))
        // Two items in four slots: the slot just after the last item becomes null, and later slots
        // keep their old values.
        assertArrayEquals(arrayOf("a", "b", null, "w"), fits)
        // One slot is too small for three items, so a new array is made with the same String
        // component type.
        val larger = listOf("a", "b", "c").toTypedArray(arrayOfNulls<String>(1))
        assertEquals(String::class.java, larger.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b", "c"), larger)
    }

    @Test
    fun javaObjectTypeBoxesPrimitivesOnly() {
        assertEquals(java.lang.Integer::class.java, Int::class.javaObjectType)
        assertEquals(String::class.java, String::class.javaObjectType)
    }

    @Test
    fun mutableExtrasStartFromAnotherSetAndReplaceValues() {
        val key = object : ExtrasBase.Key {}
        val other = object : ExtrasBase.Key {}
        val base = MutableExtras().apply { putExtra(key, "a"); putExtra(other, 1) }
        val copy = MutableExtras(base).apply { putExtra(key, "b") }
        // The copy starts with both of base's entries, and replacing key in the copy leaves base's
        // value "a" as it was, so the two maps do not share state.
        assertEquals(mapOf(key to "b", other to 1), copy.map)
        assertEquals("a", base.map[key])
    }

    @Test
    fun typedLabelComesBackThroughCreatorEvenWithoutLabel() {
        // The null label checks that a missing string field comes back as null.
        for (label in listOf("Українська", null)) {
            val parcel = Parcel.obtain()
            TypedLabel(label, 7).writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val back = TypedLabel.CREATOR.createFromParcel(parcel)
            assertEquals(label, back.label)
            assertEquals(7, back.type)
        }
    }

    @Test
    fun rewardedLoaderReportsAdOrCatchesTheLoadError() {
        val app = RuntimeEnvironment.getApplication()
        val loaded = mutableListOf<cq>()
        val callback = object : AdRequestBase() { override fun onAdLoaded(ad: cq) { loaded += ad } }
        val request = LoadRequest(AdRequest.Builder().build())
        // With this first id the load call fails; the loader catches the error and logs exactly
        // one message under the Ads tag that names the call.
        RewardedInterstitialLoader(app, "", request, callback).run()
        assertEquals("RewardedInterstitialAd.load", ShadowLog.getLogsForTag("Ads").single().msg)
        RewardedInterstitialLoader(app, "ca-app-pub-test/1", request, callback).run()
        // Idling the main looper delivers the load result, after which the callback has collected
        // exactly one ad.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, loaded.size)
    }
}
