/*
 * Formats numbers and builds styled text for display. Most span-producing functions split their
 * input into (text, FormattedModel) pairs and pass them to getFormattedTextV2. That function
 * appends each piece to one SpannableStringBuilder and attaches the piece's spans over only that
 * piece's range. Prices, search-term highlighting in facets and Algolia highlighted strings all
 * take that path, with bold and regular typeface spans supplied by StringUtils.getSpecificSpan.
 * The object keeps no state, so calls can come in any order.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.UnderlineSpan
import com.algolia.instantsearch.core.highlighting.HighlightedString
import gr.valdato.MVI_Base_Android.enums.TypographyWeights
import gr.valdato.MVI_Base_Android.helpers.DSQTypefaceSpan
import gr.shopflix.mobileApp.R
import java.text.NumberFormat
import java.util.Locale

/**
 * Black, used whenever a color string is missing or cannot be parsed.
 */
private const val DEFAULT_COLOR = "#000000"
private const val TEXT_SIZE_16 = 16F
private const val TEXT_SIZE_12 = 12F
private const val ONE = 1

object StringUtilsV2 {

	/**
	 * The Italian locale groups thousands with dots, so 1234567 becomes "1.234.567". Null yields
	 * an empty string rather than "0".
	 */
	fun formatIntToThousands(value: Int?): String {
		if (value == null) {
			return ""
		}
		return NumberFormat.getNumberInstance(Locale.ITALY).format(value.toLong())
	}

	/**
	 * Same grouping, with a comma as the decimal separator: 1234.5f becomes "1.234,5". The default
	 * number instance keeps at most three fraction digits.
	 */
	fun formatFloatToThousands(value: Float?): String {
		if (value == null) {
			return ""
		}
		return NumberFormat.getNumberInstance(Locale.ITALY).format(value)
	}

	/**
	 * Concatenates the pieces in order and puts each span over its own piece only. spaces holds
	 * the text appended so far, so its length is the start offset: for ("Hi ", a) and ("there",
	 * b), a covers 0..3 and b covers 3..8.
	 */
	fun getFormattedText(vararg params: Pair<String, DSQTypefaceSpan>): SpannableStringBuilder {
		var spaces = ""
		val mBuilderString = SpannableStringBuilder("")

		for (param in params) {
			mBuilderString.append(param.first)
			// EXCLUSIVE_INCLUSIVE means that text later inserted right at a span's end also takes
			// that span.
			mBuilderString.setSpan(param.second, spaces.length, mBuilderString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
			spaces += param.first
		}

		return mBuilderString
	}

	/**
	 * Like getFormattedText, but each piece can carry up to three spans plus an underline, each
	 * over the piece's own range. A piece whose model is all null and false stays unstyled. If the
	 * same span instance is passed for two pieces, it is attached only once: the later setSpan
	 * moves it to the later range.
	 */
	fun getFormattedTextV2(vararg params: Pair<String, FormattedModel>): SpannableStringBuilder {
		var spaces = ""
		val mBuilderString = SpannableStringBuilder("")

		params.forEach {
			val formattedModel = it.second
			mBuilderString.append(it.first)
			formattedModel.weightSpan?.run {
				mBuilderString.setSpan(this, spaces.length, mBuilderString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
			}
			formattedModel.sizeSpan?.run {
				mBuilderString.setSpan(this, spaces.length, mBuilderString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
			}
			formattedModel.colorSpan?.run {
				mBuilderString.setSpan(this, spaces.length, mBuilderString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
			}
			if (formattedModel.underline) {
				mBuilderString.setSpan(UnderlineSpan(), spaces.length, mBuilderString.length, Spannable.SPAN_INTERMEDIATE)
			}
			spaces += it.first
		}

		return mBuilderString
	}

	/**
	 * Case-insensitive substring test. Returns false when StringUtils.isNullOrEmpty reports either
	 * value.
	 */
	fun contains(firstString: String?, secondString: String?): Boolean {
		if (StringUtils.isNullOrEmpty(firstString) || StringUtils.isNullOrEmpty(secondString)) {
			return false
		}
		return firstString!!.contains(secondString!!, true)
	}

	/**
	 * Never throws: a value that Color.parseColor rejects is logged and replaced by black.
	 */
	private fun attemptToExtractColor(color: String): Int {
		return try {
			Color.parseColor(color)
		} catch (exception: Exception) {
			exception.printStackTrace()
			Color.parseColor(DEFAULT_COLOR)
		}
	}

	/**
	 * Six characters, or three hex digits, are taken as hex digits without '#': "FF0000" -> "#FF0000",
	 * "F00" -> "#FF0000". Other values, such as color names, are parsed as given. Anything
	 * Color.parseColor rejects logs the stack trace and yields black (DEFAULT_COLOR).
	 */
	fun String?.extractHexColor(): Int {
		// Null or empty input gives black directly, without a logged exception.
		if (isNullOrEmpty()) {
			return Color.parseColor(DEFAULT_COLOR)
		}


		return if (length == 6) {
			attemptToExtractColor("#$this")
		} else if (length == 3 && all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
			attemptToExtractColor("#" + map { "$it$it" }.joinToString(""))
		} else {
			attemptToExtractColor(this)
		}
	}

	/**
	 * Splits the price's Double text at the dot into a whole part and cents. It wraps them with
	 * the euro_x and decimal_x string resources and styles the whole part bold at 16dp and the
	 * cents bold at 12dp. Example: 12.5 gives "12" and "5", and the cents are padded to "50".
	 * Returns null only for a null price.
	 */
	fun getPriceAsSpannableString(price: Double?, context: Context?): SpannableStringBuilder? {
		if (price == null) {
			return null
		}

		var priceAsString = price.toString()
		val pos = priceAsString.indexOf(".")
		var dot = ""
		var cents = ""
		if (pos != -1) {
			if (context != null) {
				// Without a context the whole part stays empty.
				dot = context.getString(R.string.euro_x, priceAsString.substring(0, pos))
			}
			cents = priceAsString.substring(pos + 1)
			// Pads a single digit, so 3.0 shows cents "00" rather than "0".
			if (cents.length == ONE) {
				cents = "${cents}0"
			}

			cents = context?.getString(R.string.decimal_x, cents)!!
		} else {
			// Double text without a dot, such as "NaN" or "Infinity", is shown whole with cents
			// "00".
			cents = context?.getString(R.string.decimal_x, "00")!!
			dot = priceAsString
		}

		val span1 = FormattedModel(
			weightSpan = StringUtils.getSpecificSpan(TypographyWeights.Bold),
			sizeSpan = AbsoluteSizeSpan(AmountUtils.convertDpToPixel(TEXT_SIZE_16))
		)

		val semi = Pair(dot, span1)

		val span2 = FormattedModel(
			weightSpan = StringUtils.getSpecificSpan(TypographyWeights.Bold),
			sizeSpan = AbsoluteSizeSpan(AmountUtils.convertDpToPixel(TEXT_SIZE_12))
		)

		val decimals = Pair(cents, span2)

		return getFormattedTextV2(semi, decimals)
	}

	fun getSpecificSpan(weight: TypographyWeights): DSQTypefaceSpan {
		return StringUtils.getSpecificSpan(weight)
	}

	/**
	 * Null tokens are written as "null".
	 */
	fun joinToString(delimiter: CharSequence, tokens: Iterable<Any?>): String {
		return tokens.joinToString(delimiter)
	}

	/**
	 * A repeated key maps to its first value, since getQueryParameter returns only the first.
	 */
	fun queryParametersFromURL(url: String): Map<String, String?> {
		val uri = Uri.parse(url)
		return uri.queryParameterNames.map { key -> key to uri.getQueryParameter(key) }.toMap()
	}

	/**
	 * Splits the receiver around the first case-insensitive match of searchTerm, making the match
	 * bold and the rest regular, and keeps the receiver's own casing. Example: "Red Shoes" with
	 * "shoes" gives "Red " regular, "Shoes" bold and "" regular. With no term or no match, the
	 * whole string is one regular piece. A null receiver gives an empty builder.
	 */
	fun String?.toFacetSpannableString(searchTerm: String?): SpannableStringBuilder {
		if (this == null) {
			return SpannableStringBuilder("")
		}

		val spannableStringList: MutableList<Pair<String, FormattedModel>> = mutableListOf()
		val facetParts = mutableListOf<Pair<String, Boolean>>()

		if (searchTerm == null || searchTerm.isEmpty() || !this.contains(searchTerm, true)) {
			facetParts.add(Pair(this, false))
		} else {
			// Length of the text before the first match, which is the match's start index.
			val maxLength = this.lowercase().substringBefore(searchTerm.lowercase(), "").length
			val firstPart = adjustCharsCase(this, 0, maxLength)
			val secondPart = adjustCharsCase(this, firstPart.length, firstPart.length + searchTerm.length)
			val thirdPart = adjustCharsCase(this, firstPart.length + searchTerm.length, this.length)
			facetParts.add(Pair(firstPart, false))
			facetParts.add(Pair(secondPart, true))
			facetParts.add(Pair(thirdPart, false))
		}

		facetParts.forEach {
			if (it.second) {
				spannableStringList.add(
					Pair(it.first, FormattedModel(weightSpan = StringUtils.getSpecificSpan(TypographyWeights.Bold)))
				)
			} else {
				spannableStringList.add(
					Pair(it.first, FormattedModel(weightSpan = StringUtils.getSpecificSpan(TypographyWeights.Regular)))
				)
			}
		}

		return getFormattedTextV2(
			*spannableStringList.toTypedArray()
		)
	}

	/**
	 * Copies the characters from startingPos until endingPos unchanged, like substring. Returns ""
	 * for an empty string or an empty range.
	 */
	private fun adjustCharsCase(initialString: String, startingPos: Int, endingPos: Int): String {
		if (initialString.isEmpty() || startingPos == endingPos) {
			return ""
		}

		var resultString = ""

		for (i in startingPos until endingPos) {
			val char = initialString[i]
			resultString += char
		}

		return resultString
	}

	/**
	 * Each Algolia token becomes one piece: highlighted tokens are bold and the rest regular, or
	 * the reverse when inverted is true. A null receiver or null token list gives an empty
	 * builder.
	 */
	fun HighlightedString?.toSpannableString(inverted: Boolean): SpannableStringBuilder {
		val spannableStringList: MutableList<Pair<String, FormattedModel>> = mutableListOf()
		this?.tokens?.forEach {
			if (inverted) {
				spannableStringList.add(
					Pair(
						it.content,
						FormattedModel(
							weightSpan = if (it.highlighted) StringUtils.getSpecificSpan(TypographyWeights.Regular) else StringUtils.getSpecificSpan(
								TypographyWeights.Bold
							)
						)
					)
				)
			} else {
				spannableStringList.add(
					Pair(
						it.content,
						FormattedModel(weightSpan = if (it.highlighted) StringUtils.getSpecificSpan(TypographyWeights.Bold) else StringUtils.getSpecificSpan(TypographyWeights.Regular))
					)
				)
			}
		}
		return getFormattedTextV2(*spannableStringList.toTypedArray())
	}
}
