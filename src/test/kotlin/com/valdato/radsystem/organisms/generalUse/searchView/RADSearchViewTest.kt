package com.valdato.radsystem.organisms.generalUse.searchView

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import app.fragments2.Screens.texts
import app.fragments2.Screens.waitFor
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RADSearchViewTest {

    /** The search screen shows the mic, which starts the speech recogniser; the phrase it hears is searched. */
    @Test
    fun recognisedPhraseRunsItsSearch() {
        LocalServerApp.start()
        val activity = Robolectric.buildActivity(AlgoliaSearchActivity::class.java).setup().get()
        val searchView = activity.findViewById<RADSearchView>(R.id.dsqSearchView)
        // The field opens focused, for typing; its close button, tapped while it is empty, leaves it and shows the mic.
        searchView.binding.closeButton.performClick()
        assertEquals(View.VISIBLE, searchView.binding.voiceSearchButtonContainer.visibility)

        searchView.binding.voiceSearchIcon.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)

        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("nova"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, heard)

        assertEquals("nova", searchView.query)
        val list = activity.findViewById<View>(R.id.listCardView)
        assertTrue(waitFor { "Smartphone Nova 8 128GB" in texts(list) })
    }
}
