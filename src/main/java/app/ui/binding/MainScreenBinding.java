/*
 * Binds the main screen's views: status-bar spacers, the logo, a search view and its container, a
 * swipe-to-refresh wrapper, the main RecyclerView, a fragment container, a shadow layer, a top
 * layout, and separate header layouts for a signed-in user and for no user. bind resolves sixteen
 * child ids in a fixed order against an already-inflated root. It either returns a holder with
 * every field non-null or throws at the first id it cannot find. The progress overlay is an
 * included layout, so it is wrapped in a ProgressBinding rather than kept as a raw view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH3;
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView;

import gr.shopflix.mobileApp.R;

public final class MainScreenBinding {
    public final ConstraintLayout rootView;

    /**
     * Typed as plain View, so the lookup in bind accepts a view of any class under this id without
     * a cast failure; the same holds for fakeStatusBar and both status-bar spaces.
     */
    public final View dummyStatusBar;

    public final View fakeStatusBar;

    public final FrameLayout fragmentContainer;

    public final RADTextViewH3 loginRegisterPrompt;

    public final ImageView logo;

    public final RecyclerView mainRecycler;

    public final LinearLayout noUserLayout;

    public final View noUserStatusBarSpace;

    /**
     * Holder for the included progress layout. The included root view is handed to
     * ProgressBinding.bind and is not kept here.
     */
    public final ProgressBinding progressView;

    public final RADSearchView searchView;

    public final LinearLayout searchViewContainer;

    public final ConstraintLayout simpleFragmentShadow;

    public final SwipeRefreshLayout swipeToRefresh;

    public final ConstraintLayout topLayout;

    /** The registered user's header; HomeFragment shows it in place of noUserLayout. */
    public final LinearLayout userLayout;

    public final View statusBarSpace;

    /**
     * Takes views that are already resolved and does no checks of its own. Only bind guarantees
     * that none of these is null.
     */
    public MainScreenBinding(ConstraintLayout rootView, View dummyStatusBar, View fakeStatusBar,
            FrameLayout fragmentContainer, RADTextViewH3 loginRegisterPrompt, ImageView logo,
            RecyclerView mainRecycler, LinearLayout noUserLayout, View noUserStatusBarSpace,
            ProgressBinding progressView, RADSearchView searchView, LinearLayout searchViewContainer,
            ConstraintLayout simpleFragmentShadow, SwipeRefreshLayout swipeToRefresh,
            ConstraintLayout topLayout, LinearLayout userLayout, View statusBarSpace) {
        this.rootView = rootView;
        this.dummyStatusBar = dummyStatusBar;
        this.fakeStatusBar = fakeStatusBar;
        this.fragmentContainer = fragmentContainer;
        this.loginRegisterPrompt = loginRegisterPrompt;
        this.logo = logo;
        this.mainRecycler = mainRecycler;
        this.noUserLayout = noUserLayout;
        this.noUserStatusBarSpace = noUserStatusBarSpace;
        this.progressView = progressView;
        this.searchView = searchView;
        this.searchViewContainer = searchViewContainer;
        this.simpleFragmentShadow = simpleFragmentShadow;
        this.swipeToRefresh = swipeToRefresh;
        this.topLayout = topLayout;
        this.userLayout = userLayout;
        this.statusBarSpace = statusBarSpace;
    }

    public static MainScreenBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it names the lookup that came back null.
        int id;
        // If dummyStatusBar and fakeStatusBar are found but fragment_container is missing, the
        // break leaves id at R.id.fragment_container and the remaining thirteen ids are never
        // looked up. The order of lookups therefore decides which missing view gets reported when
        // several are absent.
        missingId: {
            id = R.id.dummyStatusBar;
            View dummyStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (dummyStatusBar == null) {
                break missingId;
            }

            id = R.id.fakeStatusBar;
            View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (fakeStatusBar == null) {
                break missingId;
            }

            // The search runs only among rootView's descendants. A view with the same
            // fragment_container id elsewhere in the window is not picked up.
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.loginRegisterPrompt;
            RADTextViewH3 loginRegisterPrompt = ViewBindings.findChildViewById(rootView, id);
            if (loginRegisterPrompt == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.main_recycler;
            RecyclerView mainRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mainRecycler == null) {
                break missingId;
            }

            id = R.id.noUserLayout;
            LinearLayout noUserLayout = ViewBindings.findChildViewById(rootView, id);
            if (noUserLayout == null) {
                break missingId;
            }

            id = R.id.no_user_view_statusBar_space;
            View noUserStatusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (noUserStatusBarSpace == null) {
                break missingId;
            }

            id = R.id.progressView;
            // Fetched as plain View because it is the root of an included layout.
            // ProgressBinding.bind then checks the included children and may throw separately.
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

            id = R.id.searchView;
            RADSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.searchViewContainer;
            LinearLayout searchViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchViewContainer == null) {
                break missingId;
            }

            id = R.id.simple_fragment_shadow;
            ConstraintLayout simpleFragmentShadow = ViewBindings.findChildViewById(rootView, id);
            if (simpleFragmentShadow == null) {
                break missingId;
            }

            id = R.id.swipeToRefresh;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            id = R.id.top_layout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.userLayout;
            LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            id = R.id.view_statusBar_space;
            View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Another root class fails
            // with ClassCastException here, after all sixteen lookups have succeeded.
            return new MainScreenBinding((ConstraintLayout) rootView, dummyStatusBar, fakeStatusBar,
                    fragmentContainer, loginRegisterPrompt, logo, mainRecycler, noUserLayout,
                    noUserStatusBarSpace, binding_progressView, searchView, searchViewContainer,
                    simpleFragmentShadow, swipeToRefresh, topLayout, userLayout, statusBarSpace);
        }
        // Only reached through a break, so id names the first missing view, formatted like
        // package:id/fragment_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
