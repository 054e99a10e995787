/*
 * Base fragment that gives every screen the same plumbing. It supplies an activity-scoped
 * SharedViewModel, login and user shortcuts, inset padding, an opt-in back callback, an API error
 * snackbar, and navigation calls that are forwarded to MainActivity. onCreate registers the back
 * callback and onViewCreated installs the inset listener, so subclasses that override them must
 * call super. Progress goes through the shared view model and snackbars through the current view,
 * so both work from any page of the host. The file also holds the tutorial use case and its
 * dialog, which pages through picture resources passed in its arguments.
 */
package dorvovia.app1111

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.google.android.material.snackbar.Snackbar
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.ResultHttpData
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.DataEnum.EdgeToEdgeType
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.helper.TutorialHelper
import dorvovia.app1111.prefs.UserPreference

/**
 * Shared base of the app's screens; navigation is delegated to the hosting [MainActivity].
 */
open class JobBaseFragment : Fragment() {

    /**
     * Read from the runtime class each time, so every subclass logs under its own name.
     */
    val TAG: String get() = javaClass.simpleName

    /**
     * Throws if the fragment is not attached or its activity is not a BaseActivity.
     */
    fun getBaseActivity(): BaseActivity = requireActivity() as BaseActivity

    val baseActivity: BaseActivity
        @JvmName("baseActivityProperty") get() = getBaseActivity()

    /** Activity-scoped, so every screen of the host shares one instance. */
    val sharedViewModel: SharedViewModel by ViewModelLazy(
        SharedViewModel::class,
        JobBaseFragmentViewModelStoreProducer(this),
        JobBaseFragmentViewModelFactoryProducer(this),
        JobBaseFragmentCreationExtrasProducer(null, this)
    )

    /**
     * These three read preferences on every access, so they reflect a login or logout made after
     * the fragment was created.
     */
    val isLogin: Boolean get() = PreferenceHelper.isLogin()
    val userId: String get() = PreferenceHelper.getUserId()
    val userData: UserData? get() = UserPreference.getUserData()

    /**
     * Calls getInstance on every read and needs an attached BaseActivity, just like baseActivity.
     */
    val mDataManager: DataManager get() = DataManager.getInstance(baseActivity)
    fun getDataManager(): DataManager = mDataManager

    /**
     * Both are built lazily on first use, with this fragment as their owner.
     */
    val tutorialHelper by lazy { TutorialHelper(this) }
    val tutorialUIUseCase by lazy { TutorialUIUseCase(this) }

    /** How the page meets the system bars and the keyboard. */
    open val edgeToEdgeType: EdgeToEdgeType = EdgeToEdgeType.HOST_CLIP_TOP_RESIZE_IME

    /** Pages that handle back themselves turn this on and override [handleOnBackPressed]. */
    open val shouldEnableBackCallback: Boolean = false

    /**
     * Starts disabled. onCreate and onHiddenChanged set isEnabled, and a press runs this
     * fragment's handleOnBackPressed.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = this@JobBaseFragment.handleOnBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, after construction has finished, so a subclass override of
        // shouldEnableBackCallback is already initialised here.
        backCallback.isEnabled = shouldEnableBackCallback
        // With this fragment as the lifecycle owner, the dispatcher only uses the callback while
        // the fragment is started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every inset dispatch to this view. Returning the same insets leaves them for
        // child views as well.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The keyboard's bottom inset is 0 while it is closed, so the bottom padding drops
            // back to 0.
            val imeBars = insets.getInsets(WindowInsetsCompat.Type.ime())
            // HOST_FULL_BLEED_NO_IME pages get no padding here and must place themselves in
            // onSystemBarsChanged.
            if (edgeToEdgeType == EdgeToEdgeType.HOST_CLIP_TOP_RESIZE_IME) {
                // For example, a 63px status bar and an open 800px keyboard give top padding 63
                // and bottom padding 800. With the keyboard closed, the bottom padding is 0.
                v.updatePadding(top = systemBars.top, bottom = imeBars.bottom)
            }
            // Called for both edge-to-edge types, after any padding has been applied.
            onSystemBarsChanged(systemBars, imeBars)
            insets
        }
    }

    /**
     * Show and hide transactions call this, for example when MainActivity.gotoNextPage hides the
     * page underneath.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A page hidden under another must not take the back press.
        backCallback.isEnabled = shouldEnableBackCallback && !hidden
    }

    /**
     * No-op hook that receives the raw system-bar and keyboard insets on every dispatch.
     */
    open fun onSystemBarsChanged(systemBars: Insets, imeBars: Insets) {}

    /**
     * By default, back pops one page, or finishes MainActivity when its back stack is empty.
     */
    open fun handleOnBackPressed() = gotoBack()

    /** Common handling of an API answer: a failed call shows an error message. */
    open fun onResult(data: ResultHttpData?) {
        // Null data, an rtnCode of 200, or a detached fragment return silently. Any other code,
        // for example 500, shows the translated error snackbar.
        if (data == null || data.rtnCode == 200 || !isAdded) return
        showBaseSnackBar(getTranslatedText(R.string.start_api_error), SnackBarType.ERROR)
    }

    fun getTranslatedText(@StringRes resId: Int): String = LanguageHelper.INSTANCE.getTranslatedText(resId)

    /**
     * The translated pattern is filled with String.format; for example, a pattern "%d jobs" with 5
     * gives "5 jobs".
     */
    fun getTranslatedText(@StringRes resId: Int, vararg args: Any?): String =
        String.format(getTranslatedText(resId), *args)

    /** Server texts are translated by their own wording; untranslated ones stay as they are. */
    fun getTranslatedText(text: String?): String {
        // Null and empty input return "" without a lookup.
        if (text.isNullOrEmpty()) return ""
        // An empty lookup result counts as untranslated, so the original server text comes back.
        return LanguageHelper.INSTANCE.getTranslatedTextByStrId(text).ifEmpty { text }
    }

    /**
     * Null when the fragment is detached or the activity is not a MainActivity; every navigation
     * call below is then a no-op.
     */
    private val host get() = activity as? MainActivity

    /**
     * Hides whatever page is in the container and pushes destination onto the back stack.
     */
    fun gotoNextPage(destination: Fragment, orientation: Int? = null, isAnimate: Boolean = true) {
        host?.gotoNextPage(destination, orientation, isAnimate)
    }

    /**
     * Unlike gotoNextPage, this hides this fragment itself rather than the container's current
     * page.
     */
    fun hideAndGoToNextPage(destination: Fragment) {
        host?.hideAndGoToNextPage(this, destination)
    }

    /**
     * Adds no back stack entry, so back cannot return to the page that was replaced.
     */
    fun replacePage(destination: Fragment) {
        host?.replacePage(destination)
    }

    fun gotoBack() {
        host?.gotoBack()
    }

    /**
     * Pops every back stack entry, which leaves the page that was placed without one.
     */
    fun clearBackstack() {
        host?.clearBackstack()
    }

    /**
     * Only sets the shared flag; MainActivity's observeProgressBarVisible turns it into the bar's
     * visibility.
     */
    fun showProgressView() = sharedViewModel.updateProgressBarVisible(true)

    fun dismissProgressView() = sharedViewModel.updateProgressBarVisible(false)

    fun showBaseSnackBar(message: String, type: SnackBarType) {
        // Anchors to this page's view and falls back to the activity's content view. With neither,
        // for example after detach, nothing shows.
        val anchor = view ?: activity?.findViewById<View>(android.R.id.content) ?: return
        // ERROR takes the else branch.
        val color = when (type) {
            SnackBarType.SUCCESS -> R.color.start_snackbar_success
            SnackBarType.WARNING -> R.color.start_snackbar_warning
            else -> R.color.start_snackbar_error
        }
        // The tint replaces the snackbar's default background colour.
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT)
            .setBackgroundTint(ContextCompat.getColor(anchor.context, color))
            .show()
    }
}

/** Shows a page's tutorial pictures over it, one per tap. */
class TutorialUIUseCase(private val fragment: Fragment) {

    /**
     * Shows a TutorialDialogFragment in the page's child fragment manager under the tag
     * "tutorial". Its settings go in the arguments, which the framework keeps when the dialog is
     * recreated.
     */
    fun showTutorial(pics: List<Int>, isFull: Boolean = true, isCancelable: Boolean = true, dismissListenerKey: String? = null) {
        // The dialog shows pics[0] as soon as its view is built, so an empty list must not reach
        // it.
        if (pics.isEmpty() || !fragment.isAdded) return
        TutorialDialogFragment().apply {
            // The dialog reads back these keys: pics, isFull and dismissListenerKey.
            arguments = bundleOf(
                "pics" to pics.toIntArray(), "isFull" to isFull, "dismissListenerKey" to dismissListenerKey
            )
            // The this. is needed because inside apply the bare name would mean the parameter, not
            // the dialog's property.
            this.isCancelable = isCancelable
        }.show(fragment.childFragmentManager, "tutorial")
    }
}

/**
 * Dialog that steps through picture resources one per tap and reports its dismissal as a fragment
 * result.
 */
class TutorialDialogFragment : DialogFragment() {
    /**
     * Position in pics of the picture on screen. It lives only in memory, so a recreated dialog
     * starts again from the first picture.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // without isFull the default dialog style stays.
        if (requireArguments().getBoolean("isFull")) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        }
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pics = requireArguments().getIntArray("pics") ?: intArrayOf()
        // A bare ImageView is the whole content, and adjustViewBounds keeps each picture's aspect
        // ratio.
        return ImageView(requireContext()).apply {
            adjustViewBounds = true
            setImageResource(pics[index])
            // With three pictures, taps move index from 0 to 1 to 2; the third tap makes it 3 and
            // dismisses the dialog.
            setOnClickListener {
                // Each tap shows the next picture; the last one closes the tutorial.
                if (++index < pics.size) setImageResource(pics[index]) else dismiss()
            }
        }
    }

    /**
     * Runs both after the last picture and on cancel. With a key set, the result {ON_DISMISS:
     * true} goes to the parent manager, which is the page's child fragment manager, so listeners
     * must register there.
     */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        requireArguments().getString("dismissListenerKey")?.let {
            parentFragmentManager.setFragmentResult(it, bundleOf("ON_DISMISS" to true))
        }
    }
}
