package app.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.Screens
import com.google.android.gms.maps.GoogleMap
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp
import com.valdato.radsystem.molecules.addressPicker.RADAddressPickerView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.AddressPickerActivity
import gr.valdato.MVI_Base_Android.activities.CartScreens.type
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import gr.valdato.MVI_Base_Android.fragments.ProductChangeAddressFragment
import gr.valdato.MVI_Base_Android.product.ProductScreens.addressList
import gr.valdato.MVI_Base_Android.product.ProductScreens.checkoutAddressList
import gr.valdato.MVI_Base_Android.product.ProductScreens.choose
import gr.valdato.MVI_Base_Android.product.ProductScreens.next
import gr.valdato.MVI_Base_Android.product.ProductScreens.row
import gr.valdato.MVI_Base_Android.product.ProductScreens.waitFor
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * A new address picked by search on the map picker, confirmed with its zip area and saved;
 * a saved one edited and deleted; another one made primary from the checkout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AddressScreensTest.SpotGeocoder::class])
class AddressScreensTest {

    /** The device's geocoding service, which Robolectric leaves empty: it names every spot as the map picker's place. */
    @Implements(Geocoder::class)
    class SpotGeocoder {
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) {
            listener.onGeocode(listOf(android.location.Address(Locale("el", "GR")).apply {
                this.latitude = 38.0108; this.longitude = 23.8219; thoroughfare = "Λεωφόρος Μεσογείων"; subThoroughfare = "400"
                locality = "Αγία Παρασκευή"; postalCode = "153 43"
            }))
        }
    }

    @Before
    fun start() {
        LocalServerApp.start()
    }

    private fun savedAddresses(): List<Address> =
        await<AddressesResponse> { done, failed -> UserProfileRepository().getAddresses(done, failed) }.addressList.orEmpty()

    private fun field(root: View, id: Int) = root.findViewById<RADTextFieldImp>(id)

    /** The map picker's screen that [pickBySearch] last opened. */
    private lateinit var pickerScreen: ActivityController<AddressPickerActivity>

    /** The row of [list] that shows [text]. */
    /**
     * On the map picker, searches "Μεσογείων", picks the suggestion and confirms the spot the map
     * rests on; answers the confirmation form it opens.
     */
    private fun pickBySearch(): Pair<AddressPickerActivity, Fragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        pickerScreen = Robolectric.buildActivity(AddressPickerActivity::class.java).setup()
        val activity = pickerScreen.get()
        val picker = activity.findViewById<RADAddressPickerView>(R.id.custom_map)
        picker.searchView.binding.searchField.setText("Μεσογείων")
        val suggestions = activity.findViewById<ListView>(R.id.placesSuggestionsList)
        waitFor("the suggestions") { (suggestions.adapter?.count ?: 0) > 0 }
        Screens.click(suggestions, "Λεωφόρος Μεσογείων 400")
        waitFor("the place") { picker.headerText.text.startsWith("Λεωφόρος Μεσογείων 400") }

        // The map needs Google Play services, which Robolectric lacks: the picker's camera-idle
        // listener is called as the map calls it when its camera rests on the place, and the
        // device's geocoder (SpotGeocoder) names that spot.
        val map = RADAddressPickerView::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(picker)
        (map as GoogleMap.OnCameraIdleListener).onCameraIdle()
        val confirm = activity.findViewById<View>(R.id.addressContinue)
        waitFor("the spot's address") { confirm.isEnabled }
        confirm.performClick()
        var form: Fragment? = null
        waitFor("the form") {
            form = activity.supportFragmentManager.findFragmentByTag("AddressConfirmationFragment")
            form?.view != null
        }
        return activity to form!!
    }

    /** Picks the area [name] of the form's zip code from the zip-area list the form shows. */
    private fun chooseArea(form: Fragment, name: String) {
        var areas: Fragment? = null
        waitFor("the area list") {
            areas = form.childFragmentManager.findFragmentByTag("AddressZipCodeFragment")
            areas?.view != null
        }
        val list = areas!!.requireView().findViewById<RecyclerView>(R.id.areasRecyclerView)
        row(list, name).findViewById<View>(R.id.radioButtonImage).performClick()
        areas!!.requireView().findViewById<View>(R.id.submitButton).performClick()
        waitFor("the area list to close") { form.childFragmentManager.findFragmentByTag("AddressZipCodeFragment") == null }
    }

    /** As a user, an address picked by search and confirmed with one of its zip's two areas is saved to the account. */
    @Test
    fun addressPickedBySearchIsSavedWithItsArea() {
        Shoppers.newShopper()
        val (activity, form) = pickBySearch()
        val view = form.requireView()
        assertEquals("Λεωφόρος Μεσογείων", field(view, R.id.street).getText())
        assertEquals("15343", field(view, R.id.zip).getText())
        chooseArea(form, "Χολαργός")
        assertEquals("Χολαργός", field(view, R.id.city).getText())
        view.findViewById<View>(R.id.submitButton).performClick()
        waitFor("the picker to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = savedAddresses().single()
        assertEquals(listOf("Λεωφόρος Μεσογείων", "400", "15343", "Χολαργός"), listOf(saved.street, saved.streetNo, saved.zipCode, saved.city))
    }

    /** Recreated, as on a rotation, while the zip's areas are listed, the list still offers them and one is chosen. */
    @Test
    fun areaListOutlivesARecreation() {
        Shoppers.newShopper()
        val (_, shown) = pickBySearch()
        waitFor("the area list") { shown.childFragmentManager.findFragmentByTag("AddressZipCodeFragment")?.view != null }
        val form = pickerScreen.recreate().get().supportFragmentManager.findFragmentByTag("AddressConfirmationFragment")!!
        // The recreated form looks its zip up again and lists the areas over the restored list,
        // which shows once the new one is answered and must offer them too.
        waitFor("the new area list") { form.childFragmentManager.fragments.size == 2 }
        val fresh = form.childFragmentManager.fragments.last().requireView()
        row(fresh.findViewById(R.id.areasRecyclerView), "Χολαργός").findViewById<View>(R.id.radioButtonImage).performClick()
        fresh.findViewById<View>(R.id.submitButton).performClick()
        waitFor("the new area list to close") { form.childFragmentManager.fragments.size == 1 }
        chooseArea(form, "Χολαργός")
        assertEquals("Χολαργός", field(form.requireView(), R.id.city).getText())
    }

    /** As a guest, the confirmed address is kept on the device (no account to send it to). */
    @Test
    fun guestsAddressIsKeptOnTheDevice() {
        KmmSession.logout()
        KmmSession.setUserAsGuest()
        val (activity, form) = pickBySearch()
        chooseArea(form, "Αγία Παρασκευή")
        form.requireView().findViewById<View>(R.id.submitButton).performClick()
        waitFor("the picker to close") { activity.isFinishing }
        val kept = savedAddresses().last()
        assertEquals(listOf("Λεωφόρος Μεσογείων", "Αγία Παρασκευή"), listOf(kept.street, kept.city))
    }

    /** The form refuses an address whose street was emptied. */
    @Test
    fun formRefusesAnEmptyStreet() {
        Shoppers.newShopper()
        val (activity, form) = pickBySearch()
        chooseArea(form, "Χολαργός")
        val view = form.requireView()
        val submit = view.findViewById<View>(R.id.submitButton)
        assertTrue(submit.isEnabled)
        type(field(view, R.id.street), "")
        assertFalse(submit.isEnabled)
        submit.performClick()
        assertFalse(activity.isFinishing)
        assertTrue(savedAddresses().isEmpty())
    }

    /** Opens the saved address showing [text] from the cart's address list (its edit control), runs [action] on its form. */
    private fun editSaved(text: String, action: (View) -> Unit) {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductChangeAddressActivity::class.java)
            .putExtra("PARAM_ENTRYPOINT", ProductChangeAddressFragment.EntryPoint.CART)
        val addresses = Robolectric.buildActivity(ProductChangeAddressActivity::class.java, intent).setup().get()
        val list = addresses.findViewById<RecyclerView>(R.id.addressesRecyclerView)
        waitFor("the addresses") { (list.adapter?.itemCount ?: 0) > 0 }
        row(list, text).findViewById<View>(R.id.addressEditImage).performClick()
        val picker = next(addresses, AddressPickerActivity::class.java)
        val form = picker.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        waitFor("the form") { field(form, R.id.city).getText().isNotEmpty() }
        action(form)
        waitFor("the form to close") { picker.isFinishing }
    }

    /** A saved address is edited from the address list, then deleted. */
    @Test
    fun savedAddressIsEditedThenDeleted() {
        Shoppers.newShopper()
        Shoppers.addAddress()
        editSaved("Ερμού") { form ->
            type(field(form, R.id.streetNo), "12")
            form.findViewById<View>(R.id.submitButton).performClick()
        }
        assertEquals("12", savedAddresses().single().streetNo)
        editSaved("Ερμού") { form -> form.findViewById<View>(R.id.deleteButton).performClick() }
        assertTrue(savedAddresses().isEmpty())
    }

    /** Another saved address chosen on the checkout's address list becomes the primary one, and the checkout delivers there. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun anotherAddressMadePrimaryShowsInTheCheckout() {
        Shoppers.newShopper()
        Shoppers.addAddress()
        Shoppers.addAddress("Σύρου", "1", "7007", "84100", isDefault = false)
        Shoppers.addToCart("500501")
        val (checkout, started, addresses) = checkoutAddressList(2)
        choose(addresses, "84100")
        val shownAddress = checkout.findViewById<TextView>(R.id.addressDetails)

        shadowOf(checkout).receiveResult(started, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        waitFor("the new address") { shownAddress.text.toString() == "Σύρου 1, 84100" }
        assertEquals("84100", savedAddresses().single { it.isDefault == true }.zipCode)
    }
}
