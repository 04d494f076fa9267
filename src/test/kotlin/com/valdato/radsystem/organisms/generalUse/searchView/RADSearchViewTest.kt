package com.valdato.radsystem.organisms.generalUse.searchView

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RADSearchViewTest {

    /** J26: the mic starts the speech recogniser and the phrase it hears becomes the query and runs its search. */
    @Test
    fun recognisedPhraseRunsItsSearch() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val searchView = RADSearchView(activity, null)
        activity.setContentView(searchView)
        val searches = mutableListOf<String>()
        searchView.searchListener = object : RADSearchView.SearchListener {
            override fun onSearchPending() {}
            override fun onSearchAction(query: String, isFinalSearch: Boolean) { searches += query }
            override fun onQueryCleared() {}
        }

        searchView.binding.voiceSearchIcon.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)

        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("red shoes"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, heard)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("red shoes", searchView.query)
        assertTrue(searches.contains("red shoes"))
    }
}
