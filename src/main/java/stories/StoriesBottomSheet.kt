/*
 * Shows the story viewer in a full-screen bottom sheet dialog. play stores the user list, the
 * start index and the caller's callback, then shows the sheet. When its view is created, the
 * dialog window is made transparent and full-size, and a StoryViewerFragment is added as a child
 * and given the list. When the dialog appears, the sheet is expanded and can be dismissed by an
 * outside tap or a swipe. Viewer events are relayed to the caller, and any dismissal clears the
 * viewer's shared viewed-position map and reports storyClosed.
 */
package stories

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import callbacks.StoryCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.StoriesSheetBinding
import models.Story
import models.StoryUser
import gr.shopflix.mobileApp.R

open class StoriesBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set by play before show; attachViewer hands this list and startIndex to the viewer.
     */
    private var storyUsers: ArrayList<StoryUser> = arrayListOf()
    private var startIndex = 0
    private var binding: StoriesSheetBinding? = null
    /**
     * The caller's callback; it receives storyClosed on dismiss and the forwarded seen and CTA
     * events.
     */
    private var listener: StoryCallback? = null
    private var storyDuration: Long = 4000

    /**
     * The viewer most recently added by attachViewer. It is null until the view is created, so the
     * sheet callback's resume does nothing before then.
     */
    private var viewerFragment: StoryViewerFragment? = null

    companion object {

        fun newInstance(): StoriesBottomSheet {
            return StoriesBottomSheet()
        }
    }

    /**
     * If the manager is null, play returns before storing anything, so no sheet is shown and the
     * delegate is never called.
     */
    fun play(
        manager: FragmentManager?,
        storyList: ArrayList<StoryUser>,
        storyDuration: Long = 4000,
        storyIndex: Int = 0,
        delegate: StoryCallback
    ) {
        if (manager == null) return
        listener = delegate
        this.storyDuration = storyDuration
        this.storyUsers = storyList
        startIndex = storyIndex
        // The fields must be set before show, because onViewCreated reads them when it attaches
        // the viewer.
        show(manager, "StoriesBottomSheet")
    }

    /**
     * Both views are looked up in the dialog window, so if there is no dialog or window yet,
     * nothing changes; passing false also changes nothing.
     */
    open fun applyCancelable(cancelable: Boolean) {
        val dialog = this.dialog
        val rootLayout: View? = dialog?.window?.decorView?.findViewById(com.google.android.material.R.id.touch_outside)
        val bottomSheet: View? = dialog?.window?.decorView?.findViewById(com.google.android.material.R.id.design_bottom_sheet)

        if (cancelable) {
            // Tapping outside the sheet closes it
            rootLayout?.setOnClickListener(View.OnClickListener {
                if (dialog != null && dialog.isShowing) {
                    dialog.cancel()
                }
            })

            if (bottomSheet != null) {
                // Hideable together with skipCollapsed lets a downward swipe hide the sheet
                // outright instead of stopping at the peek height.
                BottomSheetBehavior.from(bottomSheet)
                    .isHideable = true

                BottomSheetBehavior.from(bottomSheet)
                    .skipCollapsed = true

                BottomSheetBehavior.from(bottomSheet)
                    .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            print("Stories BottomSheet onSlide")
                        }

                        // When a drag ends with the sheet expanded again, the current story
                        // resumes; all other states are ignored.
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                viewerFragment?.resumeCurrentStory()
                            }
                        }
                    })
            }
        }
    }

    fun setupViewer() {
        attachViewer()
    }

    /**
     * The show listener runs once the dialog is on screen, and only then can onDialogShown find
     * the sheet container and expand it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setOnShowListener { di -> onDialogShown(di) }

        return bottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StoriesSheetBinding.inflate(inflater, container, false)

        return binding?.root
    }

    /**
     * viewedPositions is companion state shared by all viewers, so clearing it here makes the next
     * sheet start fresh.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        StoryViewerFragment.viewedPositions.clear()
        listener?.storyClosed()
        // Also reached when the activity is destroyed for a rotation, after its state was saved.
        dismissAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet restored by the system, e.g. after a rotation, has lost its stories and
        // listener, so it closes instead of adding an empty viewer over the restored one.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        // The viewer is attached inside this run block, so it is skipped when the dialog or its
        // window is null.
        val bottomSheetDialog = dialog
        bottomSheetDialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setupViewer()
        }
    }

    fun attachViewer() {
        // A new viewer is created each time the view of a sheet shown by play is created.
        // viewerFragment always refers to the latest one.
        viewerFragment = StoryViewerFragment.newInstance()
        // This transaction is not executed at once, so the viewer has no view yet when its play is
        // called below; that is why the viewer's play retries until the view exists.
        childFragmentManager.beginTransaction()
            .add(R.id.storyViewerContainer, viewerFragment!!)
            .commitAllowingStateLoss()

        // This inner delegate closes the sheet when the viewer reports the end, and passes seen
        // and CTA events on to the caller's listener.
        viewerFragment?.play(storyList = storyUsers, storyIndex = startIndex, delegate = object : StoryCallback {
            override fun storyClosed() {
                dismiss()
            }

            override fun seenStoryUpdated(
                storyUser: StoryUser,
                story: Story
            ) {
                listener?.seenStoryUpdated(storyUser, story)
            }

            override fun ctaClicked(
                storyUser: StoryUser,
                story: Story
            ) {
                listener?.ctaClicked(storyUser, story)
            }

        })
    }

    /**
     * Expands the sheet fully and enables dismissal by outside tap and by swipe; if the container
     * is not found, it returns without doing either.
     */
    fun onDialogShown(di: DialogInterface) {
        val dialog = di as BottomSheetDialog

        val bottomSheet = dialog.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            BottomSheetBehavior.from(bottomSheet)
                .state = BottomSheetBehavior.STATE_EXPANDED

            applyCancelable(true)
        } ?: return
    }
}
