/*
 * Hosts the favorites filter screen by inflating its binding and putting a new
 * FavoritesFilterFragment into the fragment container. The binding is released in onDestroy.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.fragments.FavoritesFilterFragment
import app.ui.binding.FavoritesFilterBinding
import gr.shopflix.mobileApp.R

class FavoritesListFilterActivity : BaseActivity() {

    private var binding: FavoritesFilterBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FavoritesFilterBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Replace also runs on recreation, so any restored fragment is swapped for a new instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FavoritesFilterFragment())
            .commit()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
