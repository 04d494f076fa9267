package gr.valdato.kmmsharedmodule.base.logic.algoliaResults

import app.core2.AppServices

private const val NORMAL_DEVIATION = 10
private const val FAILURE_1_DEVIATION = 25
private const val FAILURE_2_DEVIATION = 50
private const val HUNDRED = 100

/** Gets the filter that would filter categories by id **/
fun getCategoryFiltersForAllSeen(categoryId: Int): List<String> {
    return listOf("${AppServices.environment.algoliaSettings().categoryFilterKey()}:$categoryId")
}

/** Get the max price filter as string. **/
fun getMaxPriceFilter(productPrice: Double, deviation: PriceDeviation): List<String> {
    // Failure1 and Failure2 widen the range to 25% and 50% of the price.
    val priceDeviationPercentage = when (deviation) {
        PriceDeviation.Normal -> {
            NORMAL_DEVIATION
        }
        PriceDeviation.Failure1 -> {
            FAILURE_1_DEVIATION
        }
        PriceDeviation.Failure2 -> {
            FAILURE_2_DEVIATION
        }
    }

    /**
     * We give some upper offset to the price
     * **/
    val priceDeviation = (priceDeviationPercentage * productPrice) / HUNDRED

    // With price 200 and Normal, the offset is 10 * 200 / 100 = 20, so the filter is the price key
    // followed by <220.0; Failure2 gives <300.0.
    val priceFilterValue = productPrice + priceDeviation
    return listOf("${AppServices.environment.algoliaSettings().priceFilterKey()}<$priceFilterValue")
}


/**
 * Get the min price filter as string
 * **/
fun getMinPriceFilter(productPrice: Double, deviation: PriceDeviation): List<String> {
    val priceDeviationPercentage = when (deviation) {
        PriceDeviation.Normal -> {
            NORMAL_DEVIATION
        }
        PriceDeviation.Failure1 -> {
            FAILURE_1_DEVIATION
        }
        PriceDeviation.Failure2 -> {
            FAILURE_2_DEVIATION
        }
    }

    /** We give some lower offset to the price **/
    val priceDeviation = (priceDeviationPercentage * productPrice) / HUNDRED

    // Mirrors the max filter: price 200 with Normal gives >180.0 and Failure2 gives >100.0. The
    // strict comparison excludes the bound itself.
    val priceFilterValue = productPrice - priceDeviation
    return listOf("${AppServices.environment.algoliaSettings().priceFilterKey()}>$priceFilterValue")
}
