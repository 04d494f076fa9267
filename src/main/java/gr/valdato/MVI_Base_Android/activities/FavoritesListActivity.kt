/*
 * Hosts the favorites list by inflating its binding and putting a new FavoritesListFragment into
 * the fragment container. The binding is released in onDestroy.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.FavoritesListBinding
import gr.valdato.MVI_Base_Android.fragments.FavoritesListFragment
import gr.shopflix.mobileApp.R

class FavoritesListActivity : BaseActivity() {

    private var binding: FavoritesListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FavoritesListBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Replace also runs on recreation, so any restored fragment is swapped for a new instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FavoritesListFragment())
            .commit()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
