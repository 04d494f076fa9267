/*
 * Drives the coupon or gift-card entry screen. It stores the typed code and enables the button
 * only for non-empty input. On save it sends the trimmed code either inside a checkout patch, if
 * initForCheckout supplied one, or as a cart patch. Each state assignment reaches the weakly held
 * delegate, so the view sees LoadingState and then CloseState or ErrorState. A save counts as
 * successful only when the response's last voucher or last gift card code equals the sent code.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.KmmCheckoutRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import java.lang.ref.WeakReference

class CouponViewModel(delegate: WeakReference<ICouponViewModel>?,
                                      private val kmmProductRepository: ProductRepository=ProductRepository(),
                                      private val kmmCheckoutRepository: KmmCheckoutRepository=KmmCheckoutRepository()) :
    BaseViewModel<ICouponViewModel>(), CouponIntents{

    private var mZipCode: String? = null
    private var mCode: String? = null
    private var currentPatch: KmmApiCheckoutRequest? = null
    override var delegate: WeakReference<ICouponViewModel>? = delegate

    /**
     * The setter forwards every assignment to the delegate. If the delegate or the object it
     * refers to is gone, the update is dropped without notice.
     */
    var state: CouponState = CouponState.InitialState(null)
        get() = field
        set(value) {
            field = value
            delegate?.get()?.updateCouponViewState( state = value)
        }

    override fun init(zipCode: String) {
        mZipCode = zipCode
        // The delegate receives two updates in order: InitialState, then a disabled button.
        state = CouponState.InitialState(null)
        state = CouponState.EnableButtonState(enable = false)
    }

    override fun initForCheckout(latestPatchRequest: KmmApiCheckoutRequest) {
        currentPatch = latestPatchRequest
    }

    override fun insertCouponOrGiftcard(code: String) {
        this.mCode = code
        // The code is not trimmed here, so "" disables the button but " " enables it.
        state = CouponState.EnableButtonState(enable = !mCode.isNullOrEmpty())
    }

    override fun saveCouponOrGiftcard() {
        // The path depends only on whether initForCheckout has been called on this instance.
        if (currentPatch!=null){
            patchCheckout()
        } else {
            patchCart()
        }
    }

    /**
     * Only the last entry of each list is compared, as an exact string match. For example, with
     * vouchers [A, B] and code A, the result is null unless the last gift card is A.
     */
    private fun findCouponOrGiftCardUsed(code: String, response: KmmGetCartResponse): String? {
        response.info?.vouchers?.lastOrNull()?.code?.let {
            if (it == code){
                return code
            }
        }
        response.info?.giftCards?.lastOrNull()?.code?.let {
            if (it == code){
                return code
            }
        }
        return null
    }

    private fun patchCheckout() {
        state = CouponState.LoadingState
        // The check runs before trimming, so "  " passes and is sent as "".
        if (mCode!=null && mCode!!.isNotEmpty()){
            mCode = mCode?.trim()
            // The coupon is written into the shared request object and cleared in both callbacks,
            // so later patches using the same request do not resend it.
            currentPatch?.coupon = mCode
            currentPatch?.let {
                kmmCheckoutRepository.patchUserCheckout(it, { response ->
                    currentPatch?.coupon = null
                    // A successful response that does not contain the code still ends in
                    // ErrorState, with an empty KmmErrorWrapperModel.
                    state = if (response.isSuccessful){
                        // The comparison uses mCode as it stands when the response arrives.
                        val confirmedCouponCode = findCouponOrGiftCardUsed(mCode!!,response)
                        if (confirmedCouponCode == null){
                            CouponState.ErrorState(KmmErrorWrapperModel())
                        } else {
                            CouponState.CloseState(cartResponse = null, checkoutResponse = response, coupon = confirmedCouponCode)
                        }
                    } else{
                        CouponState.ErrorState(KmmErrorWrapperModel())
                    }
                }, { normalApiError, _ ->
                    currentPatch?.coupon = null
                    // The second argument of the error callback is ignored.
                    state = CouponState.ErrorState(normalApiError)

                })

            }


        } else {
            state = CouponState.ErrorState(KmmErrorWrapperModel())
        }
    }

    private fun patchCart() {
        state = CouponState.LoadingState
        if (mCode!=null && mCode!!.isNotEmpty()){
            mCode = mCode?.trim()
            // The cart path sends only the code. On success, the cart response is carried into
            // CloseState.
            kmmProductRepository.patchCart(mCode, {
                state = if (it.isSuccessful){
                    val confirmedCouponCode = findCouponOrGiftCardUsed(mCode!!,it)
                    if (confirmedCouponCode == null){
                        CouponState.ErrorState(KmmErrorWrapperModel())
                    } else {
                        CouponState.CloseState(cartResponse = it, checkoutResponse = null, coupon = confirmedCouponCode)
                    }
                } else{
                    CouponState.ErrorState(KmmErrorWrapperModel())
                }
            }, {
                state = CouponState.ErrorState(it)

            })
        } else {
            // Empty input gives ErrorState right after LoadingState, and no request is made.
            state = CouponState.ErrorState(KmmErrorWrapperModel())
        }


    }

}
