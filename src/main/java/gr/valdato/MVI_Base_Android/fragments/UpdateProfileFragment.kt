/*
 * Shows and edits the signed-in user's first name, surname and phone, with the email shown
 * alongside, as an MVI screen driven by a shared profile-update view model. When the view is
 * created, the cached user seeds the view model. The view model reports back through
 * updateProfileUpdateState, and each state is moved onto the main thread and routed through a
 * dispatch method and a handle method. Text edits and button taps flow the other way as view-model
 * calls. A data state writes the saved user to the user singleton and posts a toggle event, and a
 * restart state clears the session and relaunches from the splash screen.
 */
package gr.valdato.MVI_Base_Android.fragments

import events.ToggleEvent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gr.valdato.MVI_Base_Android.activities.SplashScreenImplActivity
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showShopflixErrorExtendedDialog
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.domainModels.User
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.logic.profileUpdate.IProfileUpdateViewModel
import gr.valdato.kmmsharedmodule.base.logic.profileUpdate.ProfileUpdateState
import gr.valdato.kmmsharedmodule.base.logic.profileUpdate.ProfileUpdateViewModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.ui.binding.UserDetailsBinding
import theme.ThemeManager
import timber.log.Timber

/**
 * Acts both as the view and as the IProfileUpdateViewModel callback target that the view model
 * reports its states to.
 */
class UpdateProfileFragment : BaseMviFragment<ProfileUpdateViewModel>(), IProfileUpdateViewModel {

    /**
     * Init
     */
    companion object {
        /**
         * A null flag defaults to true, so the delete button is shown and a successful save keeps
         * the screen open.
         */
        fun newInstance(showDeleteUser: Boolean?): UpdateProfileFragment {
            val fragment = UpdateProfileFragment()
            fragment.showDeleteUser = showDeleteUser ?: true
            return fragment
        }
    }


    /**
     * Properties
     */
    private var binding: UserDetailsBinding? = null
    /**
     * Controls whether the delete button is visible; when it is false, a successful save also
     * navigates back.
     */
    private var showDeleteUser: Boolean = true
    /**
     * The view model gets only a weak reference, so its link back to this fragment does not by
     * itself keep the fragment reachable.
     */
    override val viewModel: ProfileUpdateViewModel = ProfileUpdateViewModel(WeakReference(this))


    /**
     * Ui Listeners
     */
    private fun bindListeners() {
        // Each field edit is forwarded straight to the matching view-model change method.
        this.binding?.name?.setOnTextChangeListener { onNameChanged(it) }
        this.binding?.surname?.setOnTextChangeListener { onSurnameChanged(it) }
        this.binding?.phone?.setOnTextChangeListener { onPhoneChanged(it) }

        this.binding?.saveButton?.let {
            it.setOnClickListener {
                // Ignores taps that arrive while the button is disabled.
                if (!it.isEnabled) return@setOnClickListener

                val enabled = it.isEnabled
                // Disables the button for 400 ms and then restores the earlier value, which is
                // true because of the guard above, so a rapid double tap sends only one save.
                it.isEnabled = false

                Handler().postDelayed({ it.isEnabled = enabled }, 400)

                this.viewModel.saveClicked()
            }
        }

        this.binding?.deleteUser?.let {
            it.setOnClickListener {
                if (!it.isEnabled) return@setOnClickListener

                // Uses the same 400 ms debounce as the save button before asking the view model to
                // delete the user.
                val enabled = it.isEnabled
                it.isEnabled = false

                Handler().postDelayed({ it.isEnabled = enabled }, 400)

                this.viewModel.deletedUserClicked()
            }
        }

        // Visibility follows the flag that was passed to newInstance.
        this.binding?.deleteUser?.show(this.showDeleteUser)
    }

    private fun onNameChanged(name: String) {
        this.viewModel.changeName(name)
    }

    private fun onSurnameChanged(surname: String) {
        this.viewModel.changeSurname(surname)
    }

    private fun onPhoneChanged(phone: String) {
        // An empty phone shows the required-field error at once, but the empty value is still
        // forwarded to the view model.
        if (phone.isEmpty()) {
            this.binding?.phone?.setError(getString(R.string.field_is_needed))
        } else {
            this.binding?.phone?.setError(null)
        }

        this.viewModel.changePhoneNumber(phone)
    }

    /**
     * Invoked from the primary action of the dialog built in handleDialogState.
     */
    private fun onPrimaryButtonClicked() {
        this.viewModel.onAlertPrimaryButtonClicked()
    }

    private fun onDismissClicked() {
    }


    /**
     * IProfileUpdateViewModel
     */
    override fun updateProfileUpdateState(state: ProfileUpdateState) {
        // A new main scope is created for each state, and Dispatchers.Main.immediate runs the
        // block at once when already on the main thread and posts it otherwise.
        val scope = MainScope()

        scope.launch(context = Dispatchers.Main.immediate) {
            // Every state first hides the progress bar, and only LoadingState turns it back on.
            showProgressBar(false)

            when (state) {
                is ProfileUpdateState.InitialState -> dispatchInitialState(state)
                is ProfileUpdateState.LoadingState -> dispatchLoadingState(state)
                is ProfileUpdateState.DataState -> dispatchDataState(state)
                is ProfileUpdateState.ErrorState -> dispatchErrorState(state)
                is ProfileUpdateState.RestartAppState -> dispatchRestartAppState(state)
                is ProfileUpdateState.ButtonEnabledState -> dispatchButtonEnabledState(state)
                is ProfileUpdateState.DialogState -> dispatchDialogState(state)
            }
        }
    }


    /**
     * Lifecycle
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later handlers reach the views through this nullable binding, so any update that arrives
        // while it is null is skipped.
        this.binding = UserDetailsBinding.bind(inflater.inflate(R.layout.fragment_update_profile, container, false))
        return this.binding?.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing user or a missing field becomes an empty string, so an absent phone reaches
        // the view model as empty.
        val user = UserSingleton.sharedInstance.getUser()

        this.binding?.mailDisclaimer?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())

        val firstName = user?.firstName ?: ""
        val lastName = user?.lastName ?: ""
        val phoneNumber = user?.phoneNumber ?: ""
        val email = user?.email ?: ""

        // Seeds the view model; the fields are not filled here but through the states it sends
        // back.
        this.viewModel.init(firstName, lastName, phoneNumber, email)
    }

    override fun getHasOptionsMenu(): Boolean {
        return true
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.menu_personal_details)
    }


    /**
     * Dispatchers
     */
    private fun dispatchInitialState(state: ProfileUpdateState.InitialState) {
        handleInitialState(state)
    }

    private fun dispatchLoadingState(state: ProfileUpdateState.LoadingState) {
        handleLoadingState(state)
    }

    private fun dispatchDataState(state: ProfileUpdateState.DataState) {
        handleDataState(state)
    }

    private fun dispatchErrorState(state: ProfileUpdateState.ErrorState) {
        handleErrorState(state)
    }

    private fun dispatchRestartAppState(state: ProfileUpdateState.RestartAppState) {
        handleRestartAppState(state)
    }

    private fun dispatchButtonEnabledState(state: ProfileUpdateState.ButtonEnabledState) {
        handleButtonEnabledState(state)
    }

    private fun dispatchDialogState(state: ProfileUpdateState.DialogState) {
        handleDialogState(state)
    }

    /**
     * Handlers
     */
    private fun handleInitialState(state: ProfileUpdateState.InitialState) {
        this.binding?.let {
            it.name.setText(state.name)
            it.surname.setText(state.surname)

            // An empty phone leaves the field text unchanged and marks it as required; otherwise
            // the text is set and any earlier error is cleared.
            if (state.phone.isEmpty()) {
                it.phone.setError(getString(R.string.field_is_needed))
            } else {
                it.phone.setText(state.phone)
                it.phone.setError(null)
            }

            it.email.setText(state.mail)
        }

        // Listeners are bound here rather than in onViewCreated, after the fields hold the view
        // model's values.
        bindListeners()
    }

    private fun handleLoadingState(state: ProfileUpdateState.LoadingState) {
        this.showProgressBar(true)
    }

    private fun handleDataState(state: ProfileUpdateState.DataState) {
        // Builds a fresh User that holds only the four saved fields and replaces the cached user
        // with it.
        val user = User()
        user.firstName = state.data.firstName
        user.lastName = state.data.lastName
        user.email = state.data.email
        user.phoneNumber = state.data.phone

        UserSingleton.sharedInstance.setUser(user)

        // Posts a ToggleEvent on the default EventBus so that subscribers can react to the saved
        // profile.
        EventBus.getDefault().post(ToggleEvent())

        // When the delete button is hidden, a successful save also navigates back; otherwise the
        // screen stays open.
        if (!this.showDeleteUser) {
            onBackPressed2()
        }
    }

    private fun handleErrorState(state: ProfileUpdateState.ErrorState) {
        this.showAppDialog(state.error)
    }

    private fun handleRestartAppState(state: ProfileUpdateState.RestartAppState) {
        restartApp()
    }

    private fun handleButtonEnabledState(state: ProfileUpdateState.ButtonEnabledState) {
        // The view model decides whether the save button is available, not the fragment.
        this.binding?.saveButton?.isEnabled = state.enabled
    }

    private fun handleDialogState(state: ProfileUpdateState.DialogState) {
        Timber.d("handling dialog state")

        // The last string slot is left null; the primary action calls back into the view model,
        // and dismiss runs onDismissClicked.
        val strings = AlertStringsModel(
                state.title,
                state.message,
                state.subText,
                state.buttonText,
                null
        )

        val actions = AlertActionsModel(
                primaryAction = { onPrimaryButtonClicked() },
                onDismiss = { onDismissClicked() }
        )

        // Shown with a check icon and a dismiss control through the extended error dialog helper.
        showShopflixErrorExtendedDialog(
                resource = R.drawable.ic_check_icon,
                alertStrings = strings,
                alertActions = actions,
                showDismiss = true
        )
    }

    /**
     * Clears the user singleton, the shared session and the stored user data before the splash
     * screen is launched.
     */
    private fun logoutAndRestart() {
        UserSingleton.reset()
        KmmSession.logout()
        SharedPreferencesUtil.deleteUserData(this.context, true)

        val intent: Intent = Intent(this.getActivity(), SplashScreenImplActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task with earlier
        // activities removed, and finish then also ends the hosting activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        this.startActivity(intent)

        this.getActivity()?.finish()
    }

    /**
     * Reached from RestartAppState and hands all of its work to logoutAndRestart.
     */
    private fun restartApp() {
        logoutAndRestart()
    }
}
