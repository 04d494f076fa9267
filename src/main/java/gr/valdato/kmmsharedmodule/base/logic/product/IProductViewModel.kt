package gr.valdato.kmmsharedmodule.base.logic.product

/**
 * One method receives every state, so adding a state needs no interface change.
 */
interface IProductViewModel {

    //updates the view's state
    fun updateProductState(state: ProductState)

}
