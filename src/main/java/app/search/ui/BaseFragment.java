package app.search.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import gr.shopflix.mobileApp.R;

/**
 * Base of the app's fragments. Subclasses say how their toolbar looks (isFullScreen,
 * getToolbarTitle, getShowsBackButton, getHasOptionsMenu); the helpers in
 * gr.valdato.MVI_Base_Android.helpers draw the toolbar, the shadows and the progress view from
 * these and keep their views here.
 */
public class BaseFragment extends Fragment {

    /** Footer elevation while content scrolls under it, and at rest. */
    public static final float shadowElevation = 8f;
    public static final float noElevation = 0f;
    /** Header translationZ while content scrolls under it, and at rest. */
    public static final float shadowTranslationZ = 8f;
    public static final float noShadowTranslationZ = 0f;

    /** The progress view, looked up by showProgressBar. */
    private View toolbarView;
    /** The top shadow view, looked up by initShadow. */
    private View backButtonView;
    /** Running scroll offset of the list that drives the top shadow. */
    private int heightValue;
    /** True when opened by the *AsModal helpers: closing then slides vertically. */
    private boolean popUp;

    public View getToolbarView() {
        return toolbarView;
    }

    public void setToolbarView(View toolbarView) {
        this.toolbarView = toolbarView;
    }

    public View getBackButtonView() {
        return backButtonView;
    }

    public void setBackButtonView(View backButtonView) {
        this.backButtonView = backButtonView;
    }

    public int getHeightValue() {
        return heightValue;
    }

    public void setHeightValue(int heightValue) {
        this.heightValue = heightValue;
    }

    public boolean isPopUp() {
        return popUp;
    }

    public void setPopUp(boolean popUp) {
        this.popUp = popUp;
    }

    /** A full-screen fragment shows the close button in its toolbar. */
    public boolean isFullScreen() {
        return false;
    }

    public String getToolbarTitle() {
        return "";
    }

    /** Tints the toolbar's back button and title for a light toolbar. */
    public boolean getShowsBackButton() {
        return true;
    }

    public boolean showBackButton() {
        return true;
    }

    public boolean haveNavigationMenu() {
        return false;
    }

    /** A fragment with an options menu shows the back arrow in its toolbar. */
    public boolean getHasOptionsMenu() {
        return false;
    }

    public View.OnClickListener createBackClickListener() {
        return view -> onBackPressed2();
    }

    /** Closes the host activity. */
    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Leaves the screen as the back key would. */
    public void onBackPressed2() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** Shows fragment in this screen's fragment_container through manager; popping the back stack takes it away. */
    public void addFragment(Fragment fragment, String tag, FragmentManager manager) {
        manager.beginTransaction()
                .add(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
