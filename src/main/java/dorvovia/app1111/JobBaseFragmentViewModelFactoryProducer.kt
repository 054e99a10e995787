/*
 * Gives a fragment its hosting activity's default ViewModel factory; requireActivity throws if the
 * fragment is not attached.
 */
package dorvovia.app1111

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class JobBaseFragmentViewModelFactoryProducer(val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
