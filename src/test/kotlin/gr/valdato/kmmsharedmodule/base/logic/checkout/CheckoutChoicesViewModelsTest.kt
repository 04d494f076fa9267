/*
 * Tests the delivery-type and payment-type view models as the checkout screen uses them.
 * CheckoutViewModel emits an open state carrying checkout data, and the choice view model is
 * initialised with that data. The choice view model's closing state goes back to
 * CheckoutViewModel, which patches the checkout and emits new costs. Each view model reports to
 * its own screen object and States list. setUp gives a fresh shopper an address and two products
 * in the cart. Each test first feeds the choice view model unsuitable data and expects ErrorState.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainModels.PaymentSelectionTypeEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.KmmCheckoutRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.States
import gr.valdato.kmmsharedmodule.base.logic.choosePaymentType.ChangePaymentTypeState
import gr.valdato.kmmsharedmodule.base.logic.choosePaymentType.ChangePaymentTypeViewModel
import gr.valdato.kmmsharedmodule.base.logic.choosePaymentType.IChangePaymentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The delivery-type and payment-type screens, opened from the checkout the way the checkout screen
 * opens them, and their choice patched back into the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutChoicesViewModelsTest {
    private val checkoutStates = States<CheckoutState>()
    private val checkoutScreen = object : ICheckoutViewModel {
        override fun updateCheckoutViewState(state: CheckoutState) = checkoutStates.add(state)
    }
    private val deliveryStates = States<ChangeDeliveryTypeState>()
    private val deliveryScreen = object : IChangeDeliveryTypeViewModel {
        override fun updateChangeDeliveryTypeState(state: ChangeDeliveryTypeState) = deliveryStates.add(state)
    }
    private val paymentStates = States<ChangePaymentTypeState>()
    private val paymentScreen = object : IChangePaymentViewModel {
        override fun updatePaymentState(state: ChangePaymentTypeState) = paymentStates.add(state)
    }

    @Before
    fun setUp() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
        Shoppers.addToCart("500201")
        Shoppers.addToCart("500301")
    }

    /**
     * Waits for the first costs, so the checkout model is loaded before a test clicks edit.
     */
    private fun openCheckout() = CheckoutViewModel(WeakReference(checkoutScreen)).also {
        it.init()
        checkoutStates.await<CheckoutState.CostsDataState>()
    }

    @Test
    fun deliveryTypeIsChosenForAllShipmentsAndPatchedIntoTheCheckout() {
        // Shipments without exactly one selected method can't be shown.
        val unchosen = await<KmmUserCheckoutResponse> { done, failed ->
            KmmCheckoutRepository().getUserCheckout(done) { error, _ -> failed(error) }
        }
        // The checkout taken straight from the server, with no shipment method chosen by the
        // checkout screen, is rejected.
        ChangeDeliveryTypeViewModel(WeakReference(deliveryScreen)).init(unchosen.data!!)
        deliveryStates.await<ChangeDeliveryTypeState.ErrorState>()

        val checkout = openCheckout()
        checkout.clickedEditDelivery()
        val delivery = ChangeDeliveryTypeViewModel(WeakReference(deliveryScreen))
        delivery.init(checkoutStates.await<CheckoutState.OpenChangeDeliveryState>().data)
        // Both shipments share one option, so the screen gets a single group holding a single
        // option for SH-11 and SH-13, with two deliveries.
        val option = deliveryStates.await<ChangeDeliveryTypeState.DataState>().data.single().options.single()
        assertEquals("courier_center_standard", option.shipmentMethodKey)
        assertEquals(setOf("SH-11", "SH-13"), option.shipmentIds)
        assertEquals(2, option.deliveries.size)
        // The selected option starts expanded.
        assertTrue(option.selected == true && option.isExpanded)

        // Expand on the expanded option collapses it. Clicking the item then selects it and
        // expands it again.
        delivery.onExpandClicked(option.getShipmentId(), "courier_center_standard")
        assertFalse(deliveryStates.await<ChangeDeliveryTypeState.DataState>().data.single().options.single().isExpanded)
        delivery.onItemClick(option.getShipmentId(), "courier_center_standard", "")
        val picked = deliveryStates.await<ChangeDeliveryTypeState.DataState>().data.single().options.single()
        assertTrue(picked.selected == true && picked.isExpanded)

        delivery.saveClicked()
        // The saved choice goes back through changedDelivery, which answers with fresh costs.
        checkout.changedDelivery(deliveryStates.await<ChangeDeliveryTypeState.ChangeDeliveryState>().data)
        checkoutStates.await<CheckoutState.CostsDataState>()
        // Both shipments end up with the same method key.
        assertEquals(
            mapOf("SH-11" to "courier_center_standard", "SH-13" to "courier_center_standard"),
            checkout.checkoutModel!!.selected!!.shippings!!.associate { it.shipmentId to it.shipmentMethodKey },
        )
    }

    @Test
    fun paymentTypeIsChosenOnceAndPatchedIntoTheCheckout() {
        // An empty checkout model gives ErrorState.
        ChangePaymentTypeViewModel(WeakReference(paymentScreen)).init(KmmCheckoutModel())
        paymentStates.await<ChangePaymentTypeState.ErrorState>()

        val checkout = openCheckout()
        checkout.clickedEditPayment()
        val payment = ChangePaymentTypeViewModel(WeakReference(paymentScreen))
        payment.init(checkoutStates.await<CheckoutState.OpenChangePaymentState>().data)
        val choices = paymentStates.await<ChangePaymentTypeState.DataState>().paymentChoices
        assertEquals(
            listOf(PaymentSelectionTypeEnum.CreditCard, PaymentSelectionTypeEnum.Pay4, PaymentSelectionTypeEnum.PayOnDelivery),
            choices.map { it.paymentType },
        )
        // CreditCard starts selected, and only Pay4 can expand.
        assertEquals(listOf(true, false, false), choices.map { it.selected })
        assertEquals(listOf(false, true, false), choices.map { it.isExpandable })

        // Selecting pay4 deselects credit card, selects pay4 and expands it.
        payment.onItemClick("pay4")
        val pay4 = paymentStates.await<ChangePaymentTypeState.RefreshUIState>().paymentChoices
        assertEquals(listOf(false, true, false), pay4.map { it.selected })
        assertTrue(pay4[1].isExpanded)
        payment.onItemClick("pay4")
        // Clicking the already selected choice emits nothing; this is checked without running the
        // looper.
        assertTrue(paymentStates.rest().isEmpty())
        payment.onItemClick("cod")
        assertEquals(listOf(false, false, true), paymentStates.await<ChangePaymentTypeState.RefreshUIState>().paymentChoices.map { it.selected })

        payment.saveClicked()
        // The close state's id goes back through changedPayment.
        checkout.changedPayment(paymentStates.await<ChangePaymentTypeState.CloseState>().id!!)
        val costs = checkoutStates.await<CheckoutState.CostsDataState>().data
        assertEquals("cod", checkout.checkoutModel!!.selected!!.payment!!.paymentId)
        // Pay on delivery adds an extra cost whose text ends in 2,00.
        assertTrue(costs.additionalCost!!.endsWith("2,00"))
    }
}
