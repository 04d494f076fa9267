/*
 * Extension functions on BaseActivity and BaseFragment that drive navigation: they add, replace or
 * pop fragments in fragment_container, start activities with a marker extra and a matching
 * transition, and restart the app at the splash screen. Helpers named Modal use vertical slide
 * animations and, for fragments, set isPopUp to true; helpers named PopUp use horizontal slides
 * and set isPopUp to false. closeFragment later reads isPopUp to choose its animations, so the
 * flag comes from whichever add, replace or start helper showed the fragment. Fragment-side
 * helpers return early when the fragment has no activity, and activity launches run inside
 * runOnUiThread so callers on other threads can use them.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.search.ui.BaseFragment
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.activities.SplashScreenImplActivity
import gr.shopflix.mobileApp.R
import logging.Logger2

/**
 * Starts the splash screen with FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing
 * splash instance in the task are finished, then finishes this activity as well.
 */
fun BaseActivity.restartApp() {
    val nextActivity = Intent(this, SplashScreenImplActivity::class.java)
    nextActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    startActivity(nextActivity)
    finish()
}

/**
 * Pops the top back stack entry, then calls onBackPressed either at once or after the platform's
 * medium animation time, giving the pop animation time to play first.
 */
fun BaseActivity.closeFragmentsAndActivity(waitForAnimation: Boolean = false) {
    // popBackStack after the state is saved would throw, so the pop is skipped then and only the
    // back press happens.
    if(!supportFragmentManager.isStateSaved)
        supportFragmentManager.popBackStack()
    if(waitForAnimation) {
        // The delayed back press always runs on the main looper, whatever thread called this.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            onBackPressed()
        }, resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
    }
    else
        onBackPressed()
}

/**
 * Removes this fragment and then pops the top back stack entry; both are queued on the manager and
 * run in that order. When isPopUp is true the removal uses the vertical slide set instead of the
 * default animation.
 */
fun BaseFragment.closeFragment(manager: FragmentManager) {
    val fragmentTransaction: FragmentTransaction = manager.beginTransaction()

    if(isPopUp)
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_out_down,
            R.anim.slide_out_up,
            R.anim.slide_in_up,
            R.anim.slide_in_down
        )

    // this@closeFragment names the receiving fragment, not the transaction.
    fragmentTransaction.remove(this@closeFragment)
    fragmentTransaction.commit()

    // Pops whatever entry is on top, not necessarily the one that added this fragment.
    manager.popBackStack()
}

/**
 * Empties the fragment manager: first every back stack entry, then any fragment still attached,
 * including those added without a back stack entry.
 */
fun BaseActivity.clearStack() {
    //Here we are clearing back stack fragment entries
    val backStackEntry = supportFragmentManager.backStackEntryCount
    if (backStackEntry > 0) {
        // popBackStackImmediate runs each pop right away, so the count read beforehand matches the
        // pops made; with 3 entries the loop pops 3 times.
        for (i in 0 until backStackEntry) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    //Here we are removing all the fragment that are shown here
    if (supportFragmentManager.fragments != null && supportFragmentManager.fragments.isNotEmpty()) {
        // commit() only schedules each removal, so the fragment list keeps its size while this
        // loop indexes it; the fragments are gone once pending transactions run.
        for (i in supportFragmentManager.fragments.indices) {
            val mFragment: Fragment? = supportFragmentManager.fragments[i]
            if (mFragment != null) {
                supportFragmentManager.beginTransaction().remove(mFragment).commit()
            }
        }
    }
}

/**
 * Hands the click to the host activity's back handling; a detached fragment does nothing.
 */
fun BaseFragment.backButtonClicked() {
    if(activity != null)
        activity?.onBackPressed()
}

/**
 * Adds the fragment over whatever is already in fragment_container, which stays attached, and
 * records a back stack entry so back removes it. A finishing activity only logs and returns.
 */
fun BaseActivity.addFragmentAsModal(fragment: BaseFragment, tag: String) {
    if (isFinishing) {
        Logger2.log("startFragmentAsModal, isFinishing")
        return
    }

    // Tells closeFragment to use the vertical slide animations.
    fragment.isPopUp = true

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_up,
            R.anim.slide_out_down,
            R.anim.slide_in_down,
            R.anim.slide_out_up
        )
        .add(R.id.fragment_container, fragment, tag)
        .addToBackStack(null)
        .commit()
}


/**
 * Same flow as addFragmentAsModal, but with horizontal slides and isPopUp set to false.
 */
fun BaseActivity.addFragmentAsPopUp(fragment: BaseFragment, tag: String) {
    if (isFinishing) {
        Logger2.log("addFragmentAsPopUp, isFinishing")
        return
    }

    fragment.isPopUp = false

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        .add(R.id.fragment_container, fragment, tag)
        .addToBackStack(null)
        .commit()
}

/**
 * replace removes every fragment currently in fragment_container before adding this one; the back
 * stack entry lets a back press bring them back.
 */
fun BaseActivity.replaceFragmentAsModal(fragment: BaseFragment, tag: String) {
    if (isFinishing) {
        Logger2.log("startFragmentAsModal, isFinishing")
        return
    }

    fragment.isPopUp = true

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_up,
            R.anim.slide_out_down,
            R.anim.slide_in_down,
            R.anim.slide_out_up
        )
        .replace(R.id.fragment_container, fragment, tag)
        .addToBackStack(null)
        .commit()
}


/**
 * Horizontal-slide counterpart of replaceFragmentAsModal, with isPopUp set to false.
 */
fun BaseActivity.replaceFragmentAsPopUp(fragment: BaseFragment, tag: String) {
    if (isFinishing) {
        Logger2.log("startFragmentAsModal, isFinishing")
        return
    }

    fragment.isPopUp = false

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        .replace(R.id.fragment_container, fragment, tag)
        .addToBackStack(null)
        .commit()
}

/**
 * Unlike the add and replace helpers, commits with commitAllowingStateLoss, so it does not throw
 * after state is saved, though the transaction may be lost if the activity is recreated.
 */
fun BaseActivity.startFragmentAsModal(fragment: BaseFragment, tag: String) {
    if (isFinishing) {
        Logger2.log("startFragmentAsModal, isFinishing")
        return
    }

    fragment.isPopUp = true

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_up,
            R.anim.slide_in_down,
            R.anim.slide_out_down,
            R.anim.slide_out_up
        )
        .add(R.id.fragment_container, fragment, tag)
        .addToBackStack(null)
        .commitAllowingStateLoss()
}

/**
 * Horizontal-slide, isPopUp false counterpart of startFragmentAsModal, also allowing state loss.
 */
fun BaseActivity.startFragmentAsPopUp(fragment: BaseFragment, tag: String) {
    if (isFinishing) {
        Logger2.log("startFragmentAsModal, isFinishing")
        return
    }

    fragment.isPopUp = false

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        .add(R.id.fragment_container, fragment, tag)
        .addToBackStack(null)
        .commitAllowingStateLoss()
}

/**
 * Marks the intent with IS_MODAL and starts it through the host activity on behalf of this
 * fragment, so the result for requestCode comes back to this fragment. A null intent or a detached
 * fragment does nothing.
 */
fun BaseFragment.startActivityAsModal(intent: Intent?, requestCode: Int) {
    if (activity == null) return

    if(intent!=null) {
        // Runs at once when already on the UI thread, otherwise it is posted; the activity?. calls
        // inside still cover a fragment that has detached by then.
        activity?.runOnUiThread {
            intent.putExtra("IS_MODAL", true)
            activity?.startActivityFromFragment(
                this@startActivityAsModal,
                intent,
                requestCode
            )
            activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }
}

/**
 * Marks the intent with IS_POP_UP and plays the horizontal slide transition; null intents are
 * ignored.
 */
fun BaseFragment.startActivityAsPopUp(intent: Intent?) {
    if (activity == null) return

    if(intent!=null) {
        activity?.runOnUiThread {
            intent.putExtra("IS_POP_UP", true)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}

fun BaseFragment.startActivityAsModal(intent: Intent?) {
    if (activity == null) return

    if(intent!=null) {
        activity?.runOnUiThread {
            intent.putExtra("IS_MODAL", true)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }
}

/**
 * Activity-side versions take a non-null intent and have no detached check.
 */
fun BaseActivity.startActivityAsPopUp(intent: Intent) {
    runOnUiThread {
        intent.putExtra("IS_POP_UP", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}

fun BaseActivity.startActivityAsModal(intent: Intent) {
    runOnUiThread {
        intent.putExtra("IS_MODAL", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }
}
/**
 * The result arrives through the launcher's registered callback rather than onActivityResult.
 */
fun BaseActivity.startActivityAsPopUp(
    intent: Intent,
    launcher: ActivityResultLauncher<Intent>
) {
    runOnUiThread {
        intent.putExtra("IS_POP_UP", true)
        launcher.launch(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}

fun BaseActivity.startActivityAsModal(
    intent: Intent,
    launcher: ActivityResultLauncher<Intent>
) {
    runOnUiThread {
        intent.putExtra("IS_MODAL", true)
        launcher.launch(intent)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }
}

/**
 * The intent is non-null here, so only the detached check remains.
 */
fun BaseFragment.startActivityAsPopUp(
    intent: Intent,
    launcher: ActivityResultLauncher<Intent>
) {
    if (activity == null) return

    activity?.runOnUiThread {
        intent.putExtra("IS_POP_UP", true)
        launcher.launch(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}

fun BaseFragment.startActivityAsModal(
    intent: Intent,
    launcher: ActivityResultLauncher<Intent>
) {
    if (activity == null) return

    activity?.runOnUiThread {
        intent.putExtra("IS_MODAL", true)
        launcher.launch(intent)
        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }
}

/**
 * Restarts only when the host is a BaseActivity; any other host, or none, does nothing.
 */
fun BaseFragment.restartApp() {
    val activity = this.activity
    if(activity is BaseActivity) {
        activity.restartApp()
    }
}
