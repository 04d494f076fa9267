/*
 * Shows a home feed of mixed rows in a RecyclerView from one untyped item list, choosing each
 * row's layout by the item's runtime class. getItemViewType maps each model to a view-type
 * constant. onCreateViewHolder inflates the matching layout with the inflater from the context
 * captured when the adapter is attached. onBindViewHolder dispatches on the holder class to a bind
 * method and a click-listener setter, and nested product, story and category strips get child
 * adapters that share this adapter's listener. The item list is changed in place by replaceItems,
 * updateCategorySection, upsertOrdersBanner and removeOrdersBanner, each followed by the matching
 * notify call.
 */
package app.productlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg
import com.valdato.radsystem.atoms.text.RADTextViewH2
import com.valdato.radsystem.atoms.text.RADTextViewH4
import com.valdato.radsystem.atoms.text.RADTextViewSubheading1
import ui.contract.ItemListView
import decor.EdgeSpacingDecoration
import decor.HorizontalSpacingDecoration
import extensions.bindToImageView
import gr.valdato.MVI_Base_Android.models.domainModels.SeasonalOfferWithDescriptionModel
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersBannerModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmCategorySectionModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmExploreCategoriesModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADSegmentModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmSeasonalOfferModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategorySectionType
import gr.shopflix.mobileApp.R
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import theme.ThemeManager

/**
 * items is the live backing list: the mutation methods below edit this same ArrayList, so any
 * other holder of the reference sees the changes. listener receives item selections from this
 * adapter and from every nested adapter it creates, and may be null, in which case clicks do
 * nothing.
 */
class HomeAdapter(
        var items: ArrayList<Any>,
        val listener: ItemListView<Any>?
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct. None is 0, which is what the base class returns for unrecognised items.
     */
    companion object {
        private const val CATEGORY_SECTION_TYPE = 1
        private const val SEASONAL_OFFERS_TYPE = 2
        private const val BANNER_TYPE = 3
        private const val ITEM_CATEGORIES_OFFER = 4
        private const val ITEM_SEASONAL_LANDING = 5
        private const val ORDERS_BANNER = 6
    }

    /**
     * Null until the adapter is attached; onCreateViewHolder casts its inflater service to a
     * non-null LayoutInflater, so holders can only be created after onAttachedToRecyclerView has
     * run.
     */
    var context: Context? = null


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Captured here so inflation, Glide loads, nested layout managers and plural strings all
        // use the RecyclerView's context.
        context = recyclerView.context
    }

    /**
     * A KmmCategorySectionModel can yield two view types depending on its type field: a section of
     * type Banner gives 3 (BANNER_TYPE), and Boxed or any other type gives 1
     * (CATEGORY_SECTION_TYPE).
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        if (item is KmmCategorySectionModel) {
            return when (item.type) {
                OfferCategorySectionType.Banner -> BANNER_TYPE
                else -> CATEGORY_SECTION_TYPE
            }
        }
        else if(item is KmmSeasonalOfferModel){
            return SEASONAL_OFFERS_TYPE
        }
        else if(item is KmmExploreCategoriesModel){
            return ITEM_CATEGORIES_OFFER
        }
        else if(item is SeasonalOfferWithDescriptionModel){
            return ITEM_SEASONAL_LANDING
        }
        else if(item is OrdersBannerModel){
            return ORDERS_BANNER
        }


        // Items of any other class get the base adapter's default type, 0, which
        // onCreateViewHolder's else branch turns into a category-section holder.
        return super.getItemViewType(position)
    }

    override fun getItemCount() = items.size

    /**
     * Dispatches on the holder class rather than the view type. The holder was created for this
     * position's view type, so each cast below relies on getItemViewType having mapped that item
     * class to that holder. Click listeners are set again on every bind, so a recycled holder
     * always captures the model it currently shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is CategorySectionViewHolder -> {
                // Only non-Banner sections reach this holder, so the model's type here is Boxed or
                // another grid type.
                val category = item as KmmCategorySectionModel
                bindCategorySection(category, holder as CategorySectionViewHolder)
                setCategoryAllClickListener(holder as CategorySectionViewHolder, category)

            }
            is SeasonalOfferViewHolder -> {
                val seasonalOfferModel = item as KmmSeasonalOfferModel
                bindSeasonalOffer(holder as SeasonalOfferViewHolder, seasonalOfferModel)
                setSeasonalOfferClickListener(holder, seasonalOfferModel)
            }
            is BannerViewHolder -> {
                // Banner rows are KmmCategorySectionModel too, told apart from grid sections only
                // by their type field.
                val category = item as KmmCategorySectionModel
                bindBannerCategory(category, holder)
                setBannerClickListener(category, holder)
            }
            is SeasonalLandingViewHolder -> {
                val model = item as SeasonalOfferWithDescriptionModel
                bindSeasonalLanding(model, holder)
            }
            is CategoriesViewHolder -> {
                val model = item as KmmExploreCategoriesModel
                bindExploreCategories(model, holder)
            }
            is OrdersBannerViewHolder -> {
                val model = item as OrdersBannerModel
                bindOrdersBanner(model, holder)
                // The orders banner needs no model for its click, only the holder.
                setOrdersBannerClickListener(holder)
            }
        }
    }

    /**
     * Each branch inflates with attachToRoot false because RecyclerView adds the row view itself.
     * Item decorations are added here rather than in bind, so a recycled holder gets each
     * decoration once instead of one more on every rebind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            CATEGORY_SECTION_TYPE -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val categoryView = layoutInflater.inflate(
                        R.layout.item_grid_offers_view,
                        parent,
                        false
                )

                return CategorySectionViewHolder(categoryView)
            }
            SEASONAL_OFFERS_TYPE -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val seasonalOfferView = layoutInflater.inflate(
                        R.layout.list_item_seasonal_offer,
                        parent,
                        false
                )
                val viewholder = SeasonalOfferViewHolder(seasonalOfferView)
                // Spacing for the horizontal story strip, attached once per created holder.
                viewholder.storiesRecyclerView?.addItemDecoration(HorizontalSpacingDecoration())
                return viewholder
            }
            BANNER_TYPE -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val bannerView = layoutInflater.inflate(R.layout.list_item_banner_category_type, parent, false)
                return BannerViewHolder(bannerView)
            }
            ITEM_CATEGORIES_OFFER -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val exploreView = layoutInflater.inflate(R.layout.item_categories_offer_view, parent, false)
                val view = CategoriesViewHolder(exploreView)
                // Edge spacing for the horizontal category strip, attached once per created
                // holder.
                view.categoriesRecyclerView?.addItemDecoration(EdgeSpacingDecoration())
                return view
            }
            ITEM_SEASONAL_LANDING -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val landingView = layoutInflater.inflate(R.layout.list_item_seasonal_landing_page, parent, false)
                val viewholder = SeasonalLandingViewHolder(landingView)
                viewholder.storiesRecyclerView?.addItemDecoration(HorizontalSpacingDecoration())
                return viewholder
            }
            ORDERS_BANNER -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val bannerView = layoutInflater.inflate(R.layout.list_item_orders_banner, parent, false)
                return OrdersBannerViewHolder(bannerView)
            }
            else -> {
                val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val categoryView = layoutInflater.inflate(
                        R.layout.item_grid_offers_view,
                        parent,
                        false
                )
                return CategorySectionViewHolder(categoryView)
            }
        }
    }

    /**
     * Sets the title from the model and, when the model has categories, attaches a new horizontal
     * LinearLayoutManager and a new CategoryListAdapter on every bind. Visibility is set in both
     * branches because holders are recycled: a row that was hidden for an empty model must be
     * shown again for a filled one.
     */
    fun bindExploreCategories(model: KmmExploreCategoriesModel, holder: CategoriesViewHolder) {

        holder.sectionTitle?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        holder.sectionTitle?.text = model.title

        val categories = model.categories
        // Both null and empty category lists take the hidden branch.
        if (categories != null && categories.isNotEmpty()) {

            // UI visibility + adapter
            val categoriesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            holder.categoriesRecyclerView?.layoutManager = categoriesLayoutManager
            holder.categoriesRecyclerView?.visibility = View.VISIBLE

            val adapter = CategoryListAdapter(model.categories, listener)
            holder.categoriesRecyclerView?.adapter = adapter
        }else {
            // hide the categories list
            holder.categoriesRecyclerView?.visibility = View.GONE
        }
    }

    /**
     * Fills a seasonal landing row: description text, a Glide image load only when the context is
     * known and the image view exists, and a horizontal story strip that is shown only when there
     * are story containers.
     */
    fun bindSeasonalLanding(
            model: SeasonalOfferWithDescriptionModel,
            holder: SeasonalLandingViewHolder
    ) {

        // seasonalDescription is declared non-null, so it is set without a null check and the
        // layout must contain that view.
        holder.seasonalDescription.text = model.description
        context?.let { context ->
            holder.shortSeasonalImage?.let {
                GlideApp.with(context).load(model.mainImage).into(it)
            }
        }

        // The layout manager is replaced on every bind, even when the strip ends up hidden.
        val storiesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.storiesRecyclerView?.layoutManager = storiesLayoutManager

        if (model.internalStoriesContainer.isNullOrEmpty().not()) {

            holder.storiesRecyclerView?.visibility = View.VISIBLE

            val internalStoriesModels = ArrayList<KmmRADSegmentModel>()
            model.internalStoriesContainer?.forEach { segment ->
                segment.segments?.let { internalStories -> internalStoriesModels.addAll(internalStories) }
            }

            // The adapter receives the story containers themselves; each container's segments are
            // handled inside StoryListAdapter.
            val storiesAdapter = StoryListAdapter(model.internalStoriesContainer, listener)
            holder.storiesRecyclerView?.adapter = storiesAdapter

        } else {

            holder.storiesRecyclerView?.visibility = View.GONE
        }
    }

    /**
     * Shows the subtitle block only when there are new orders. For example, newOrderQuantity 3
     * puts "3" in the notification badge and picks the new_event plural form for 3, while 0 or a
     * negative count hides the whole block. The subtitle colour is reapplied on every bind from
     * the current theme.
     */
    fun bindOrdersBanner(model: OrdersBannerModel, holder: OrdersBannerViewHolder) {

        holder.subtitle.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

        if (model.newOrderQuantity > 0) {

            holder.subtitleLayout?.visibility = View.VISIBLE
            holder.notificationText?.text = model.newOrderQuantity.toString()
            // getQuantityString chooses the plural variant from the count. If the context is not
            // yet known, the safe calls give null and the subtitle text is cleared.
            holder.subtitle.text = context?.resources?.getQuantityString(R.plurals.new_event, model.newOrderQuantity)

        } else {
            holder.subtitleLayout?.visibility = View.GONE
        }


        holder.notificationText

    }

    /**
     * Loads the seasonal hero image center-cropped and shows a horizontal story strip built from
     * storiesContainer when it is not null or empty, hiding the strip otherwise.
     */
    fun bindSeasonalOffer(holder: SeasonalOfferViewHolder, model: KmmSeasonalOfferModel) {

        context?.let { context ->
            holder.seasonalOfferImage?.let {
                GlideApp.with(context).load(model.seasonalHomeImage)
                        .transform(CenterCrop())
                        .into(it)
            }
        }

        val storiesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.storiesRecyclerView?.layoutManager = storiesLayoutManager

        if (model.storiesContainer.isNullOrEmpty().not()) {

            holder.storiesRecyclerView?.visibility = View.VISIBLE

            val internalStoriesModels = ArrayList<KmmRADSegmentModel>()
            model.storiesContainer?.forEach { segment ->
                segment.segments?.let { internalStories -> internalStoriesModels.addAll(internalStories) }
            }

            // As in the landing row, the story containers are handed over whole to
            // StoryListAdapter.
            val adapter = StoryListAdapter(model.storiesContainer, listener)
            holder.storiesRecyclerView?.adapter = adapter


        } else {

            holder.storiesRecyclerView?.visibility = View.GONE

        }

    }

    /**
     * Fills a product carousel. With products, it removes any skeleton left from an earlier empty
     * bind on this holder and installs a ProductListAdapter. Without products, it reports the
     * section itself to the listener and covers the list with a skeleton placeholder. isBoxed is
     * true only for Boxed sections, and the title doubles as the carousel name.
     */
    fun bindCategorySection(
            categorySectionModel: KmmCategorySectionModel,
            holder: CategorySectionViewHolder
    ) {

        holder.categoryTitle?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        holder.allButton?.setTextColor(ThemeManager.colors.primaryBase.toColorInt())

        holder.categoryTitle?.text = categorySectionModel.title

        // layoutManager
        if (holder.layoutManager == null) {
            // Two spans in HORIZONTAL orientation give two rows that scroll sideways. The manager
            // is created once per holder and cached in the holder, because a LayoutManager can
            // belong to only one RecyclerView; rebinding reuses it instead of allocating a new
            // one.
            val gridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            holder.layoutManager = gridLayoutManager
        }
        holder.productsRecyclerView?.layoutManager = holder.layoutManager

        if (categorySectionModel.products.isNullOrEmpty().not()) {
            // UI visibility + adapter
            holder.firstSkeletonDecoration?.hide()
            holder.secondSkeletonDecoration?.hide()

            val adapter = ProductListAdapter(categorySectionModel.products, listener, isBoxed = categorySectionModel.type == OfferCategorySectionType.Boxed, carouselName = categorySectionModel.title)
            holder.productsRecyclerView?.adapter = adapter
        } else {

            // Unlike the click handlers, which pass the section's category, this call passes the
            // whole section, and it fires on every bind of a section without products.
            listener?.onItemSelect(categorySectionModel)

            holder.productsRecyclerView?.let { rv ->
                if (categorySectionModel.type ==  OfferCategorySectionType.Boxed){
                     // Boxed sections get the boxed placeholder layout stored in
                     // firstSkeletonDecoration, while other types get the horizontal placeholder
                     // in secondSkeletonDecoration. Keeping the SkeletonScreen lets a later bind
                     // with products call hide() on it. The real ProductListAdapter is passed to
                     // the skeleton so the library can put it back once the skeleton is hidden.
                     holder.firstSkeletonDecoration =Skeleton.bind(rv)
                             .adapter(ProductListAdapter(categorySectionModel.products, listener, isBoxed = categorySectionModel.type == OfferCategorySectionType.Boxed, carouselName = categorySectionModel.title))
                             .load(R.layout.home_skeleton_item)
                             .shimmer(false)
                             .show()
                }else{
                     holder.secondSkeletonDecoration =Skeleton.bind(rv)
                             .adapter(ProductListAdapter(categorySectionModel.products, listener, isBoxed = categorySectionModel.type == OfferCategorySectionType.Boxed, carouselName = categorySectionModel.title))
                             .load(R.layout.home_skeleton_horizontal_item)
                             .shimmer(false)
                             .show()
                }

            }

        }
    }


    /**
     * The image URL comes from the section's category. A section without a category passes null to
     * both the Glide load and bindToImageView. The Glide load is skipped until the context is
     * known.
     */
    fun bindBannerCategory(
            categorySectionModel: KmmCategorySectionModel,
            holder: BannerViewHolder
    ) {
        context?.let { context ->
            holder.bannerImageView?.let {
                GlideApp.with(context).load(categorySectionModel.category?.bannerImageUrl).into(it)
            }
        }

        holder.bannerImageView?.let {
            it.bindToImageView(categorySectionModel.category?.bannerImageUrl)
        }
    }

    /**
     * Copies the new items into the existing list instead of swapping the reference, then redraws
     * every row with notifyDataSetChanged. A null argument leaves the list unchanged but still
     * triggers the full redraw.
     */
    fun replaceItems(items: ArrayList<Any>?) {
        items?.let { allItems ->
            this.items?.clear()
            this.items?.addAll(allItems)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes, replaces or appends one section, matched by id among items whose class is exactly
     * KmmCategorySectionModel. With items [seasonal, section id 7], a filled model with id 7
     * replaces index 1 and notifies a change at 1, a filled model with id 9 is appended at index
     * 2, and an empty or disabled model with id 7 is removed from index 1.
     */
    fun updateCategorySection(model: KmmCategorySectionModel) {

        // remove section
        if (model.isEnabled == false || model.products.isNullOrEmpty()) {
            // Matching compares javaClass for equality, so subclasses of KmmCategorySectionModel
            // are never matched, and only the first section with the id is affected.
            val itemToDelete = items.filter { it.javaClass == KmmCategorySectionModel::class.java }
                    .find { (it as KmmCategorySectionModel).id == model.id } as KmmCategorySectionModel?

            itemToDelete?.let { category ->
                val categoryIndex = items.indexOf(category)
                items.removeAt(categoryIndex)
                // Removal is notified at the index the item had, so the rows below shift up by
                // one.
                notifyItemRemoved(categoryIndex)
            }
            // A removal request for an id that is not in the list does nothing and never inserts.
            return
        }


        val itemToUpdate =
                items.filter { it.javaClass == KmmCategorySectionModel::class.java }
                        .find { (it as KmmCategorySectionModel).id == model.id } as KmmCategorySectionModel?
        itemToUpdate?.let {
            // replace section
            val itemIndex = items.indexOf(it)
            items[itemIndex] = model
            notifyItemChanged(itemIndex)
        } ?: kotlin.run {
            // insert new item in last position
            items.add(model)
            // The appended item sits at the old size, which is size - 1 after add.
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Looks up the row's views once per holder. productsRecyclerView is bound to the view with id
     * categoriesRecyclerView. The skeleton and layout manager fields are per-holder state that
     * persists across binds.
     */
    class CategorySectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryTitle: RADTextViewH2? = view.findViewById(R.id.categoryTitle)
        val allButton: RADTextViewH4? = view.findViewById(R.id.allButton)
        val seeAllButton: View? = view.findViewById(R.id.seeAllButton)
        val productsRecyclerView: RecyclerView? = view.findViewById(R.id.categoriesRecyclerView)

        /**
         * Kept so that a later bind with products can hide whichever placeholder an earlier empty
         * bind showed.
         */
        var firstSkeletonDecoration: SkeletonScreen? =null
        var secondSkeletonDecoration: SkeletonScreen? =null
        /**
         * Created lazily on the first bind and reused afterwards; see bindCategorySection.
         */
        var layoutManager: RecyclerView.LayoutManager? = null
    }

    /**
     * Holds the single banner image that bindBannerCategory loads.
     */
    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bannerImageView: ImageView? = view.findViewById(R.id.bannerImageView)
    }

    /**
     * The story strip gets its spacing decoration when the holder is created, not when it is
     * bound.
     */
    class SeasonalOfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val seasonalOfferImage: ImageView? = view.findViewById(R.id.seasonalOfferImageView)
        val storiesRecyclerView: RecyclerView? = view.findViewById(R.id.storiesRecyclerView)
    }

    /**
     * seasonalDescription is non-null while the other views are nullable and accessed with safe
     * calls.
     */
    class SeasonalLandingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val shortSeasonalImage: ImageView? = view.findViewById(R.id.shortSeasonalImageView)
        val seasonalDescription: RADTextViewSubheading1 = view.findViewById(R.id.seasonalDescriptionText)
        val storiesRecyclerView: RecyclerView? = view.findViewById(R.id.storiesRecyclerView)
    }

    /**
     * The strip receives its edge spacing once, in onCreateViewHolder.
     */
    class CategoriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoriesRecyclerView: RecyclerView? = view.findViewById(R.id.categoriesRecyclerView)
        val sectionTitle: RADTextViewH2? = view.findViewById(R.id.sectionTitle)
    }

    /**
     * subtitle is non-null and used directly in bindOrdersBanner, while the badge and the subtitle
     * container are nullable.
     */
    class OrdersBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val notificationText: TextView? = view.findViewById(R.id.notification_text_orders)
        val subtitle: RADTextViewAssistiveReg = view.findViewById(R.id.orders_banner_subtitle)
        val subtitleLayout: LinearLayout? = view.findViewById(R.id.subtitle_layout)
    }

    /**
     * Keeps at most one orders banner in the list. An existing banner, found by exact class, is
     * replaced at the same index with a change notification. Otherwise the new banner goes to
     * index 1 whenever a KmmSeasonalOfferModel is anywhere in the list, and to index 0 if none is.
     * For example, [seasonal, section] becomes [seasonal, banner, section] with
     * notifyItemInserted(1).
     */
    fun upsertOrdersBanner(item:OrdersBannerModel) {

        val ordersBannerModel = items.find { it.javaClass == OrdersBannerModel::class.java }

        if (ordersBannerModel != null) {
            val bannerIndex = items.indexOf(ordersBannerModel)
            // Removing and re-adding at bannerIndex leaves every other position unchanged, so a
            // single change notification at that index is enough.
            items.removeAt(bannerIndex)
            items.add(bannerIndex,item)
            notifyItemChanged(bannerIndex)
            return
        }

        val seasonal = items.find { it.javaClass == KmmSeasonalOfferModel::class.java }

        if (seasonal != null) {
            // Inserting at 1 assumes the list has at least one element, which holds here because a
            // seasonal item was just found.
            items.add(1, item)
            notifyItemInserted(1)
        }else{
            items.add(0, item)
            notifyItemInserted(0)
        }

    }

    /**
     * Removes the first item whose class is exactly OrdersBannerModel and notifies its old index;
     * with no banner in the list nothing changes and nothing is notified.
     */
    fun removeOrdersBanner() {

        val ordersBanner = items.find { it.javaClass == OrdersBannerModel::class.java }
        ordersBanner?.let {
            val ordersBannersIndex = items.indexOf(it)
            items.removeAt(ordersBannersIndex)
            notifyItemRemoved(ordersBannersIndex)
        }

    }

    /**
     * The click is wired to seeAllButton, while allButton is only coloured in bindCategorySection.
     * The section's category, not the section, is what reaches the listener.
     */
    fun setCategoryAllClickListener(
            holder: CategorySectionViewHolder,
            categorySectionModel: KmmCategorySectionModel
    ) {
        holder.seeAllButton?.setOnClickListener {
            onCategoryAllClick(categorySectionModel, it)
        }
    }

    fun setSeasonalOfferClickListener(
            holder: SeasonalOfferViewHolder,
            seasonalOfferModel: KmmSeasonalOfferModel
    ) {
        // The whole row is the click target for a seasonal offer.
        holder.itemView?.setOnClickListener {
            onSeasonalOfferClick(seasonalOfferModel, it)
        }
    }


    fun setBannerClickListener(
            categorySectionModel: KmmCategorySectionModel,
            holder: BannerViewHolder
    ) {
        // The whole banner row is clickable and routes through onCategoryClick, so the listener
        // gets the section's category.
        holder.itemView.setOnClickListener { onCategoryClick(categorySectionModel, it) }

    }

    fun setOrdersBannerClickListener( holder: OrdersBannerViewHolder) {
        // A tap on the orders banner asks the listener to refresh instead of selecting an item; no
        // model is passed.
        holder.itemView?.setOnClickListener { onOrdersBannerClick(it) }

    }
    /**
     * The section's category is passed to the listener, not the section itself. A section without
     * a category passes nothing.
     */
    private fun onCategoryClick(categorySectionModel: KmmCategorySectionModel?, view: View) {
        categorySectionModel?.category?.let { listener?.onItemSelect(it) }
    }

    /**
     * Behaves like onCategoryClick but takes a non-null section; a section without a category
     * still results in no listener call.
     */
    private fun onCategoryAllClick(categorySectionModel: KmmCategorySectionModel, view: View) {
        categorySectionModel.category?.let { listener?.onItemSelect(it) }
    }

    /**
     * Unlike the category handlers, this passes the seasonal offer model itself to the listener.
     */
    private fun onSeasonalOfferClick(seasonalOfferModel: KmmSeasonalOfferModel, view: View) {
        listener?.onItemSelect(seasonalOfferModel)
    }

    private fun onOrdersBannerClick(view: View) {
        listener?.onRefresh()
    }


}
