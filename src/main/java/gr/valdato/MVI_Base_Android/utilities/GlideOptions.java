package gr.valdato.MVI_Base_Android.utilities;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests applies.
 */
public final class GlideOptions extends RequestOptions {
}
