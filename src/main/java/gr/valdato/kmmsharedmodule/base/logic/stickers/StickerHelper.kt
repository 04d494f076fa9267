/*
 * Assigns up to two stickers to a product by testing it against registered rules, and caches the
 * result per product id. getStickersForItem works out a discount percent and wraps the inputs in a
 * RuleComparingItem. It then runs the item through the rules in index order, and
 * checkProductAgainstRule fills one shared StickerContainer. The first passing rule sets the main
 * sticker; the next passing rule with different text sets the secondary one and ends the loop.
 * Results stay in stickersMap until clearCache runs.
 */
package gr.valdato.kmmsharedmodule.base.logic.stickers

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.CategoriesRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.DiscountRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.NumericRelationship
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.PriceRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.Sticker
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerContainer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerRule
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerUI

import kotlinx.serialization.Serializable

private const val HUNDRED = 100
private const val ZERO = 0
private const val ZERO_DOUBLE = 0.0

@Serializable
object StickerHelper {

	// region - Fields

	private val rulesMap = HashMap<String, StickerRule>()
	/**
	 * Containers cached by product id, filled only by getStickersForItem.
	 */
	private val stickersMap = HashMap<String, StickerContainer>()

	// endregion

	// region - Private section

	private fun checkProductAgainstRule(
		product: RuleComparingItem,
		rule: StickerRule,
		stickerContainer: StickerContainer
	): Boolean {
		// Returns true only when this call sets the secondary sticker, which tells the caller to
		// stop. Setting the main sticker, or finding text equal to it, returns false.
		var textValueOfSticker: String? = null
		var categoryTypeId: Int? = null
		val tagId: String? = rule.algoliaTagId
		val stickerId: String? = rule.algoliaStickerId
		val discountRule: DiscountRule? = rule.discountRule
		val priceRule: PriceRule? = rule.priceRule
		val categoriesRule: CategoriesRule? = rule.categoriesRule
		// A rule with a sticker id is decided by that id alone; its discount, tag, price and
		// category parts are not checked.
		if (stickerId != null) {
			//CHECK STICKER ID
			val stickers = product.stickerIds
			if (stickers?.contains(stickerId) != true) {
				return false
			}
		} else {
			// A rule with no usable condition never matches. A discount or price part counts only
			// when both its value and relationship are set.
			if (discountRule?.value == null && discountRule?.relationship == null
				&& tagId == null && priceRule?.value == null &&
				priceRule?.relationship == null && categoriesRule?.categories.isNullOrEmpty()
			) {
				return false
			}

			//CHECK DISCOUNT RULE
			if (discountRule?.value != null && discountRule.relationship != null&&
				!discountedPriceInRange(
					productValue = product.discount,
					relationship = discountRule.relationship!!,
					value = discountRule.value!!
				)
			) {
				return false
			}

			//CHECK TAG ID
			if (tagId != null) {
				val tags = product.tagIds
				if (tags?.contains(tagId) != true) {
					return false
				}
			}

			//CHECK PRICE RULE
			if (priceRule?.value != null && priceRule.relationship != null && !priceInRange(
					productValue = product.price,
					relationship = priceRule.relationship!!,
					value = priceRule.value!!
				)
			) {
				return false
			}

			//*****CHECK CATEGORIES RULE********
			val productCategories = product.categories
			if (categoriesRule != null && productCategories != null) {
				// Every product category must appear in the rule's list. An empty product list
				// passes, and a rule whose category list is null rejects any non-empty one.
				for (value in productCategories) {
					//LOOP THROGH ALL RULE CATEGORIES
					if (categoriesRule.categories?.contains(value) == true) {
						//IF CATEGORIES ALREADY CONTAINS THE CURRENT VALUE,
						//CHECK THE NEXT ONE
						categoryTypeId = value
						continue
					} else {
						// BREAK THE LOOP AND RETURN FALSE
						return false
					}
				}
			}

			//DELETE CURRENT CATEGORY FROM LISt, SO NOT CHECK ON NEXT RULE
			if (tagId != null) {
				// The lists are the caller's own objects, so this removal is visible to the caller
				// and to later rules.
				product.tagIds?.remove(tagId)
			}
			if (categoryTypeId != null && (product.categories?.size ?: ZERO) > 1) {
				// Only the last matched category is removed, since categoryTypeId keeps the final
				// loop value, and never the only one left, so the list cannot become empty here.
				product.categories?.remove(categoryTypeId)
			}
		}
		//DELETE STICKER ID FROM LISTS, SO NOT CHECK ON NEXT RULE
		if (stickerId != null) {
			product.stickerIds?.remove(stickerId)
		}

		//PASSED ALL RULES, SET STICKER

		val currentSticker = Sticker().apply {

			val stickerUI = rule.stickerUI

			// Dynamic stickers show the discount, e.g. 20 becomes "-20%", when the rule has a
			// discount condition and the discount is above zero. Otherwise both types use the UI
			// text.
			textValueOfSticker = when (stickerUI?.type) {
				StickerType.Static -> {
					stickerUI?.text
				}
				StickerType.Dynamic -> {
					if (discountRule?.value != null && discountRule.relationship != null && product.discount > ZERO){
						this.isPercentage = true
						"-${product.discount}%"
					} else {
						stickerUI?.text
					}
				}
				else -> null
			}

			// Inside the inline apply, this return leaves checkProductAgainstRule, so the
			// container stays unchanged, though the id removals above have already happened.
			if (textValueOfSticker == null) {
				return false
			}

			text = textValueOfSticker
			backgroundColor = stickerUI?.backgroundColor
			textColor = stickerUI?.textColor
		}

		//SET AS MAIN IF THERE IS NO OTHER MAIN STICKER
		//IF THERE IS, SET AS SECONDARY AND RETURN TRUE
		if (stickerContainer.mainSticker == null) {
			stickerContainer.mainSticker = currentSticker
		} else if (!currentSticker.text.equals(stickerContainer.mainSticker?.text, true)) {
			stickerContainer.secondarySticker = currentSticker
			return true
		}

		return false
	}

	private fun discountedPriceInRange(
		productValue: Int,
		relationship: NumericRelationship,
		value: Int
	): Boolean {
		return when (relationship) {
			NumericRelationship.Greater -> {
				productValue > value
			}
			NumericRelationship.Less -> {
				productValue < value
			}
			NumericRelationship.EqualOrGreater -> {
				productValue >= value
			}
			NumericRelationship.EqualOrLess -> {
				productValue <= value
			}
			NumericRelationship.Equal -> {
				productValue == value
			}
			NumericRelationship.Different -> {
				productValue != value
			}
		}
	}

	private fun priceInRange(
		productValue: Double,
		relationship: NumericRelationship,
		value: Double
	): Boolean {
		return when (relationship) {
			NumericRelationship.Greater -> {
				productValue > value
			}
			NumericRelationship.Less -> {
				productValue < value
			}
			NumericRelationship.EqualOrGreater -> {
				productValue >= value
			}
			NumericRelationship.EqualOrLess -> {
				productValue <= value
			}
			NumericRelationship.Equal -> {
				productValue == value
			}
			NumericRelationship.Different -> {
				productValue != value
			}
		}
	}

	// endregion

	// region - Public

	fun addStickerRule(ruleId: String, rule: StickerRule) {
		rulesMap.put(ruleId, rule)
	}

	fun clearCache() {
		rulesMap.clear()
		stickersMap.clear()
	}

	fun getRules(): ArrayList<StickerRule> {
		// Rules without an index sort as 0; among equal indexes, sortedBy keeps the map's
		// iteration order.
		return ArrayList(rulesMap.values.sortedBy { it.index?: 0 })
	}

	fun getStickersForItem(
		productId: String,
		price: Double?,
		listingPrice: Double?,
		categories: MutableList<Int>?,
		tagIds: MutableList<String>?,
		stickerIds: MutableList<String>?,
	): StickerContainer {
		// A cached container is returned as is, ignoring the new price and id lists, until
		// clearCache runs.
		if (stickersMap.containsKey(productId)) {
			stickersMap.get(productId)?.let {
				return it
			}
		}

		val rules = getRules()

		val itemPrice = price ?: ZERO_DOUBLE
		val listPrice = listingPrice ?: ZERO_DOUBLE

		// Percent below list price, truncated: price 66.7 and list 100 give 66.7, then 66, so the
		// discount is 34.
		val discount =
			if (price != listingPrice && itemPrice < listPrice)
				HUNDRED - ((itemPrice / listPrice)*HUNDRED).toInt()
			else ZERO

		val container = StickerContainer(null, null)

		val itemToCompare = RuleComparingItem(
			price = itemPrice,
			categories = categories,
			discount = discount,
			tagIds = tagIds,
			stickerIds = stickerIds
		)

		//loop through rules compare item to check if rule match
		for (rule in rules) {
			// Every rule sees the same item, so ids removed by earlier rules are absent here.
			if (checkProductAgainstRule(itemToCompare, rule, container)) {
				break
			}
		}

		stickersMap.put(productId, container)
		return container
	}

	// endregion
}
