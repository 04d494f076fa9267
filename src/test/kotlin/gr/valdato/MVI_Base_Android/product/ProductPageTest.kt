package gr.valdato.MVI_Base_Android.product

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.shopflix.mobileApp.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import events.ProductModelProvider
import gr.valdato.MVI_Base_Android.activities.AddressPickerActivity
import gr.valdato.MVI_Base_Android.activities.ProductCharacteristicsActivity
import gr.valdato.MVI_Base_Android.activities.ProductDescriptionActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.activities.ProductShopActivity
import gr.valdato.MVI_Base_Android.activities.StoreDetailsActivity
import gr.valdato.MVI_Base_Android.product.ProductScreens.layOut
import gr.valdato.MVI_Base_Android.product.ProductScreens.addressList
import gr.valdato.MVI_Base_Android.product.ProductScreens.choose
import gr.valdato.MVI_Base_Android.product.ProductScreens.next
import gr.valdato.MVI_Base_Android.product.ProductScreens.openProduct
import gr.valdato.MVI_Base_Android.product.ProductScreens.tap
import gr.valdato.MVI_Base_Android.product.ProductScreens.texts
import gr.valdato.MVI_Base_Android.product.ProductScreens.waitFor
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductPageTest {

    @Before
    fun start() {
        LocalServerApp.start()
    }

    private fun loaded(activity: Activity): Activity {
        val name = activity.findViewById<TextView>(R.id.productNameText)
        waitFor("the product") { name.text.isNotEmpty() }
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The product page shows the product, its recommended offer's shop and the delivery estimate. */
    @Test
    fun productPageShowsTheBackendsProduct() {
        KmmSession.setAddresses(null)
        val activity = loaded(openProduct("1001"))
        assertEquals("Smartphone Nova 8 128GB", text(activity, R.id.productNameText))
        assertEquals("Alpha Electronics", text(activity, R.id.shopNameText))
        assertEquals("Παράδοση σε 1 ημέρες", text(activity, R.id.estimatedDeliveryDate))
        assertEquals(activity.getString(R.string.product_add_address), text(activity, R.id.deliveryAddressText))
    }

    /** A size chosen from the sheet loads that size's offer; the size guide opens with the brand's table. */
    @Test
    fun choosingASizeAndOpeningTheSizeGuide() {
        val activity = loaded(openProduct("1003"))
        assertEquals("S", text(activity, R.id.sizeValueTextView))
        activity.findViewById<View>(R.id.chooseSizeCardView).performClick()
        ProductScreens.idle()
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet.findViewById(R.id.listview_items), 1)
        waitFor("size M") { text(activity, R.id.sizeValueTextView) == "M" }

        activity.findViewById<View>(R.id.seeSizeGuideText).performClick()
        waitFor("the size guide") { ShadowDialog.getLatestDialog() !== sheet }
        val guide = ShadowDialog.getLatestDialog()
        assertEquals("Οδηγός μεγεθών Urban Line", guide.findViewById<TextView>(R.id.title).text.toString())
        val table = guide.findViewById<RecyclerView>(R.id.sizeGuideRecyclerView)
        assertEquals(5, table.adapter?.itemCount)

        val variants = activity.findViewById<RecyclerView>(R.id.variantsRecyclerView)
        layOut(variants)
        variants.findViewHolderForAdapterPosition(variants.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.variantCardView).performClick()
        val sku = shadowOf(activity).peekNextStartedActivity().getStringExtra("PRODUCT_ID_TAG")!!
        assertTrue(sku, sku.startsWith("SP-1003-"))
        val variant = loaded(next(activity, ProductActivity::class.java))
        assertEquals(sku.substringAfterLast('-'), text(variant, R.id.sizeValueTextView))
    }

    /** "see more" opens the long description and the characteristics table. */
    @Test
    fun descriptionAndCharacteristicsOpen() {
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.descriptionSeeMore).performClick()
        val description = next(activity, ProductDescriptionActivity::class.java)
        waitFor("the description") { text(description, R.id.longDescription).contains("5000mAh") }

        activity.findViewById<View>(R.id.characteristicsSeeMore).performClick()
        val characteristics = next(activity, ProductCharacteristicsActivity::class.java)
        val table = characteristics.findViewById<RecyclerView>(R.id.characteristicsRecyclerView)
        layOut(table)
        assertTrue(texts(table).toString(), texts(table).containsAll(listOf("Ανάλυση", "2400x1080")))
    }

    /** The characteristics screen restored after its process ended, with no product left to show, closes. */
    @Test
    fun characteristicsRestoredWithoutTheProductClose() {
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.characteristicsSeeMore).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val state = Bundle()
        Robolectric.buildActivity(ProductCharacteristicsActivity::class.java, intent).setup().saveInstanceState(state)
        // The product was handed over in memory, which the process took with it.
        EventBus.getDefault().removeStickyEvent(ProductModelProvider::class.java)
        assertTrue(Robolectric.buildActivity(ProductCharacteristicsActivity::class.java, intent).setup(state).get().isFinishing)
    }

    /** The other shops' offers are listed; the chosen shop comes back to the product page. */
    @Test
    fun otherShopsOffersAndSwitchingShop() {
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.seeAllStoresText).performClick()
        val started = shadowOf(activity).peekNextStartedActivityForResult()
        val shops = next(activity, ProductShopActivity::class.java)
        val list = shops.findViewById<RecyclerView>(R.id.storesRecyclerView)
        waitFor("the offers") { list.adapter?.itemCount == 2 }
        layOut(list)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.selectableArea).performClick()
        shops.findViewById<View>(R.id.continueButton).performClick()
        waitFor("the shop screen to close") { shops.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(shops).resultCode)

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor("the chosen shop") { text(activity, R.id.shopNameText) == "Beta Store" }
    }

    /** The seller's page shows the seller and lists its products. */
    @Test
    fun sellerPageListsTheSellersProducts() {
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.ratingLayout).performClick()
        val store = next(activity, StoreDetailsActivity::class.java)
        waitFor("the seller") { text(store, R.id.storeNameText) == "Alpha Electronics" }
        val products = store.findViewById<RecyclerView>(R.id.productsRecyclerView)
        waitFor("the seller's products") { (products.adapter?.itemCount ?: 0) > 0 }
    }

    /** Share starts the share sheet with the product's link. */
    @Test
    fun shareSendsTheProductLink() {
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.productShareImage).performClick()
        waitFor("the share sheet") { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("links.store.example", link.host)
        assertEquals("https://store.example/p/1001", link.getQueryParameter("link"))
    }

    /** Another address chosen for the product gives the delivery estimate of its zip. */
    @Test
    fun zipChangesTheDeliveryEstimate() {
        Shoppers.newShopper()
        Shoppers.addAddress()
        Shoppers.addAddress("Σύρου", "1", "7007", "84100", isDefault = false)
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.deliveryAddressText).performClick()
        val (started, addresses) = addressList(activity, 2)
        choose(addresses, "84100")
        // The list stores the new primary address in the session in the background (after the
        // login's own address fetch, and over addresses earlier shoppers left there); the product
        // page reloads with the session's one, so the result goes back once it is stored, as on a
        // device, where the page comes back after the list has closed.
        waitFor("the new primary address") { KmmSession.getAddresses()?.firstOrNull { it.isDefault == true }?.zipCode == "84100" }
        shadowOf(activity).receiveResult(started, shadowOf(addresses).resultCode, null)
        waitFor("the estimate for 84100") { text(activity, R.id.estimatedDeliveryDate) == "Παράδοση σε 3 ημέρες" }
    }

    /**
     * A shopper with no address adds one from the product page; the page comes back with its
     * zip, shipping cost and delivery estimate.
     */
    @Test
    fun addressAddedFromTheProductPage() {
        Shoppers.newShopper()
        KmmSession.setAddresses(null)
        val activity = loaded(openProduct("1001"))
        activity.findViewById<View>(R.id.deliveryAddressText).performClick()
        waitFor("the address picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(AddressPickerActivity::class.java.name, started.intent.component?.className)
        // The picker's map can't load here (README); the address is saved as its form saves it.
        Shoppers.addAddress("Σύρου", "1", "7007", "84100")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor("the estimate for 84100") { text(activity, R.id.estimatedDeliveryDate) == "Παράδοση σε 3 ημέρες" }
        assertTrue(text(activity, R.id.deliveryAddressText), text(activity, R.id.deliveryAddressText).endsWith(", 84100"))
        assertEquals("Μεταφορικά: 0,00€", text(activity, R.id.deliveryCostText))
    }
}
