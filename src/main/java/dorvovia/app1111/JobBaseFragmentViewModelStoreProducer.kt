/*
 * Gives a fragment its activity's ViewModelStore, so view models obtained through it are scoped to
 * the activity.
 */
package dorvovia.app1111

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class JobBaseFragmentViewModelStoreProducer(val fragment: Fragment) :
    () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
