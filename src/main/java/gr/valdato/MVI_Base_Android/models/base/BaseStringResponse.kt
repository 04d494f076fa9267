/*
 * Parses a raw string reply into code and message when it is constructed; success means the code
 * is exactly "0".
 */
package gr.valdato.MVI_Base_Android.models.base

open class BaseStringResponse(response: String?) {
    fun isSuccessful(): Boolean {
        return code == "0"
    }


    var code : String? = null
    var message : String? = null

    init {
        if (!response.isNullOrEmpty()) {
            // Removes brackets and quotes, then splits on commas, so ["0","OK"] gives code 0 and
            // message OK. A message that contains a comma is cut off at that comma.
            val splitResult = response.replace("[", "").replace("]", "").replace("\"", "").split(",")

            // If there are fewer than two parts, or the input is null or empty, code stays null
            // and isSuccessful returns false.
            if (splitResult.size > 1) {
                this.code = splitResult[0]
                this.message = splitResult[1]
            }

        }
    }
}
