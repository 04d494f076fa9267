/*
 * Drives the forgot-password, change-password, address and profile view models against the local
 * servers. Each view model reports to an anonymous screen object that appends every state it
 * receives to a States list. Each test calls view model methods the way a screen would, then
 * awaits the expected states one after another, so the order of the awaits also fixes the order in
 * which the view model must emit them. setUp starts the servers and registers and logs in a fresh
 * shopper, whose email and password then serve as the valid input.
 */
package gr.valdato.kmmsharedmodule.base.logic

import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.address.AddressState
import gr.valdato.kmmsharedmodule.base.logic.address.AddressViewModel
import gr.valdato.kmmsharedmodule.base.logic.address.FormData
import gr.valdato.kmmsharedmodule.base.logic.address.IAddressViewModel
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordFlow
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordState
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.IForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.base.logic.profileUpdate.IProfileUpdateViewModel
import gr.valdato.kmmsharedmodule.base.logic.profileUpdate.ProfileUpdateState
import gr.valdato.kmmsharedmodule.base.logic.profileUpdate.ProfileUpdateViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalServers
import java.lang.ref.WeakReference

/** The forgot-password, address and profile forms' rules, through their view models. */
@RunWith(RobolectricTestRunner::class)
class AccountViewModelsTest {
    /**
     * The address registered by setUp. It is the only input the email loop expects to enable the
     * button, and the one the recovery key is looked up for.
     */
    private lateinit var email: String

    @Before
    fun setUp() {
        // The servers must be up before newShopper, which registers and logs in through them.
        Shoppers.start()
        email = Shoppers.newShopper()
    }

    @Test
    fun forgotPasswordContinuesOnlyWithAValidEmailAndAMatchingNewPassword() {
        val states = States<ForgotPasswordState>()
        val screen = object : IForgotPasswordViewModel {
            override fun updateState(state: ForgotPasswordState) = states.add(state)
        }
        val forgot = ForgotPasswordViewModel(WeakReference(screen))
        forgot.init(ForgotPasswordFlow.ForgotPassword, KmmApiPlatformDetails())
        // await consumes everything up to its match, so the disabled-button state must arrive
        // before InitialEmailState; the reverse order would fail the next await.
        assertFalse(states.await<ForgotPasswordState.EnableContinueButtonState>().enableButton)
        states.await<ForgotPasswordState.InitialEmailState>()
        // The typed text doubles as the assertion message, so a failure names the input. Of these
        // three inputs, only the registered address is expected to enable Continue.
        for ((typed, valid) in listOf("shopper@example" to false, "shopper example.com" to false, email to true)) {
            forgot.insertEmail(typed)
            assertEquals(typed, valid, states.await<ForgotPasswordState.EnableContinueButtonState>().enableButton)
        }
        forgot.continueButtonClicked()
        states.await<ForgotPasswordState.LoadingState>()
        assertEquals(email, states.await<ForgotPasswordState.EmailSentState>().email)
        // Checks the server side too: after EmailSentState the local server must hold a recovery
        // key for that email.
        assertNotNull(LocalServers.recoveryKey(email))

        // This view model reports to the same screen and States, so its awaits continue from where
        // the forgot-password part stopped.
        val change = ForgotPasswordViewModel(WeakReference(screen))
        change.init(ForgotPasswordFlow.ChangePassword, KmmApiPlatformDetails())
        states.await<ForgotPasswordState.InitialChangePasswordState>()
        // Secret12 is the password newShopper registered, so the change below is expected to
        // succeed.
        change.insertOldPassword("Secret12")
        change.insertNewPassword("short")
        change.insertVerifyPassword("short")
        // Read from all.last() without awaiting, so these button states must be emitted during the
        // insert calls themselves. With "short" as both passwords the button is off, and it stays
        // off while the verification still says "short" after a valid new password.
        assertEquals(ForgotPasswordState.EnableContinueButtonState(false), states.all.last())
        change.insertNewPassword("Longer12")
        assertEquals(ForgotPasswordState.EnableContinueButtonState(false), states.all.last())
        change.insertVerifyPassword("Longer12")
        assertEquals(ForgotPasswordState.EnableContinueButtonState(true), states.all.last())
        change.continueButtonClicked()
        states.await<ForgotPasswordState.PasswordChangedState>()
    }

    @Test
    fun addressFormNeedsStreetCityZipAndStateAndTheZipNamesItsArea() {
        val states = States<AddressState>()
        val screen = object : IAddressViewModel {
            override fun updateAddressViewState(state: AddressState) = states.add(state)
        }
        val address = AddressViewModel(WeakReference(screen))
        // A state of only spaces counts as missing, so the submit button stays off.
        val form = FormData(street = "Ερμού", city = "Αθήνα", zip = "10563", state = "  ")
        address.editForm(form)
        assertFalse(states.await<AddressState.SubmitButtonState>().buttonEnabled)
        // First name and phone set to null still enable the button, so in this case only street,
        // city, zip and state are required.
        address.editForm(form.copy(state = "Αττική", firstName = null, phone = null))
        assertTrue(states.await<AddressState.SubmitButtonState>().buttonEnabled)

        // Zip 10563 resolves to one area with code ATH. 15343 yields two, AGP and XOL, for the
        // screen to choose from. 99999 gives an error, and 15125 resolves to the single area with
        // id 7005.
        address.init("10563")
        assertEquals("ATH", states.await<AddressState.InitialState>().shippingArea.code)
        address.changedZipCode("15343")
        assertEquals(listOf("AGP", "XOL"), states.await<AddressState.ChooseAreaByZipState>().shippingArea!!.map { it.code })
        address.changedZipCode("99999")
        states.await<AddressState.ErrorState>()
        address.changedZipCode("15125")
        assertEquals(7005L, states.await<AddressState.DataState>().shippingArea.id)

        // The form has no city and a blank street number. The saved default address still reads
        // back with city Μαρούσι, so the city comes from the chosen area 7005 and not from the
        // form.
        address.createAddress(FormData(firstName = "Ελένη", street = "Κηφισίας", streetNo = " ", areaId = "7005", zip = "15125"))
        states.await<AddressState.SuccessState>()
        val saved = await<AddressesResponse> { done, failed -> UserProfileRepository().getAddresses(done, failed) }.getDefaultAddress()!!
        assertEquals("Κηφισίας", saved.street)
        assertEquals("Μαρούσι", saved.city)
    }

    @Test
    fun profileSaveIsEnabledByAChangeAndTheSavedValuesBecomeTheBaseline() {
        val states = States<ProfileUpdateState>()
        val screen = object : IProfileUpdateViewModel {
            override fun updateProfileUpdateState(state: ProfileUpdateState) = states.add(state)
        }
        val profile = ProfileUpdateViewModel(WeakReference(screen))
        // These initial values become the baseline that the save button is compared against.
        profile.init("Ελένη", "Κ.", "2101111111", email)
        assertEquals(email, states.await<ProfileUpdateState.InitialState>().mail)
        assertFalse(states.await<ProfileUpdateState.ButtonEnabledState>().enabled)
        profile.changeName("Ελένη Μ.")
        assertTrue(states.await<ProfileUpdateState.ButtonEnabledState>().enabled)
        // Changing the name back to its initial value turns the button off again, so the button
        // tracks a difference from the baseline, not whether anything was typed.
        profile.changeName("Ελένη")
        assertFalse(states.await<ProfileUpdateState.ButtonEnabledState>().enabled)

        profile.changePhoneNumber("2102222222")
        assertTrue(states.await<ProfileUpdateState.ButtonEnabledState>().enabled)
        // After saving, the new phone becomes the baseline. The button goes off, and typing the
        // old number 2101111111 now counts as a change.
        profile.saveClicked()
        assertEquals("2102222222", states.await<ProfileUpdateState.DataState>().data.phone)
        assertFalse(states.await<ProfileUpdateState.ButtonEnabledState>().enabled)
        profile.changePhoneNumber("2101111111")
        assertTrue(states.await<ProfileUpdateState.ButtonEnabledState>().enabled)

        // Once its screen is destroyed the view model tells it nothing more.
        profile.onDestroy()
        profile.changePhoneNumber("2103333333")
        // rest() runs no looper, so this only checks that no state had arrived by the time the
        // call returned.
        assertTrue(states.rest().isEmpty())
    }
}
