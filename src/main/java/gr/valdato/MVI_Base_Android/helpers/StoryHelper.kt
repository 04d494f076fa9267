/*
 * Turns segmented story models from the shared module into the story viewer's users and stories,
 * shows them in a bottom sheet, and routes call-to-action taps. transformKmmToRadModel builds one
 * StoryUser per model and records each created Story against its source segment in storiesMap.
 * When a tap arrives, ctaClicked receives that Story and uses the map to find the segment's
 * action. That action either opens a web page or a product screen, or sends a category through a
 * type-based branch: a search whose results go out over EventBus, or a sticky event followed by a
 * results screen.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.Intent
import events.ProductsLoadedEvent
import app.search.ui.BaseFragment
import app.theme.Color2 as RadColor
import androidx.fragment.app.Fragment
import atoms.ImageSpec
import atoms.RadBackground
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsActivity
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmOfferCategoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADSegmentModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADStoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.RADStoryCTA
import callbacks.StoryCallback
import models.Story
import models.StoryUser
import app.search.CategoryItem
import org.greenrobot.eventbus.EventBus
import stories.StoriesBottomSheet

class StoryHelper {

    /**
     * Filled during conversion and read on each tap. Lookups rely on Story's equals and hashCode,
     * so a Story that was not built here finds no segment and its tap is ignored.
     */
    private var storiesMap = HashMap<Story, KmmRADSegmentModel>()

    /**
     * index chooses which converted user the sheet opens on. All models are converted before
     * playing, so every segment is in the map before any tap can arrive.
     */
    fun playStory(fragment: Fragment, storyModels: ArrayList<KmmRADStoryModel>, index: Int = 0) {
        val storyUsers = arrayListOf<StoryUser>()
        storyModels.forEach {
            storyUsers.add(transformKmmToRadModel(it))
        }

        StoriesBottomSheet.apply {
            newInstance().play(
                    fragment.childFragmentManager,
                    storyUsers,
                    storyIndex = index,
                    delegate = object : StoryCallback {
                        override fun ctaClicked(storyUser: StoryUser, story: Story) {
                            // Each action needs its own payload. If the segment is missing, or its
                            // url, category or product id is null, the tap does nothing.
                            storiesMap[story]?.let { ctaData ->
                                when (ctaData.ctaAction?.action) {
                                    RADStoryCTA.OpenUrl -> {
                                        ctaData.ctaAction?.url?.let { url ->
                                            SimpleWebActivity.startFromActivity(
                                                    url,
                                                    story.getTitle(),
                                                    fragment,
                                                    true
                                            )
                                        }
                                    }
                                    RADStoryCTA.OpenCategory -> {
                                        ctaData.ctaAction?.category?.let { category ->
                                            openCategory(fragment, category)
                                        }
                                    }
                                    RADStoryCTA.OpenProduct -> {
                                        ctaData.ctaAction?.productModelId?.let { productId ->
                                            openProduct(fragment, productId)
                                        }
                                    }
                                    null -> {

                                    }
                                }
                            }
                        }

                        // Both callbacks only print; nothing records seen state, and every user
                        // keeps viewed false.
                        override fun seenStoryUpdated(storyUser: StoryUser, story: Story) {
                            print("seenStoryUpdated")
                        }

                        override fun storyClosed() {
                            print("storyClosed")
                        }
                    }
            )
        }

    }

    private fun transformKmmToRadModel(storyModel: KmmRADStoryModel): StoryUser {
        val segments = arrayListOf<Story>()
        storyModel.segments?.forEach {
            // Fields are mapped across as they stand: description becomes buttonText, ctaText
            // becomes viewCount, and holdText becomes userMessage.
            val story = Story(
                    image = ImageSpec(it.imageUrl ?: "", RadBackground(RadColor(""))),
                    buttonText = it.description,
                    viewCount = it.ctaText,
                    userMessage = it.holdText
            ).apply {
                setTitle(it.title)
            }
            segments.add(story)
            // This is the same instance that goes into the user's segments, so the viewer hands
            // back an object the map can find.
            storiesMap[story] = it
        }

        // A model with null segments yields a user with an empty segment list; null username and
        // image fields become empty strings.
        val radStoryUser = StoryUser(
                username = storyModel.username ?: "",
                profileImage = ImageSpec(
                        url = storyModel.profileImageUrl ?: "",
                        background = RadBackground(
                                RadColor(
                                        storyModel.profileBackgroundHex ?: ""
                                )
                        )
                ),
                viewed = false,
                segments = segments
        )
        return radStoryUser
    }

    private fun openCategory(fragment: Fragment, category: KmmOfferCategoryModel) {
        // A fragment that is not a BaseFragment still runs searches and posts events, but gets no
        // progress bar, error dialog or new screen.
        val baseFragment = fragment as? BaseFragment
        when (category.type) {
            OfferCategoryType.Virtual -> {
                // A Virtual category needs an id that converts to Int; without one, nothing
                // happens and no progress bar is shown.
                category.id?.toInt()?.let { catId ->
                    baseFragment?.showProgressBar(true)
                    AlgoliaSearchHelper.searchVirtualCategoryQuery(
                            categoryId = catId,
                            onSuccess = {
                                baseFragment?.hideProgressBar()
                                EventBus.getDefault().post(
                                        ProductsLoadedEvent(
                                                it,
                                                category.title,
                                                true
                                        )
                                )
                            },
                            onError = {
                                baseFragment?.hideProgressBar()
                                baseFragment?.showAppDialog(KmmErrorWrapperModel())
                            }
                    )
                }
            }
            // These types search with the category's pinned products; the id may be null here and
            // is passed through unchanged.
            OfferCategoryType.ProductsOnly, OfferCategoryType.ProductsAndVirtual -> {
                baseFragment?.showProgressBar(true)
                val categoryId = category.id?.toInt()
                // Both search branches show the progress bar before the request and hide it on
                // success and on error. Success posts the results with the category title and
                // true. Error shows a dialog built from a fresh error model.
                AlgoliaSearchHelper.searchPinnedQuery(
                        categoryId,
                        category.pinnedProducts,
                        onSuccess = {
                            baseFragment?.hideProgressBar()
                            EventBus.getDefault().post(
                                    ProductsLoadedEvent(
                                            it,
                                            category.title,
                                            true
                                    )
                            )
                        },
                        onError = {
                            baseFragment?.hideProgressBar()
                            baseFragment?.showAppDialog(KmmErrorWrapperModel())
                        }
                )
            }
            OfferCategoryType.Main -> {
                category.id?.let { catId ->
                    val currentCategory = KmmCategory().apply {
                        name = category.title
                        id = catId.toInt()
                    }

                    // Posted sticky, so the results screen started just after can still receive
                    // the category when it subscribes later.
                    EventBus.getDefault().postSticky(
                            CategoryItem(
                                    currentCategory
                            )
                    )

                    // The screen opens only for a BaseFragment, but the sticky event is posted
                    // either way.
                    baseFragment?.let {
                        baseFragment.startActivityAsPopUp(
                                Intent(
                                        baseFragment.requireContext(),
                                        AlgoliaResultsActivity::class.java
                                )
                        )
                    }
                }
            }
            else -> {

            }
        }
    }

    private fun openProduct(fragment: Fragment, productId: String) {
        val baseFragment = fragment as? BaseFragment
        // The intent carries the product id under PRODUCT_ID_TAG. The fragment's context is
        // required even when the cast fails and nothing is launched.
        val intent = Intent(fragment.requireContext(), ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", productId)
        baseFragment?.startActivityAsPopUp(intent)
    }

}
